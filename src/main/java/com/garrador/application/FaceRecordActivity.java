/*
 * Runs a full-screen camera screen that scores the face in each preview frame and, once the user
 * starts it, records a video to a file and hands back a result Bundle. onCreate reads intent
 * extras, initialises the SDK, checks the license and device, builds the preview surface and hint
 * view, and registers the quality callbacks. surfaceCreated opens the camera and arms a 3-second
 * guide timeout. Each preview frame is rotated, passed to GarraDorHelper, and pooled by its
 * quality score; the callbacks flip faceReady, mirrored and qualityValid, which the hints and the
 * recording rotation read. HintView listeners and a one-second Timer start and stop recording, and
 * onPause tears everything down and finishes the screen.
 */
package com.garrador.application;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dravelin.FaceSDK.FaceQualityScoreCompare;
import com.dravelin.FaceSDK.SortedPicturePool;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facelivedetection.api.GarraDorHelper;
import com.dravelin.facelivedetection.debug.DrawRectRange;
import com.dravelin.garrador.DravelinAuth;
import com.dravelin.matching.UvcInputAPI;
import com.garrador.notch.NotchHelper;
import com.garrador.notch.NotchScreen;
import com.garrador.utils.CheckPermissionsActivity;
import com.garrador.utils.FileUtils;
import com.garrador.utils.StringUtils;
import com.garrador.utils.VersionUtils;
import com.garrador.utils.LogUtils2;
import com.garrador.utils.DeviceChecker;
import com.garrador.utils.CameraManager2;
import com.garrador.data.DetectConfig;
import com.garrador.view.ActionController;
import com.garrador.view.HintView;

