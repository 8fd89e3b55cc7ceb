/*
 * Runs a camera screen that checks activation and the app package, shows a live preview, passes
 * each preview frame to LiveDetector to collect face images, and records a video to a file.
 * onCreate reads the intent extras and prepares the output path, then runPreChecks ends the
 * activity with an error bundle unless every check passes. The surface callbacks open, preview and
 * stop the camera, and the GuideView listeners start recording with a one-second timer or stop it.
 * The flags mStopped, mFaceDetected, mActionStart and mActionReady are shared by the detector
 * callbacks, the check-face task and the frame callback. Every exit returns a "result" bundle with
 * video_path, check_pass and, on failure, an mRezion code.
 */
package com.dorlarex.eloanan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dravelin.FaceSDK.FaceImageList;
import com.dravelin.FaceSDK.ImageQuality;
import com.dravelin.live.detect.LiveDetector;
import com.dravelin.live.face.AuthenticateFaceBox;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.matching.UvcInputAPI;
import com.garrador.notch.NotchScreen;
import com.garrador.notch.NotchScreenManager;
import com.garrador.data.ValueUtils;
import com.garrador.utils.CameraUtils;
import com.garrador.utils.FileUtils;
import com.garrador.utils.SdUtils;
import com.garrador.utils.StringUtils;
import com.garrador.utils.ToolUtils;
import com.garrador.view.ActionView;
import com.garrador.view.GuideView;
import com.mylibrary.R;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FaceRecordActivity extends Activity implements Camera.AutoFocusCallback, Camera.PreviewCallback, Handler.Callback, SurfaceHolder.Callback {
    private final String TAG = FaceRecordActivity.class.getSimpleName();
    private String mVideoPath;
    private SurfaceHolder mPreviewHolder;
    private SurfaceView mPreviewView;
    /**
     * Region that LiveDetector.detectFace searches in each frame; it comes from the "faceRect"
     * extra or from AuthenticateFaceBox.
     */
    private FaceDetect.FaceRect mFaceRect;
    private NotchScreenManager mLivenSDK = NotchScreenManager.getInstance();
    private ActionView mFaceDetectImp;//人脸检测实现
    private boolean mStopped, mFaceDetected, mActionStart = false, mActionReady = false;
    private GuideView mGuideView;
    /**
     * Posted two seconds after the camera opens. If no face has been seen yet and no action run is
     * in progress, it marks actions as started and not ready, then asks the action view to start,
     * so it starts the action sequence at most once until onActionReady clears mActionStart.
     */
    private Runnable mCheckFaceTask = new Runnable() {//检查是否检测到人脸，若没有启动动作
        @Override
        public void run() {
            if (!mFaceDetected && !mStopped) {
                if (mActionStart) {//减少没必要的调用
                    return;
                }
                if (!mFaceDetected) {
                    mActionStart = true;
                    mActionReady = false;
                    if (mFaceDetectImp != null) {
                        mFaceDetectImp.startActions(10, 2); //初始化动作数组
                    }
                } else {
                    mHandler.post(this);
                }
            }
        }
    };
    /**
     * Filled by loadActions before LiveDetector.activate receives it; it may be shuffled and cut
     * to the configured count.
     */
    private int[] mActions;//获取全部的Action
    private boolean isX98Plus = false;
    /**
     * Set in onCreate from the device checks; when true, each preview frame is flipped and the
     * recording rotation is 90 instead of 270.
     */
    private boolean isUpsideDown = false;

    String huaweiModel = "";
    String huaweiModel1 = "";
    String oppoModel = "";
    String memo = "";
    String deviceModel = "";
    /**
     * True while CameraUtils is recording; it guards startRecord and stopRecord so each takes
     * effect once per recording.
     */
    private boolean rec = false;

    //设置录制时长（默认15S）
    private int recordTimes = 15;  //录制时长
    /**
     * Seconds shown so far; the timer task increments it once per tick and ends recording once it
     * exceeds recordTimes.
     */
    private int duration = 0;  //存放当前已录制时长
    /**
     * Overwritten in onCreate by the "read_text" extra, which is null when the caller does not
     * send one.
     */
    private String Intent_READ_TEXT = "please set intent";
    private Thread threadBitmapToString;//视频流转换BitMap为字符串
    /**
     * Collects quality-scored frames from onPreviewFrame, with capacity ValueUtils.getMaxImgNum();
     * resetDetection and onPause clear it.
     */
    private FaceImageList mImageArrayList = new FaceImageList(ValueUtils.getMaxImgNum());

    private Timer recodTimer;// 录制定时
    private Handler mHandler;
    /**
     * A TimerTask can be scheduled only once, and stopTimer cancels and drops the Timer, so
     * recording can be timed only once per activity instance.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // need to perform on UI Therad
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With recordTimes 15, ticks at 0 to 15 s show 0 to 15; on the next tick
                    // duration is 16, which is greater than 15, so recording stops after about 16
                    // seconds.
                    if (duration > recordTimes) {
                        stopRecord();
                        //开始预览页面
                        showRecordResult();
                    } else {
                        mGuideView.setRecordTime(duration);
                        duration++;
                    }
                }
            }); // end of runOnUiThread
        }
    };
    /**
     * User exit: returns RESULT_CANCELED with no video, check_pass false and code "-1000".
     */
    private GuideView.ExitListener mExitListener = new GuideView.ExitListener() {
        @Override
        public void onExit() {//退出界面
            Bundle bundle = new Bundle();
            bundle.putString("video_path", null);
            bundle.putBoolean("check_pass", false);
            bundle.putString("mRezion", "-1000");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    };
    /**
     * Starts the recorder before the timer so the first tick at zero delay already finds rec true;
     * state 2 is the GuideView recording state set by this code.
     */
    private GuideView.RecordListener mRecordListener/* 开始录像监听 */ = new GuideView.RecordListener() {
        @Override
        public void onStartRecord() {
            startRecord();
            startTimer();
            mGuideView.setState(2);
        }
    };
    private GuideView.StopListener mStopListener/* 停止录制 监听 */ = new GuideView.StopListener() {
        @Override
        public void onStopRecord() {
            stopRecord();
            //开始预览页面
            showRecordResult();
        }
    };

    /**
     * Sizes the preview, registers the surface callbacks, picks the face region and builds the
     * GuideView in state 0. setupNotchScreen runs right after setContentView because its callback
     * looks up views from this layout.
     */
    private void setupViews(Intent i) {
        setContentView(R.layout.htjc_activity_facerecord);
        setupNotchScreen();

        SurfaceView previewView = findViewById(R.id.fr_sfv_preview);
        ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
        int[] previewSize = i.getIntArrayExtra("previewSize");
        // An explicit size needs at least two entries, width then height; otherwise the preview
        // fills the screen width at a 480:640 aspect.
        if (previewSize != null && previewSize.length > 1) {
            layoutParams.width = previewSize[0];
            layoutParams.height = previewSize[1];
        } else {
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            display.getMetrics(mDisplayMetrics);
            layoutParams.width = mDisplayMetrics.widthPixels;
            // For example, a width of 1080 gives a height of 1080 * 640 / 480 = 1440.
            layoutParams.height = layoutParams.width * 640 / 480;
            if (layoutParams.width > mDisplayMetrics.widthPixels) {
                layoutParams.width = mDisplayMetrics.widthPixels;
            }
        }
        previewView.setLayoutParams(layoutParams);
        mPreviewHolder = previewView.getHolder();
        // Registering here means surfaceCreated, surfaceChanged and surfaceDestroyed drive the
        // camera's lifecycle.
        mPreviewHolder.addCallback(this);

        int[] faceRects = i.getIntArrayExtra("faceRect");
        // Needs four entries in the order left, top, right, bottom; the score starts at zero.
        if (faceRects != null && faceRects.length > 3) {
            mFaceRect = new FaceDetect.FaceRect();
            mFaceRect.left = faceRects[0];
            mFaceRect.top = faceRects[1];
            mFaceRect.right = faceRects[2];
            mFaceRect.bottom = faceRects[3];
            mFaceRect.score = 0.0f;
        } else {
            mFaceRect = new AuthenticateFaceBox(this).getFaceRect();
        }

        mGuideView = new GuideView(this);
        mGuideView.setReadText(Intent_READ_TEXT);
        mGuideView.setState(0);
    }

    /**
     * @param cameraFaceFlag 前置或后置  Camera.CameraInfo.CAMERA_FACING_FRONT或者Camera.CameraInfo.CAMERA_FACING_BACK
     */

    private static boolean hasCameraFacing(int cameraFaceFlag) {
        // Camera.getNumberOfCameras and getCameraInfo exist only from API level 9, so lower levels
        // report no camera of either facing.
        if (FaceRecordActivity.getSdkVersion() < 9) {
            return false;
        }
        int facing = cameraFaceFlag;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns on the first camera whose facing matches; it returns false when there are no
        // cameras.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // On success the screen stays on, the forbidden flag is cleared, and the check-face
            // task is queued for two seconds later. On failure or an exception the activity ends
            // with camera error "-1014".
            if (CameraUtils.openCamera(this, mPreviewHolder)) {
                mPreviewHolder.setKeepScreenOn(true);
                CameraUtils.setHasForbidden(false);
                mHandler.postDelayed(mCheckFaceTask, 2 * 1000);
            } else {
                finishWithCameraError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithCameraError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Resets the FileUtils image counters on every surface change, so numbering restarts with
        // the preview.
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.setTmpIndex(0);
        Log.e(TAG, "surfaceChanged");
        try {
            /**
             * 开始预览
             */
            CameraUtils.startPreView(this, this, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.setHasForbidden(true);
            finishWithCameraError();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Drops the callback before stopping the camera, so no further surface events reach this
        // activity.
        if (mPreviewHolder != null) {
            mPreviewHolder.setKeepScreenOn(false);
            mPreviewHolder.removeCallback(this);
        }
        Log.e(TAG, "surfaceDestroyed");
        try {
            CameraUtils.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.setHasForbidden(true);
            finishWithCameraError();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // releaseResources sets mStopped, so frames that arrive after pause are ignored.
        if (mStopped) {
            return;
        }
        /** 正向图像 */
        UvcInputAPI.UVCYuvSPMirror(640, 480, data, 90, 1);
        if (isX98Plus) {
            UvcInputAPI.UVCYuvFlip(640, 480, data);
        } else {
            if (isUpsideDown) {
                UvcInputAPI.UVCYuvFlip(640, 480, data);
            }
        }
        try {
            // Each frame sets action 6, feeds the frame to the detector, then looks for a face
            // inside mFaceRect. Only frames with a face are stored, each wrapped with its quality
            // score and kept with the raw bytes.
            LiveDetector.setActions(new int[]{6});
            LiveDetector.processFrame(data, null);
            FaceDetect.FaceResult faceResult = LiveDetector.detectFace(mFaceRect, data, true);
            if (faceResult != null) {
                ImageQuality imgQuality = new ImageQuality(faceResult);
                mImageArrayList.add(imgQuality, data);
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(FaceRecordActivity.this, "内存不足", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to Handler's default handling; mHandler is used
        // here only to post the check-face task.
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the orientation so the 640x480 frame rotation and flip logic keep matching the
        // display.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        Intent i = getIntent();
        if (i != null) {
            // The length defaults to 15 seconds. A missing or empty "video_path" (as judged by
            // StringUtils.isNotNull) falls back to RecordVideos/record.mp4.
            recordTimes = i.getIntExtra("record_max_time", 15);
            Intent_READ_TEXT = i.getStringExtra("read_text");
            mVideoPath = i.getStringExtra("video_path");
        }
        if (!StringUtils.isNotNull(mVideoPath)) {
            mVideoPath = prepareVideoPath("record.mp4");
        }
        mHandler = new Handler(this);
        recodTimer = new Timer(true);
        FileUtils.init(this);
        // runPreChecks may already call finish, but onCreate still goes on to build views and
        // listeners, so the later steps must tolerate a finishing activity.
        runPreChecks();
        setupViews(i);
        setupDetectCallbacks();
        setupRecordCallbacks();

        // The three copies are the model name with spaces removed, compared below against
        // space-free model names.
        huaweiModel = android.os.Build.MODEL.replaceAll(" ", "");
        oppoModel = android.os.Build.MODEL.replaceAll(" ", "");
        memo = android.os.Build.MODEL.replaceAll(" ", "");

        // For Huawei devices with model names longer than three characters, the first three
        // characters are kept so any "ATH" model matches below.
        if (android.os.Build.MODEL.length() > 3 && android.os.Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            huaweiModel1 = android.os.Build.MODEL.substring(0, 3);
        }

        // Frames count as upright only when a front camera exists and the model is not in this
        // list; every listed model and every device without a front camera is marked upside down.
        if (FaceRecordActivity.hasFrontCamera() && !huaweiModel.equalsIgnoreCase("Nexus6P") &&
                !huaweiModel.equalsIgnoreCase("Nexus6") && !huaweiModel.equalsIgnoreCase("Nexus6p") &&
                !android.os.Build.MODEL.equals("ATH-TL00") && !android.os.Build.MODEL.equals("ATH-UL00") &&
                !android.os.Build.MODEL.equals("ATH-AL00") && !android.os.Build.MODEL.equals("ATH AL00") &&
                !android.os.Build.MODEL.equals("N1T") && !huaweiModel1.equals("ATH") &&
                !android.os.Build.MODEL.equals("20151129Q") && !oppoModel.equalsIgnoreCase("OPPON3") &&
                !oppoModel.equalsIgnoreCase("OPPON5117") && !oppoModel.equalsIgnoreCase("OPPON5209")
                && !oppoModel.equalsIgnoreCase("OPPON5207") && !oppoModel.equalsIgnoreCase("oppon1")) {

            isUpsideDown = false;
        } else {
            isUpsideDown = true;
        }

        // The space-free name needs at least eight characters, so only names longer than "x98plus"
        // that start with it set the flag.
        if (memo.length() >= 8) {
            String memo_model = memo.substring(0, 7);
            if (memo_model.equalsIgnoreCase("x98plus")) {
                isX98Plus = true;
            }
        }
        Log.i(TAG, "isUpsideDown_00 = " + isUpsideDown);
        // A back camera with no front camera forces upside-down handling, whatever the list check
        // above decided.
        if(!ToolUtils.hasFrontFacingCamera() && ToolUtils.hasBackFacingCamera()){
            isUpsideDown = true;
        }

        //通过Build.MODEL获取手机型号
        String modeltype = android.os.Build.MODEL;
        // These models are forced to upside-down handling after all the earlier rules.
        if(modeltype.equals("RLI-AL00")||modeltype.equals("TAH-AN00")
           ||modeltype.equals("RHA-AN00m")||modeltype.equals("TAH-AN00m")){
            isUpsideDown = true;
        }
        Log.i(TAG, "isUpsideDown_11 = " + isUpsideDown);



    }

    /**
     * Shifts the title bar below any notch the NotchScreenManager reports.
     */
    private void setupNotchScreen(){
        //获得包含刘海屏的APP高度和宽度
        mLivenSDK.init(FaceRecordActivity.this);
        mLivenSDK.getNotchInfo(this, new NotchScreen.NotchCallback() {
            @Override
            public void onNotchResult(NotchScreen.NotchProperty NotchPropertyBean) {
                Log.i(TAG,"Is this screen notch? " + NotchPropertyBean.isNotch);
                /*************是否是刘海屏************/
                boolean isNotch = NotchPropertyBean.isNotch;
                if (isNotch) {
                    /*****刘海屏信息，Rect对象*********/
                    List<Rect> rects = NotchPropertyBean.notchRects;
                    // For each notch rectangle, the bar container grows by rect.bottom and the
                    // title's top margin is set to rect.bottom. With rect.bottom 80 the bar gains
                    // 80 px and the title moves down 80 px. With several rectangles the height
                    // gains add up, but the margin keeps only the last value.
                    for (Rect rect : rects) {
                        Log.i(TAG,"notch screen Rect =  " + rect.toShortString());
                        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) findViewById(R.id.htjc_bar_content).getLayoutParams();
                        ll.height += rect.bottom;
                        findViewById(R.id.htjc_bar_content).setLayoutParams(ll);
                        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) findViewById(R.id.htjc_bar_title).getLayoutParams();
                        rl.topMargin = rect.bottom;
                        findViewById(R.id.htjc_bar_title).setLayoutParams(rl);
                    }
                }
            }
        });
    }

    /**
     * The listeners are set on a new LiveDetector instance, while frames go through LiveDetector's
     * static methods.
     */
    private void setupDetectCallbacks() {
        LiveDetector liveDetector = new LiveDetector();
        liveDetector.setFaceChangeListener(new LiveDetector.FaceChangeListener() {//人脸切换监听
            @Override
            public void onFaceChanged() {
                // A face change before a face has been accepted clears the collected images and
                // restarts detection.
                if (!mFaceDetected) {
                    resetDetection();
                }
            }
        });
        liveDetector.setDarkListener(new LiveDetector.DarkListener() {//人脸太暗监听
            @Override
            public void onTooDark() {
                mGuideView
                        .showTip(getResources().getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_guide_remind_dark")));
            }
        });
        liveDetector.setNoFaceListener(new LiveDetector.NoFaceListener() {//无人脸监听
        });
        liveDetector.setPlayCompleteListener(new LiveDetector.PlayCompleteListener() {//音乐播放完成监听
            @Override
            public void onPlayComplete() {
                // When the prompt finishes it either repeats the in-box tip or, if no face has
                // been accepted yet, restarts detection.
                if (mFaceDetected) {
                    mGuideView.showTip(getResources()
                            .getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_face_in_box")));
                } else {
                    resetDetection();
                }
            }
        });
        liveDetector.setFaceDetectedListener(new LiveDetector.FaceDetectedListener() {//检测到人脸监听
            @Override
            public void onFaceDetected() {
                if (!mFaceDetected) {
                    // While the action sequence has started but is not ready, detections are
                    // ignored. Otherwise the first detection sets mFaceDetected and moves the
                    // guide to state 1, which also stops the check-face task from starting
                    // actions.
                    if (mActionStart && !mActionReady) {
                    } else {
                        mFaceDetected = true;
                        mGuideView.setState(1);
                    }
                }
            }
        });
        liveDetector.setShakeListener(new LiveDetector.ShakeListener() {//检测快速晃动监听
            @Override
            public void onShake() {
                mGuideView.showTip((String)null);
            }
        });
    }

    private void setupRecordCallbacks() {
        mGuideView.setExitListener(mExitListener);
        mGuideView.setRecordListener(mRecordListener);
        mGuideView.setStopListener(mStopListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        clearReferences();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        releaseResources();
        stopTimer();
        stopRecord();
        LiveDetector.setActionEnabled(false);
        LiveDetector.setDetectListener( (com.dravelin.live.detect.DetectListener) null);
        mImageArrayList.clear();
        finish();
        System.gc();
    }

    private void resetDetection() {
        mImageArrayList.clear();
        LiveDetector.reset();
    }

    /**
     * Returns 0 when the encoded package name matches a row of the table exactly, comparing length
     * first and then each code, and returns 1 otherwise. runPreChecks continues only on 0.
     */
    private int verifyPackageCode(int[] packageCodePammer) {
        final int[][] forbiddenCodePammer = {
                {10099, 10111, 10109, 10046, 10104, 10117, 10097, 10119, 10101, 10105, 10046, 10104, 10109, 10115, 10046, 10114, 10101, 10097, 10108, 10110, 10097, 10109, 10101},
                {10099, 10111, 10109, 10046, 10104, 10117, 10097, 10119, 10101, 10105, 10046, 10119, 10097, 10108, 10108, 10101, 10116},
                {10099, 10111, 10109, 10046, 10116, 10101, 10115, 10116}
        };
        for (int[] forbiddenCode : forbiddenCodePammer) {
            if (forbiddenCode.length == packageCodePammer.length) {
                boolean isForbidden = true;
                for (int i = 0; i < forbiddenCode.length; i++) {
                    if (forbiddenCode[i] != packageCodePammer[i]) {
                        isForbidden = false;
                        break;
                    }
                }
                if (isForbidden) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Rotation is 270 by default and 90 for the same devices whose frames are flipped in
     * onPreviewFrame.
     */
    private void startRecord() {
        if (!rec) {
            int i = 270;
            if (isX98Plus) {
                i = 90;
            } else {
                if (isUpsideDown) {
                    i = 90;
                }
            }
            CameraUtils.startRecord(mPreviewHolder, mVideoPath, i);
            rec = true;
        }
    }

    private void stopRecord() {
        if (rec) {
            CameraUtils.stopRecord();
            rec = false;
        }
    }

    /**
     * If the result activity class can be loaded, it is started with the bundle and no result is
     * set here. If it cannot, the bundle is returned to the caller as RESULT_OK with check_pass
     * true. The activity finishes in both cases.
     */
    private void showRecordResult() {
        Bundle bundle = new Bundle();
        bundle.putString("video_path", mVideoPath);
        bundle.putBoolean("check_pass", true);

        /**调用录制结果界面*/
        try {
            Class<?> cls = GarraDorActivity.class.getClassLoader().loadClass("com.garrador.RecordResultActivity");
            Intent to = new Intent(FaceRecordActivity.this, cls);
            to.putExtra("result", bundle);
            startActivity(to);
        } catch (ClassNotFoundException e) {
            Intent to = new Intent();
            to.putExtra("result", bundle);
            setResult(Activity.RESULT_OK, to);
        }
        finish();
    }

    /**
     * Marks the camera forbidden and returns RESULT_OK with check_pass false and code "-1014".
     */
    private void finishWithCameraError() {
        CameraUtils.setHasForbidden(true);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("video_path", null);
        bundle.putBoolean("check_pass", false);
        bundle.putString("mRezion", "-1014");
        intent.putExtra("result", bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void startTimer() {
        if (recodTimer != null) {
            // The first tick runs at once and then every 1000 ms; it does nothing once stopTimer
            // has dropped the Timer.
            recodTimer.schedule(task, 0, 1000);
        }
    }

    private void stopTimer() {
        if (recodTimer != null) {
            recodTimer.cancel();
            recodTimer = null;
        }
    }


    /**
     * @brief 设定动作列表
     * @return void
     */
    private void loadActions() {
        // Parses the configured action list. It is shuffled if randomizing is enabled, then cut to
        // the configured count unless that count is "-1".
        mActions = StringUtils.stringToInts(ValueUtils.getActions());
        /** 乱序 */
        if (ValueUtils.isRandomable()) {
            shuffleActions();
        }

        /** 动作截取 */
        String selectActionsNum = ValueUtils.getSelectActionsNum();
        if (!selectActionsNum.equals("-1")) {
            // For example, actions {1,2,3,4} with count "2" keep the first two after any shuffle.
            // A count larger than the list only shows a toast and keeps the whole list, and a
            // count that is not a number makes parseInt throw.
            final int[] newactions = new int[Integer.parseInt(selectActionsNum)];
            if (newactions.length <= mActions.length) {
                for (int i = 0; i < newactions.length; ++i) {
                    newactions[i] = mActions[i];
                }
                mActions = newactions;
            } else {
                Toast.makeText(this.getApplicationContext(), "selectActionsNum不应大于actions,使用默认值-1", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * @brief 随机调整动作顺序
     * @return void
     */
    private void shuffleActions() {
        Random rand = new Random();
        // Fisher-Yates: each position i, from the last down, swaps with a random index in [0, i],
        // so every order is equally likely; at i = 0 the element swaps with itself.
        for (int i = mActions.length - 1; i >= 0; -- i) {
            swapActions(rand.nextInt(i + 1), i);
        }
    }

    /**
     * @param a 交换动作a
     * @param b 交换动作b
     * @brief 交换动作a与动作b
     */
    private void swapActions(int a, int b) {
        int temp = mActions[a];
        mActions[a] = mActions[b];
        mActions[b] = temp;
    }

    /**
     * @brief 注册回调函数
     * @return void
     */
    private void registerActionCallback() {
        // Once the action view is ready, actions are no longer in progress, so onFaceDetected may
        // accept the next detection.
        mFaceDetectImp.setActionReadyListener(new ActionView.ActionReadyListener() {
            @Override
            public void onActionReady() {
                if (!mStopped) {
                    mActionStart = false;
                    mActionReady = true;
                }
            }
        });
    }

    /**
     * @brief 前置检测
     * @return void
     */
    private void runPreChecks() {
        // Actions must be loaded before activation because LiveDetector.activate receives them.
        loadActions();//加载动作
        int authcode = LiveDetector.activate(this, mActions);//激活授权码,获取授权码状态
        Bundle bundle = new Bundle();
        String RezionCode = null;
        // An activation code of -10 maps to "-1013", and any other nonzero code maps to "-1012".
        // Each failure returns RESULT_OK with check_pass false and falls through to the finish
        // below.
        if (authcode == -10) {//激活码错误
            RezionCode = "-1013";
            bundle.putString("video_path", null);
            bundle.putBoolean("check_pass", false);
            bundle.putString("mRezion", RezionCode);
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(Activity.RESULT_OK, intent);
        } else if (authcode != 0) {//0激活成功
            RezionCode = "-1012";
            bundle.putString("video_path", null);
            bundle.putBoolean("check_pass", false);
            bundle.putString("mRezion", RezionCode);
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(Activity.RESULT_OK, intent);
        } else {
            /**包名验证*/
            String packageCode = getApplicationContext().getPackageName();
            // Each character of the package name becomes its char code plus 10000, giving the
            // array compared against the table in verifyPackageCode.
            int[] packageCodePammer = new int[packageCode.length()];
            for (int i = 0; i < packageCode.length(); i++) {
                packageCodePammer[i] = ((int) (packageCode.toCharArray()[i])) + 10000;
            }
            int checkLic = verifyPackageCode(packageCodePammer);
            Log.e(TAG, "checkLic = " + checkLic);
            if(checkLic == 1){
                RezionCode = "-1013";
                bundle.putString("video_path", null);
                bundle.putBoolean("check_pass", false);
                bundle.putString("mRezion", RezionCode);
                Intent intent = new Intent();
                intent.putExtra("result", bundle);
                setResult(Activity.RESULT_OK, intent);

            }else if(checkLic == 0){
                /**检测摄像头是否可用*/
                boolean hasCamera = CameraUtils.checkCameraHardware(this);
                if (!hasCamera) {
                    CameraUtils.setHasForbidden(true);
                    RezionCode = "-1014";
                    bundle.putString("video_path", null);
                    bundle.putBoolean("check_pass", false);
                    bundle.putString("mRezion", RezionCode);
                    Intent intent = new Intent();
                    intent.putExtra("result", bundle);
                    setResult(Activity.RESULT_OK, intent);

                } else {
                    // This is the only path that keeps the activity open: it creates the action
                    // view and registers its ready callback, then returns before the finish below.
                    if (SdUtils.isSDCardEnable()) {
                        // 注册人脸检测回调
                        mFaceDetectImp = new ActionView(this, null);
                        registerActionCallback();
                        return; // 直接返回，不关闭Activity
                    } else {
                        RezionCode = "-1015";
                        bundle.putString("video_path", null);
                        bundle.putBoolean("check_pass", false);
                        bundle.putString("mRezion", RezionCode);
                        Intent intent = new Intent();
                        intent.putExtra("result", bundle);
                        setResult(Activity.RESULT_OK, intent);
                    }
                }
            }else{
                RezionCode = "-1012";
                bundle.putString("video_path", null);
                bundle.putBoolean("check_pass", false);
                bundle.putString("mRezion", RezionCode);
                Intent intent = new Intent();
                intent.putExtra("result", bundle);
                setResult(Activity.RESULT_OK, intent);

            }

        }
        this.finish(); // 没有正常启动，结束Activity
    }

    /**
     * @brief 释放资源
     * @return void
     */
    private void releaseResources() {
        // Setting mStopped first makes onPreviewFrame and the action-ready callback ignore later
        // events.
        mStopped = true;
        /** 图片索引清零 */
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.setTmpIndex(0);

        LiveDetector.setDetectEnabled(false);
        if (mFaceDetectImp != null) {
            mFaceDetectImp.release();
        }
        System.gc();
    }

    /**
     * Called from onDestroy after the activity is no longer shown; it drops the large buffers and
     * views.
     */
    void clearReferences() {
        if (mImageArrayList != null) {
            mImageArrayList = null;
        }
        if (mPreviewView != null) {
            mPreviewView = null;
        }
        if (mFaceDetectImp != null) {
            mFaceDetectImp = null;
        }
        if (mFaceRect != null) {
            mFaceRect = null;
        }
        if (threadBitmapToString != null) {
            threadBitmapToString = null;
        }
        if (mPreviewHolder != null) {
            mPreviewHolder = null;
        }
    }

    /**
     * Returns the path of fileName inside RecordVideos under external storage. It creates the
     * folder if missing, otherwise deletes each entry it lists, so recordings from earlier runs
     * are removed before a new one starts.
     */
    private String prepareVideoPath(String fileName) {
        File sdDir = new File(Environment.getExternalStorageDirectory(), "RecordVideos");
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        } else {
            File[] files  = sdDir.listFiles();
            int fileLength = files == null ? 0 : files.length;
            if (fileLength > 0) {
                for (int i = 0; i < fileLength; i++) {
                    files[i].delete();
                }
            }
        }
        File file = new File(sdDir, fileName);
        return file.getAbsolutePath();
    }
}