import java.io.File;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FaceRecordActivity extends CheckPermissionsActivity
        implements android.hardware.Camera.PreviewCallback, SurfaceHolder.Callback {

    /** 上一个检测动作 */
    private boolean actionDone = false;

    /** 正在做动作 */
    private boolean waitingForAction = false;
    /**
     * Set true only by the quality-success callback. Once true, guideRunnable does nothing, and
     * quality failures show a hint instead of clearing the pool.
     */
    private boolean faceReady;
    /**
     * Assigned in setupPreview; startRecording hands it to CameraManager2.startRecord.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Becomes true after a notch rect shifts the title bar, and is passed to qualityCheckForGuide
     * on every frame.
     */
    private boolean notchAdjusted = false;
    /**
     * Counts recordTimerTask ticks; it is compared with maxRecordSeconds before each increment.
     */
    private int elapsedSeconds = 0;
    /**
     * Taken from the record_max_time extra, default 15. With 15, ticks show 0 to 15 and the 17th
     * tick, about 16 seconds after start, stops recording.
     */
    private int maxRecordSeconds = 15;
    private SurfaceView previewView;
    private Handler handler;
    private FaceDetect.THIDFaceRect faceRect;
    /**
     * Filled by loadActions and passed to GarraDorHelper.initSdk.
     */
    private int[] actions;
    /**
     * Counts every preview frame; detection starts only once this reaches 10.
     */
    private int frameCount = 0;
    /**
     * Overwritten from the read_text extra whenever an intent exists, so it is null if that extra
     * is absent.
     */
    private String promptText = "please set intent";
    private Thread worker;
    private ActionController actionController;
    private Timer timer;// 计时器，用于录制状态判断
    private boolean recording;// 正在录制
    private boolean stopped;// Activity销毁
    /**
     * Either the video_path extra or a path made by createVideoFile; it is returned in the success
     * Bundle.
     */
    private String videoPath;
    /**
     * Return value of CameraManager2.openCamera. A negative value means the open failed; 0 versus
     * any other value selects the frame and recording rotations.
     */
    private int cameraRotation;
    /** 刘海屏 */
    private NotchHelper notchHelper = NotchHelper.getInstance();
    /**
     * Holds frames ordered by FaceQualityScoreCompare, sized from DetectConfig. It is cleared on a
     * quality reset and on pause.
     */
    private SortedPicturePool picturePool = new SortedPicturePool(DetectConfig.getPicturePoolSize());
    private HintView hintView;
    /**
     * Once true, quality failures stop toggling mirrored, which locks the current orientation.
     */
    private boolean qualityValid = false;
    /**
     * Swaps the rotation used for frames and for recording. With cameraRotation 0, frames use 270
     * and recording uses 90; when mirrored, frames use 90 and recording uses 270.
     */
    private boolean mirrored = false;
    private final String logTag = FaceRecordActivity.class.getSimpleName();

    /** 标准录制的引导超时重新开始 */
    private Runnable guideRunnable = new Runnable() {
        // Posted 3 seconds after surfaceCreated. If the face is still not ready and no action is
        // pending, it marks an action as awaited and sends a message to actionController. While
        // waitingForAction is true and actionDone is false, the success callback ignores quality
        // success, so faceReady cannot turn true until onActionFinished runs.
        @Override
        public void run() {
            if (faceReady || stopped) {
                return;
            }
            if (waitingForAction) {
                return;
            }
            if (!faceReady) {
                waitingForAction = true;
                actionDone = false;
                if (actionController != null) {
                    actionController.sendMessage(10, 2);
                }
            } else {
                handler.post(this);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Later steps depend on this order. initFromIntent creates hintView, and setViewListeners
        // and the callbacks dereference it, so it must run first.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(FileUtils.getResIdByTypeAndName(
                this.getApplicationContext(), "layout", "htjc_activity_facerecord"));

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, recording is capped at 15.
            this.maxRecordSeconds = intent.getIntExtra("record_max_time", 15);
            this.promptText = intent.getStringExtra("read_text");
            this.videoPath = intent.getStringExtra("video_path");
        }
        // With no usable path, createVideoFile empties the RecordVideos directory and returns the
        // record.mp4 path inside it.
        if (!StringUtils.isNotNull(videoPath)) {
            this.videoPath = createVideoFile("record.mp4");
        }
        // 初始化成员变量
        this.handler = new Handler();
        // A daemon timer, so its thread does not keep the process alive.
        this.timer = new Timer(true);
        //初始化文件夹
        FileUtils.init(this);

        // SDK初始化
        initDetector();
        // 初始化UI界面,更新检测条件
        initFromIntent(intent);
        // 设置回调函数
        setDetectCallbacks(false);
        // 设置开始回调
        setViewListeners();
        // Declares the runtime permissions for the CheckPermissionsActivity base: storage read and
        // write, camera and audio.
        requiredPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.debug(logTag, "onPause");

        // stopDetection sets stopped first, so frames and action callbacks that arrive later
        // return early. Then the timer and recording end, the static helper state is cleared, and
        // the callbacks are set to null so the helper no longer points at this activity.
        stopDetection();
        stopTimer();
        stopRecording();
        GarraDorHelper.setGazeSucceed(false);
        GarraDorHelper.setmFaceGarraDorWrapper(null);
        setDetectCallbacks(true);
        // 清空图像池
        picturePool.clear();
        // Leaving the foreground always ends the flow. The screen is never resumed.
        finish();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.debug(logTag, "onDestroy");
        releaseReferences();
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.debug(logTag, "onConfigurationChanged");
        // Skips re-layout while recording so the surface under the recorder is not resized.
        // Otherwise setupPreview resizes the preview and adds this callback again.
        if (recording)
            return;
        setupPreview();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        this.cameraRotation = CameraManager2.openCamera(FaceRecordActivity.this, false, holder);
        // A camera that fails to open returns RESULT_OK with check_pass false and reason -1014.
        if (cameraRotation < 0) {
            // 打开摄像头失败
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("video_path", null);
            bundle.putBoolean("check_pass", false);
            bundle.putString("mRezion", "-1014");
            intent.putExtra("result", bundle);
            FaceRecordActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Starts the guide timeout only after the camera opened successfully.
            handler.postDelayed(guideRunnable, 3000);
            CameraManager2.startPreview(FaceRecordActivity.this, holder);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
        // Resets the FileUtils save indices and restarts the preview so it follows the new surface
        // size.
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.setTmpIndex(0);
        CameraManager2.stopPreview();
        CameraManager2.startPreview(FaceRecordActivity.this, holder);
        LogUtils2.debug(logTag, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Stops keeping the screen on, detaches from the holder and releases the camera.
        holder.setKeepScreenOn(false);
        holder.removeCallback(FaceRecordActivity.this);
        // 关闭摄像头
        CameraManager2.releaseCamera();
        LogUtils2.debug(logTag, "surfaceDestroyed");
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        frameCount++;
        if (stopped || frameCount < 10) { // 跳过前10帧
            return;
        }

        // 支持竖屏检测
        int mRotationDegree = -1;
        // Picks the frame rotation for portrait detection: 270 when cameraRotation is 0, otherwise
        // 90, and the opposite when mirrored.
        if (cameraRotation == 0) {
            mRotationDegree = 270;
        } else {
            mRotationDegree = 90;
        }
        if (mirrored) {
            if (cameraRotation == 0) {
                mRotationDegree = 90;
            } else {
                mRotationDegree = 270;
            }
        }
        // Called on the frame buffer with a fixed 640x480 size and the chosen degree, before the
        // same buffer goes to detection.
        UvcInputAPI.UVCYuvSPMirror(640, 480, data, mRotationDegree, 1);

        try {
            // The detection method is set to 6 on every frame before detection starts.
            GarraDorHelper.garraDorSetMethod(new int[]{6});
            GarraDorHelper.startGarraDor(data, null);
            // 质量检测
            FaceDetect.THIDFaceQualityScore score =
                    GarraDorHelper.qualityCheckForGuide(notchAdjusted, data, true);
            // A null score means the frame is not pooled.
            if (score != null) {
                // 更新图像池
                picturePool.updatePicturePool(new FaceQualityScoreCompare(score), data);
            }
        } catch (OutOfMemoryError ex) {
            // Running out of memory on one frame shows a toast and drops that frame instead of
            // crashing the screen.
            Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    private void initDetector() {
        // Actions must be loaded before initSdk, which receives them.
        loadActions();
        int init = GarraDorHelper.initSdk(actions);// 初始化SDK
        Bundle bundle = new Bundle();
        bundle.putString("video_path", null);
        bundle.putBoolean("check_pass", false);

        // Each failure sets check_pass false and a reason code, then finishes and returns. SDK
        // result -10 maps to -1013 and any other nonzero result to -1012. A license result of 1
        // maps to -1013 and any other nonzero result to -1012. An unsupported device maps to
        // -1015.
        if (init == -10) {
            bundle.putString("mRezion", "-1013");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            FaceRecordActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        } else if (init != 0) { // 算法初始化失败，进行提示返回！
            bundle.putString("mRezion", "-1012");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            FaceRecordActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        int checkLic = checkLicense();
        LogUtils2.info(logTag, "checkLic = " + checkLic);
        if (checkLic == 1) {
            bundle.putString("mRezion", "-1013");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            FaceRecordActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        } else if (checkLic != 0) { // 授权校验失败
            bundle.putString("mRezion", "-1012");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            FaceRecordActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        if (!DeviceChecker.isDeviceSupported()) {
            bundle.putString("mRezion", "-1015");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            FaceRecordActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        // Reached only when every check passes. On failure actionController stays null, which is
        // why the guide and stop paths test it.
        actionController = new ActionController(this, null);
        // 开始执行主要的录制动作
        startGuideListening();
    }

    /** 适配刘海屏 */
    private void adaptNotchScreen() {
        // Devices without a notch keep the default layout.
        if (!notchHelper.isNotchScreen(this)) {
            LogUtils2.debug(logTag, Build.MODEL + "is not notchScreen device");
            return;
        }
        // 1、设置页面全屏显示
        notchHelper.setFullScreen(this);
        // 2、获取刘海屏信息
        notchHelper.getNotchInfo(this, new NotchScreen.NotchCallback() {
            @Override
            public void onResult(NotchScreen.NotchResult result) {
                LogUtils2.debug(logTag, "Is this screen notch? " + result.isNotch);
                if (result.isNotch) {
                    // For each notch rect, the bar content grows by r.bottom and the title's top
                    // margin is set to r.bottom. For two rects with bottom 80, the bar grows by
                    // 160 and the margin ends at 80.
                    for (Rect r : result.notchRects) {
                        LogUtils2.debug(logTag, "notch screen Rect =  " + r.toShortString());

                        // 增加刘海屏高度
                        LinearLayout barLl = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(FaceRecordActivity.this, "id", "htjc_bar_content"));
                        LinearLayout.LayoutParams barLlParams = (LinearLayout.LayoutParams) barLl.getLayoutParams();
                        barLlParams.height += r.bottom;
                        barLl.setLayoutParams(barLlParams);

                        // 标题栏向下偏移适配刘海屏手机
                        RelativeLayout titleRl = (RelativeLayout) findViewById(FileUtils.getResIdByTypeAndName(FaceRecordActivity.this, "id", "htjc_bar_title"));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleRl.getLayoutParams();
                        layoutParams.topMargin = r.bottom;
                        titleRl.setLayoutParams(layoutParams);
                        notchAdjusted = true;
                    }
                }
            }
        });
    }

    /**
     * With release false, registers the six quality callbacks on GarraDorHelper; with true, sets
     * all six to null.
     */
    private void setDetectCallbacks(boolean release) {
        if (!release) {
            GarraDorHelper.setBadContinuityCallback(new GarraDorHelper.BadContinuityCallback() {
                @Override
                public void onBadContinuityResult() {
                    // Before the face is ready, a continuity break discards the pooled frames and
                    // the guide count.
                    if (!faceReady) {
                        resetQuality();
                    }
                }
            });
            GarraDorHelper.setUnderExposureCallback(new GarraDorHelper.UnderExposureCallback() {
                @Override
                public void onUnderExposure() {
                    // The under-exposure and over-exposure callbacks only show a darkness or
                    // brightness tip and change no state.
                    hintView.showTip(getResources().getString(FileUtils.getResIdByTypeAndName(FaceRecordActivity.this.getApplicationContext(), "string", "htjc_guide_remind_dark")));
                }
            });
            GarraDorHelper.setOverExposureCallback(new GarraDorHelper.OverExposureCallback() {
                @Override
                public void onOverExposure() {
                    hintView.showTip(getResources().getString(FileUtils.getResIdByTypeAndName(FaceRecordActivity.this.getApplicationContext(), "string", "htjc_guide_remind_bright")));
                }
            });
            GarraDorHelper.setQualityCheckFailCallback(new GarraDorHelper.QualityCheckFailCallback() {
                @Override
                public void onQualityCheckFail() {
                    // Until a valid quality result arrives, each failure flips the mirror flag, so
                    // the next frames are tried in the other orientation.
                    if (!qualityValid) {
                        mirrored = !mirrored;
                    }
                    if (faceReady) {
                        hintView.showTip(getResources().getString(FileUtils.getResIdByTypeAndName(FaceRecordActivity.this.getApplicationContext(), "string", "htjc_face_in_box")));
                    } else {
                        resetQuality();
                    }
                }
            });
            GarraDorHelper.setQualityCheckSucessCallback(new GarraDorHelper.QualityCheckSucessCallback() {
                @Override
                public void onQualityCheckSucess() {
                    // Ignored once the face is ready, or while an action is requested but not yet
                    // finished.
                    if (faceReady || (waitingForAction && !actionDone)) {
                        return;
                    }
                    faceReady = true;
                    hintView.setState(1);
                }
            });
            GarraDorHelper.setQualityCheckValidCallback(new GarraDorHelper.QualityCheckValidCallback() {
                @Override
                public void onQualityCheckValid() {
                    // Clears any tip and freezes mirroring, as described for qualityValid.
                    qualityValid = true;
                    hintView.showTip(null);
                }
            });
        } else {
            GarraDorHelper.setBadContinuityCallback(null);
            GarraDorHelper.setUnderExposureCallback(null);
            GarraDorHelper.setOverExposureCallback(null);
            GarraDorHelper.setQualityCheckFailCallback(null);
            GarraDorHelper.setQualityCheckSucessCallback(null);
            GarraDorHelper.setQualityCheckValidCallback(null);
        }
    }

    private void setViewListeners() {
        hintView.setOnBackListener(new HintView.OnBackListener() {
            @Override
            public void onBack() {
                // 返回主界面
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("video_path", null);
                bundle.putBoolean("check_pass", false);
                bundle.putString("mRezion", "-1000");
                intent.putExtra("result", bundle);
                FaceRecordActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
        hintView.setOnStartListener(new HintView.OnStartListener() {
            @Override
            public void onStartRecord() {
                // Recording begins before the timer, so the first tick at delay 0 shows 0 seconds.
                // State 2 marks the recording state in the hint view.
                startRecording();
                startTimer();
                hintView.setState(2);
            }
        });
        hintView.setOnStopListener(new HintView.OnStopListener() {
            @Override
            public void onStopRecord() {
                // A manual stop follows the same path as the timer limit.
                stopRecording();
                // 跳转回结果页
                openResultActivity();
            }
        });
    }

    /**
     * Clears the pooled frames and resets the helper's guide counter, so good frames are counted
     * again from zero.
     */
    private void resetQuality() {
        picturePool.clear();
        GarraDorHelper.resetGuilderCount();
    }

    /**
     * 利用工具类检测是否具有授权文件
     *
     * @return 错误码
     */
    private int checkLicense() {
        int checkLic;
        // The license asset's bytes, decoded with the default charset, become the first argument
        // to CheckLic. A missing or empty asset passes null. The product ID is passed as a decimal
        // string.
        byte[] ret = readAsset("garrador.lic");
        String licensePath = null;
        if (ret != null) {
            licensePath = new String(ret);
        }
        String id = String.valueOf(VersionUtils.getProductID()); // 获取产品ID
        // 授权校验
        checkLic = DravelinAuth.CheckLic(licensePath, id);
        return checkLic;
    }

    private void openResultActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("video_path", videoPath);
        bundle.putBoolean("check_pass", true);

        // Looks up RecordResultActivity by name. If it exists, the Bundle goes to it; otherwise
        // the Bundle with check_pass true becomes this activity's result. Both paths finish.
        ClassLoader classLoader = FaceRecordActivity.class.getClassLoader();
        Class recallActivity;
        try {
            recallActivity = classLoader.loadClass("com.garrador.RecordResultActivity");
            Intent intent = new Intent(FaceRecordActivity.this, recallActivity);
            intent.putExtra("result", bundle);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            FaceRecordActivity.this.setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    private void startRecording() {
        // Guards against starting twice. Recording rotation is the opposite of the frame rotation:
        // 90 or 270 depending on cameraRotation and mirrored.
        if (this.recording) {
            return;
        }
        int rotate = -1;
        if (cameraRotation == 0) {
            rotate = 90;
        } else {
            rotate = 270;
        }
        if (mirrored) {
            if (cameraRotation == 0) {
                rotate = 270;
            } else {
                rotate = 90;
            }
        }

        CameraManager2.startRecord(surfaceHolder, videoPath, rotate);
        recording = true;
    }

    private void stopRecording() {
        if (!recording)
            return;

        CameraManager2.stopRecord();
        recording = false;
    }

    private void startTimer() {
        // Ticks every second starting immediately. After stopTimer the timer is null, so this does
        // nothing.
        if (timer != null) {
            timer.schedule(recordTimerTask, 0, 1000);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancelling discards any scheduled ticks, and the timer is dropped.
            timer.cancel();
            timer = null;
        }
    }

    TimerTask recordTimerTask = new TimerTask() {
        @Override
        public void run() {
            // The tick runs on the UI thread because it updates hintView and may finish the
            // activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (elapsedSeconds > maxRecordSeconds) {
                        stopRecording();
                        openResultActivity();
                    } else {
                        // 更新录制时间
                        hintView.updateRecordTime(elapsedSeconds);
                        elapsedSeconds++;
                    }
                }
            });
        }
    };

    private String createVideoFile(String name) {
        // Uses a RecordVideos folder under external storage. If the folder already exists, every
        // file directly inside it is deleted first, including an earlier recording.
        File file = new File(Environment.getExternalStorageDirectory(), "RecordVideos");
        if (!file.exists()) {
            file.mkdirs();
        } else {
            // 先要删除其他临时文件
            File[] files = file.listFiles();
            // listFiles can return null, which is treated as an empty folder.
            int length = files == null ? 0 : files.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    files[i].delete();
                }
            }
        }
        File f = new File(file, name);
        return f.getAbsolutePath();
    }

    /**
     * 读取配置文件中的动作编号
     */
    private void loadActions() {
        // Parses the configured action string into ints, optionally shuffles them, then keeps only
        // the first N.
        actions = StringUtils.stringToInts(DetectConfig.getActions());
        // 判断是否需要随机,并将数组替换
        if (DetectConfig.isRandomActions()) {
            shuffleActions();
        }
        String selectActionNum = DetectConfig.getSelectActionsNum();
        // The value -1 keeps every action. Otherwise, with actions [1,2,3,4] and "2", actions
        // becomes the first two after any shuffle. A count larger than the array keeps the full
        // array and shows a toast.
        if (!selectActionNum.equals("-1")) {
            int selectAction = Integer.parseInt(selectActionNum);
            int[] tempActions = new int[selectAction];
            // 只选动作数目小于原有的动作数目时才有效
            if (tempActions.length <= actions.length) {
                for (int i = 0; i < tempActions.length; i++) {
                    tempActions[i] = actions[i];
                }
                actions = tempActions;
            } else {
                Toast.makeText(getApplicationContext(), "selectActionsNum不应大于actions,使用默认值-1", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void shuffleActions() {
        Random rnd = new Random();
        // Fisher–Yates shuffle: each position i, from last to first, swaps with a random index in
        // 0..i, so every order is equally likely.
        for (int i = actions.length - 1; i >= 0; i--) {
            int index = rnd.nextInt(i + 1);
            swapActions(index, i);
        }
    }

    private void swapActions(int a, int b) {
        int tmp = actions[a];
        actions[a] = actions[b];
        actions[b] = tmp;
    }

    /**
     * 执行主要检测动作的开始界面
     */
    private void startGuideListening() {
        // 设置动作完成回调
        actionController.setActionCallback(new ActionController.ActionCallback() {
            @Override
            public void onActionFinished() {
                // Once the activity has stopped, a late action result changes nothing. Otherwise
                // it clears the wait, and the success callback then accepts quality again.
                if (stopped) {
                    return; // 如果Activity已经关闭，则动作回调不再执行后续操作
                }
                waitingForAction = false;
                actionDone = true;
            }
        });
    }

    private void setupPreview() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        this.previewView = (SurfaceView) findViewById(
                FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "fr_sfv_preview"));
        ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        // Height is 4:3 against the full screen width, matching a 640x480 frame shown in portrait.
        // For example, a width of 1080 gives 1440.
        layoutParams.height = 640 * layoutParams.width / 480;
        this.previewView.setLayoutParams(layoutParams);

        /** 摄像头相关 */
        this.surfaceHolder = previewView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // Registers this activity for surface events, which open and close the camera.
        surfaceHolder.addCallback(this);
    }

    private void initFromIntent(Intent intent) {
        adaptNotchScreen();
        setupPreview();


        // Uses the faceRect extra only when it has at least four ints (left, top, right, bottom).
        // Otherwise it takes the guide rectangle from DrawRectRange.
        int[] faces = intent.getIntArrayExtra("faceRect");
        if (faces == null || faces.length <= 3) {
            faceRect = new DrawRectRange(this).getGuidRect();
        } else {
            faceRect = new FaceDetect.THIDFaceRect();
            faceRect.left = faces[0];
            faceRect.top = faces[1];
            faceRect.right = faces[2];
            faceRect.bottom = faces[3];
            faceRect.confidence = 0;
        }

        // hintView is created here and later used by the listeners and callbacks. State 0 is the
        // initial guide state.
        hintView = new HintView(this);
        hintView.setReadText(promptText);
        hintView.setState(0);
    }

    private void stopDetection() {
        // stopped makes onPreviewFrame and onActionFinished return early from now on.
        stopped = true;
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.setTmpIndex(0);
        // 重新设置使用的检测方法
        GarraDorHelper.setHasSetMethod(false);
        if (actionController != null) {
            actionController.release();
            actionController = null;
        }
        System.gc();
    }

    /**
     * Called from onDestroy to drop the activity's references to the pool, the views, the
     * controller, the face rect and the holder.
     */
    void releaseReferences() {
        if (picturePool != null) {
            picturePool = null;
        }
        if (previewView != null) {
            previewView = null;
        }
        if (actionController != null) {
            actionController = null;
        }
        if (faceRect != null) {
            faceRect = null;
        }
        if (worker != null) {
            worker = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder = null;
        }
    }

    private byte[] readAsset(String name) {
        InputStream in = null;
        try {
            AssetManager am = getAssets();
            in = am.open(name);
            // The stream's available() count is used as the asset size. A zero count returns null,
            // just as a failure does.
            int length = in.available();
            if (length > 0) {
                byte[] data = new byte[length];
                in.read(data);
                in.close();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
