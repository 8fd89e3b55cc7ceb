/*
 * Runs a camera face liveness session and returns a pass or fail Bundle under the key result.
 * onCreate loads the action codes, initialises the SDK and license, and builds the views. The
 * surface callbacks open the camera, and from then on each preview frame drives the session
 * through GarraDorHelper. SDK callbacks and ActionController listeners mostly set shared flags and
 * resultCode. checkFinish, run on each detecting frame, turns those flags into handleResult, which
 * either saves the best pooled picture for success or records a failure. A 60-second countdown and
 * a per-action progress thread bound the time, and onPause releases everything.
 */
package com.garrador.application;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.FaceSDK.FaceQualityScoreCompare;
import com.dravelin.FaceSDK.SortedPicturePool;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facelivedetection.api.GarraDorHelper;
import com.dravelin.facelivedetection.debug.DrawRectRange;
import com.dravelin.garrador.DravelinAuth;
import com.dravelin.matching.UvcInputAPI;
import com.garrador.data.DetectConfig;
import com.garrador.notch.NotchHelper;
import com.garrador.notch.NotchScreen;
import com.garrador.utils.CameraManager2;
import com.garrador.utils.CheckPermissionsActivity;
import com.garrador.utils.ComprehensiveSetHolder;
import com.garrador.utils.DensityUtils;
import com.garrador.utils.DeviceChecker;
import com.garrador.utils.FileUtils;
import com.garrador.utils.ImageCompressor;
import com.garrador.utils.LogUtils2;
import com.garrador.utils.MediaScanner;
import com.garrador.utils.StringUtils;
import com.garrador.utils.VersionUtils;
import com.garrador.view.ActionController;
import com.garrador.view.Rotate3dAnimation;
import com.garrador.view.RoundProgressBarView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * GarraDor sdk主Activity
 */

@SuppressWarnings("deprecation")
public class GarraDorActivity extends CheckPermissionsActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private final String TAG = GarraDorActivity.class.getSimpleName();

    private Handler handler;
    private LinearLayout startLayout;
    private LinearLayout shakeLayout;
    private LinearLayout nodLayout;
    private LinearLayout blinkLayout;
    private LinearLayout openMouthLayout;
    private LinearLayout gaze3Layout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView tipText;
    private TextView messageText;
    private TextView gazeText;
    private ImageView faceRectImage;
    private ImageView guiderImage;
    private ImageView startImage;
    private ImageView returnImage;
    private ImageView shakeImage;
    private ImageView nodImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView blinkImage;
    private ImageView openMouthImage;
    private ImageView guiderAnimImage;
    private ImageView succeedImage;
    /**
     * Action codes for this session, filled by loadActions. The code handles 0, 1, 2, 3, 4, 7 and
     * 9, which showAction maps to gaze, shake, nod, left, right, open-mouth and blink prompts.
     * actionIndex points into this array.
     */
    private int[] actions;
    /**
     * Value returned by CameraManager2.openCamera. A negative value means the camera did not open,
     * and 0 versus any other value picks the rotation applied to each frame in onPreviewFrame.
     */
    private int cameraRotation;
    /**
     * Lets startDetection run startGuide only once, even though the quality-check success callback
     * can fire on many frames.
     */
    private boolean firstGuide = true;

    private AnimationDrawable shakeAnimation;
    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;
    private AnimationDrawable nodAnimation;
    private AnimationDrawable blinkAnimation;
    private AnimationDrawable openMouthAnimation;
    private Animation pageAnimation;

    private SurfaceView surfaceView;
    private RelativeLayout tipLayout;
    private SurfaceHolder surfaceHolder;
    private FaceDetect.THIDFaceRect faceRect;
    private RoundProgressBarView progressBar;
    private Thread progressThread;
    private ActionController actionController;
    private MediaScanner mediaScanner;
    private static String nodPicName = "nodPic.jpg";
    private static String gazePicName = "gazePic.jpg";
    private static String blinkPicName = "blinkPic.jpg";
    private static String openMouthPicName = "openMouthPic.jpg";
    /**
     * Static folder for the saved result picture. onCreate and trySavePicture point it at a
     * subfolder of the app cache dir, and toSuccess2 and toFail2 delete it before finishing.
     */
    private static String cachePath;
    private static String bestPicName = "bestPic.jpg";
    private static String bestPic1Name = "bestPic1.jpg";
    private static String bestPic2Name = "bestPic2.jpg";
    private static String shakePicName = "shakePic.jpg";

    private NotchHelper notchHelper = NotchHelper.getInstance();
    /**
     * Keeps the best-scored frames. onPreviewFrame adds frames with their quality score, and a
     * continuity break during the guide clears the pool. trySavePicture needs at least one
     * non-empty entry to report success. The pool size comes from DetectConfig.
     */
    private SortedPicturePool picturePool = new SortedPicturePool(DetectConfig.getPicturePoolSize());

    /**
     * Set in onPause. Once true, frames, countdown ticks and most listeners stop doing work.
     */
    private boolean finished;
    /**
     * True once startGuide runs. It separates the guide phase from action detection, both in
     * onPreviewFrame and in the SDK callbacks.
     */
    private boolean detecting;
    /**
     * Set when every action has passed and the picture pool is not empty. It stops further frames
     * going to the SDK and lets checkFinish produce a result.
     */
    private boolean passed;
    /**
     * Set when the camera surface is created and again when the guide finishes. The next detecting
     * frame that sees ActionController in state 6 clears it and sets readyToDetect.
     */
    private boolean needStart;
    private boolean readyToDetect;
    /**
     * Request to end detection, raised by the failure callbacks or by an out-of-memory frame.
     * checkFinish consumes it on the next detecting frame.
     */
    private boolean shouldStop;
    /**
     * Loop condition of the progress thread; stopProgress clears it so that thread ends.
     */
    private boolean progressLoop;
    /**
     * Set once the first action prompt is shown. Until then, neither checkFinish nor the progress
     * timeout produces a result.
     */
    private boolean guideDone;
    /**
     * Marks that the session is already ending. onPause then does not write result code -2, and
     * the return button does not call finish a second time.
     */
    private boolean finishing;
    private boolean failing;
    /**
     * Set when a non-timeout failure is waiting on ActionController's voice. While it is set,
     * showAction writes no new hint.
     */
    private boolean pendingFail;
    private boolean initialized;
    /**
     * True between an SDK pass for one action and the next prompt. The action-succeed listener
     * uses it to play the next voice and the success animation.
     */
    private boolean actionSucceeded;
    /**
     * Number of actions passed so far. Reaching actions.length means the whole sequence passed.
     */
    private int successCount;
    /**
     * Sleep per progress step, in milliseconds. resetProgressTimer sets it to 0, which both speeds
     * the loop up and stops its expiry from counting as a timeout.
     */
    private int progressInterval;
    private int progressValue;
    /**
     * Method last given to the SDK. 0 turns on per-frame quality scoring and the delayed gaze
     * success. 6 is set between actions and in quality-only mode.
     */
    private int currentAction;
    private boolean guideFinished = false;
    private boolean progressActive = true;
    /**
     * canFinish and canFail are one-shot guards. handleResult and failAction each clear their own
     * flag, so each runs at most once. The failure callbacks ignore events once either flag is
     * cleared.
     */
    private boolean canFinish = true;
    private boolean canFail = true;
    /**
     * Gates whether frames reach the SDK while detecting. It is cleared on surface changes,
     * results and face errors, and actionTimeoutTask sets it again when the next method is armed.
     */
    private boolean detectEnabled = true;
    private int actionIndex = 0;
    /**
     * Letter code of the current action. showAction writes it, and failure results send it as
     * mMove.
     */
    private String moveCode = "o";
    /**
     * Reason code sent as mRezion on failure. It starts at -1012, and the no-face and multi-face
     * callbacks act only while it still holds that starting value.
     */
    private String resultCode = "-1012";
    /**
     * Picks the folder cachePath returns to after trySavePicture. It is false as set here, so that
     * folder is the cache folder.
     */
    private boolean saveToDcim = false;

    //延时为当前动作设置活检方法
    Runnable actionTimeoutTask = (new Runnable() {
        @Override
        public void run() {
            // Posted 1 s after showAction. It arms the SDK with the current action, schedules the
            // gaze success when that action is 0, and re-enables frame processing. It does nothing
            // once the helper's wrapper is null, which cleanup sets.
            if (GarraDorHelper.getmFaceGarraDorWrapper() != null) {
                // 活体检测设置初始化某个方法
                GarraDorHelper.garraDorSetMethod(new int[]{actions[actionIndex]});
                currentAction = actions[actionIndex];
                scheduleSuccessCheck();
                detectEnabled = true;
            }
        }
    });

    /**
     * Posted 2.5 s after a gaze action is armed; it marks gaze as succeeded in the helper. Any
     * exception is only printed.
     */
    Runnable gazeSucceedTask = (new Runnable() {
        @Override
        public void run() {
            try {
                GarraDorHelper.setGazeSucceed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });


    /**
     * Session countdown: 60 000 ms with 1 000 ms ticks gives 60 seconds. The first frame processed
     * while detecting stops it and drops the reference.
     */
    private TotalTimer countdownTimer = new TotalTimer(60000, 1000);

    /**
     * Wraps a java.util.Timer that counts remainingSeconds down once per interval. When the count
     * reaches 0, it reports failure code -1001 on the main thread.
     */
    class TotalTimer {

        private int timeoutMs = 10000;//超时时间

        private int intervalMs = 1000;//间隔时间

        public int remainingSeconds = 0;//倒计时时间秒数

        private Timer timer = null;

        private TimerTask timerTask = null;

        /**
         * Cancels any running timer first, so each call makes a new Timer and task. The count then
         * resumes from the current remainingSeconds, not from the full timeout.
         */
        public void start() {//开启定时器

            stop();
            if (timer == null) {
                timer = new Timer();
            }

            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        if (finished) {//页面已结束，把定时器关掉
                            stop();
                            return;
                        }

                        // Each tick subtracts intervalMs/1000 whole seconds. With 1 000 ms that is
                        // 1, so 60 reaches 0 after 60 ticks. Once the count is 0, the next tick
                        // only stops the timer.
                        if (remainingSeconds > 0) {
                            remainingSeconds -= (int) Math.floor(intervalMs / 1000);
                            LogUtils2.d(TAG, "倒计时---" + remainingSeconds);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The UI work goes through handler so that startActivity,
                                    // setResult and finish run on the main thread.
                                    if (remainingSeconds == 0) {
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putByteArray("pic_result", null);
                                        bundle2.putBoolean("check_pass", false);
                                        bundle2.putString("mMove", moveCode);
                                        bundle2.putString("mRezion", "-1001");
                                        // FailActivity is looked up by name. If the class exists,
                                        // the result bundle goes to it; if not, the bundle is
                                        // returned to the caller with RESULT_OK.
                                        ClassLoader loader = GarraDorActivity.class.getClassLoader();// 根据类的名称，动态加载类
                                        try {
                                            Class<?> cls = loader.loadClass("com.garrador.FailActivity");// 找不到类时抛出异常（包名 + 类名）
                                            Intent intent = new Intent(GarraDorActivity.this, cls);
                                            intent.putExtra("result", bundle2);
                                            startActivity(intent);
                                            LogUtils2.d(TAG, "toFail() mRezion = " + resultCode);
                                        } catch (ClassNotFoundException e) {
                                            Intent intent = new Intent();
                                            intent.putExtra("result", bundle2);
                                            setResult(RESULT_OK, intent);
                                            LogUtils2.d(TAG, "toFail()_RESULT_OK mRezion = " + resultCode);
                                        }
                                        stop();
                                        finish();
                                    }
                                }
                            });

                        } else {
                            stop();
                        }
                    }
                };

            }

            if (timer != null && timerTask != null) {
                // The first tick comes after one interval, then one tick every interval.
                timer.schedule(timerTask, intervalMs, intervalMs);//执行timerTask中的任务
            }
        }

        public void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timerTask != null) {
                timerTask.cancel();//取消该任务
                timerTask = null;
            }
        }

        public void restart() {
            start();
        }

        public TotalTimer(int timeoutMs, int interval) {
            this.timeoutMs = timeoutMs;
            intervalMs = interval;
            // Whole seconds of the timeout: 60000/1000 = 60. Integer division drops any remainder,
            // so 1500 would give 1.
            remainingSeconds = (int) Math.floor(timeoutMs / 1000);

        }
    }


    private String actionHint;
    /**
     * Set by guideTimeoutTask. After that, each quality failure restarts the guider animation.
     */
    private boolean guideTimedOut = false;
    AnimationDrawable guiderAnimation = null;
    AnimationDrawable succeedAnimation = null;
    /**
     * True while the voice guide runs; ActionController's guide-finish listener clears it. While
     * it is true and the guide is unfinished, quality success does not start detection.
     */
    private boolean guideActive = false;
    /**
     * Set by the under-exposure callback and cleared when the tip overlay is hidden. While set, it
     * holds off guideTimeoutTask.
     */
    private boolean underExposed = false;
    private Runnable guideTimeoutTask = (new Runnable() {
        @Override
        public void run() {
            // Posted 3 s after the surface is created. If detection has not begun and no guide is
            // running, it marks the guide as timed out and active and plays a voice. While the
            // frame is flagged under-exposed, it re-posts itself to check again.
            if (detecting || finished) {
                return;
            }

            if (guideActive) {
                return;
            }

            if (!underExposed) {
                guideTimedOut = true;
                guideActive = true;
                guideFinished = false;
                if (null != actionController) {
                    actionController.playVoice(10, 2);
                }
            } else {
                handler.post(guideTimeoutTask);
            }

        }

    });

    /**
     * Set by the first frame that passes the single-face check. Until then, each quality failure
     * flips mirrored.
     */
    private boolean singleFaceValid = false;

    /**
     * Result picture bytes. trySavePicture and loadPictureFile fill it, saveEncodedImage may
     * replace it, and toSuccess2 sends it as pic_result.
     */
    private byte[] picBytes;
    /**
     * When true, onPreviewFrame uses the other rotation. It is toggled on each quality failure
     * until a valid face has been seen.
     */
    private boolean mirrored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 方法设置全屏显示

        setContentView(FileUtils.getResIdByTypeAndName(getApplicationContext(), "layout", "htjc_activity_garrador"));

        // Clears the cache folder left by any earlier session before cachePath is set to its
        // subfolder.
        FileUtils.deleteFile(getCacheDir().getPath(), null);
        cachePath = getCacheDir().getPath() + "/dravelin/";

        handler = new Handler();
        FileUtils.init(this);
        initialized = false;

        Intent intent = getIntent();
        // Optional settings from the caller. selectActionsNum defaults to "3" and is parsed with
        // Integer.parseInt, so a non-numeric value throws NumberFormatException here.
        Bundle bundle = intent.getBundleExtra("comprehensive_set");
        if (bundle != null) {
            String selectActionsNum = bundle.getString("selectActionsNum", "3");
            ComprehensiveSetHolder.getInstance().setConfig(bundle, Integer.parseInt(selectActionsNum));
        }

        // SDK and license setup must come first: it fills actions and creates actionController,
        // which the views and callbacks use. On failure it sets a result and calls finish, but
        // onCreate still continues, because finish only schedules the close.
        initSdkAndLicense();
        initViews();

        initialized = true;
        registerCallbacks(false);


        // Starts the 60-second countdown. countdownTimer is already set at construction, so the
        // else branch only matters if the timer was dropped.
        if (countdownTimer != null) {
            countdownTimer.restart();
        } else {
            countdownTimer = new TotalTimer(60000, 1000);
            countdownTimer.restart();
        }
    }

    private boolean notchScreen = false;

    /**
     * On a notch device, lets the window draw into the notch. For each reported notch rectangle,
     * it grows the title bar by the rectangle's bottom and pushes the title down by the same
     * amount. notchScreen is then passed to each qualityCheckForGuide call.
     */
    private void checkNotch() {
        if (!notchHelper.isNotchScreen(this)) {
            LogUtils2.d(TAG, Build.MODEL + "is not notchScreen device");
            return;
        }

        notchHelper.setDisplayInNotch(this);

        notchHelper.getNotchInfo(this, new NotchScreen.NotchCallback() {
            @Override
            public void onResult(NotchScreen.NotchResult result) {
                LogUtils2.d(TAG, "Is this screen notch? " + result.isNotch);
                if (result.isNotch) {
                    for (Rect rect : result.notchRects) {
                        LogUtils2.d(TAG, "notch screen Rect =  " + rect.toShortString());
                        //刘海屏时，标题栏避开刘海区域
                        android.widget.LinearLayout layout = (android.widget.LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(GarraDorActivity.this, "id", "htjc_bar_content"));
                        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) layout.getLayoutParams();
                        // With several rectangles, the height grows by each bottom in turn, while
                        // the top margin keeps only the last one.
                        params.height += rect.bottom;
                        layout.setLayoutParams(params);

                        RelativeLayout layout1 = (RelativeLayout) findViewById(FileUtils.getResIdByTypeAndName(GarraDorActivity.this, "id", "htjc_bar_title"));
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layout1.getLayoutParams();
                        params2.topMargin = rect.bottom;
                        layout1.setLayoutParams(params2);
                        notchScreen = true;
                    }
                }
            }
        });

    }

    /**
     * With false, installs one listener per SDK event; with true, clears them all, which cleanup
     * does before the SDK is released. The listeners mostly set flags and resultCode, and the
     * session actually ends later in checkFinish or failAction.
     */
    private void registerCallbacks(boolean shouldReset) {
        if (!shouldReset) {
            GarraDorHelper.setBad3dStructureCallback(new GarraDorHelper.Bad3DStructureCallback() {
                @Override
                public void onBad3DStructureResult() {
                    // Acts only while detecting and before any result. shouldStop makes the next
                    // frame's checkFinish call handleResult, which fails because passed is false.
                    // DetectConfig chooses between a specific code and the general -1011.
                    if ((detecting) && (canFinish) && (canFail)) {
                        shouldStop = true;
                        resetProgressTimer(false);
                        if (DetectConfig.isShowDetailedReason()) {
                            resultCode = "-1008";
                        } else {
                            resultCode = "-1011";//EM_LIVE_ERROR_OTHERS
                        }
                        LogUtils2.d(TAG, "243 mRezion = " + resultCode);
                    }
                }
            });

            GarraDorHelper.setBadColorCallback(new GarraDorHelper.BadColorCallback() {
                @Override
                public void onBadColorResult() {
                    if ((detecting) && (canFinish) && (canFail)) {
                        shouldStop = true;
                        resetProgressTimer(false);
                        if (DetectConfig.isShowDetailedReason()) {
                            resultCode = "-1009";
                        } else {
                            resultCode = "-1011";//EM_LIVE_ERROR_OTHERS
                        }
                        LogUtils2.d(TAG, "onBadColorResult(), mRezion = " + resultCode);
                    }
                }
            });

            GarraDorHelper.setBadContinuityCallback(new GarraDorHelper.BadContinuityCallback() {
                @Override
                public void onBadContinuityResult() {
                    // Before detection starts, a continuity break during an active guide only
                    // resets the picture pool and the guider count; it does not fail the session.
                    if (!detecting && guideActive && !guideFinished) {
                        resetPoolAndGuider();
                        return;
                    }
                    if ((canFinish) && (canFail) && (detecting)) {
                        shouldStop = true;
                        resetProgressTimer(false);
                        if (DetectConfig.isShowDetailedReason()) {
                            resultCode = "-1010";
                        } else {
                            resultCode = "-1011";
                        }
                        LogUtils2.d(TAG, "onBadContinuityResult(), mRezion = " + resultCode);
                    }
                }
            });

            GarraDorHelper.setBadMovementCallback(new GarraDorHelper.BadMovementCallback() {
                @Override
                public void onBadMovementTypeResult() {
                    if ((detecting) && (canFinish) && (canFail)) {
                        shouldStop = true;
                        resetProgressTimer(false);
                        resultCode = "-1005";
                        LogUtils2.d(TAG, "onBadMovementTypeResult(), mRezion = " + resultCode);
                    }
                }
            });

            GarraDorHelper.setNoFaceCallback(new GarraDorHelper.NoFaceCallBack() {
                @Override
                public void onNoFaceResult() {
                    // Unlike the other failure callbacks, this one fails at once through
                    // failAction, and only if no other reason has been recorded.
                    if (detecting && StringUtils.isStrEqual(resultCode, "-1012")) {
                        detectEnabled = false;
                        resetProgressTimer(false);
                        shouldStop = true;
                        resultCode = "-1002";//无面部模型
                        failAction(false);
                        progressActive = false;
                    }
                }
            });
            GarraDorHelper.setNotLiveCallback(new GarraDorHelper.NotLiveCallback() {
                @Override
                public void onNotLiveCallback() {
                    if ((detecting) && (canFinish) && (canFail)) {
                        shouldStop = true;
                        resetProgressTimer(false);
                        resultCode = "-1004";//非活体
                        LogUtils2.d(TAG, "onNotLiveCallback(), mRezion = " + resultCode);
                    }
                }
            });

            GarraDorHelper.setNotSingleFaceCallback(new GarraDorHelper.NotSingleFaceCallback() {
                @Override
                public void onNotSingleFaceResult() {
                    if ((detecting) && StringUtils.isStrEqual(resultCode, "-1012")) {
                        detectEnabled = false;
                        resetProgressTimer(false);
                        shouldStop = true;
                        resultCode = "-1003";//多人脸
                        failAction(false);
                        progressActive = false;
                    }
                }
            });

            GarraDorHelper.setGarraDorPassCallback(new GarraDorHelper.GarraDorPassCallback() {
                @Override
                public void onGarraDorPass() {//活体成功回调
                    // Each pass counts one action. When the count reaches actions.length, the
                    // session passes only if the pool holds a picture; otherwise it stops with
                    // -1007. Between actions, the progress timer is neutralised and method 6 stays
                    // set until the next action is armed. The success voice plays now if
                    // ActionController is in state 6, or later from the action-succeed listener.
                    if (canFinish && canFail) {
                        actionSucceeded = true;
                        shouldStop = false;
                        successCount += 1;
                        progressActive = false;
                        LogUtils2.d(TAG, "onGarraDorPass(), nSuccessCnt = " + actions.length + "----" + successCount);
                        if (actions.length <= successCount) {
                            actionSucceeded = false;
                            if (picturePool.getPictruePool().size() > 0) {
                                passed = true;
                                LogUtils2.d(TAG, "活检通过" + passed);
                            } else {
                                resultCode = "-1007";
                                finishing = true;
                                shouldStop = true;
                            }
                        } else {
                            resetProgressTimer(true);
                            if (actionController.getState() == 6) {
                                actionSucceeded = false;
                                actionController.playVoice(11, 1);
                                showSucceedAnimation();
                                LogUtils2.d(TAG, "startSucceedAnim,活检动作结束后，闲置动作之前，nextone 语音之后");
                            } else {
                                LogUtils2.d(TAG, "nextone 语音未结束");
                            }
                            GarraDorHelper.garraDorSetMethod(new int[]{6});
                            currentAction = 6;
                        }
                    }
                }
            });

            GarraDorHelper.setUnderExposureCallback(new GarraDorHelper.UnderExposureCallback() {//曝光回调
                @Override
                public void onUnderExposure() {
                    // Marks the frame as dark, which makes guideTimeoutTask wait, and shows the
                    // dark tip.
                    underExposed = true;
                    showDarkTip();
                    LogUtils2.d(TAG, "光线过暗");
                }
            });
            GarraDorHelper.setOverExposureCallback(new GarraDorHelper.OverExposureCallback() {
                @Override
                public void onOverExposure() {
                    showBrightTip();
                    LogUtils2.d(TAG, "光线过亮");
                }
            });

            GarraDorHelper.setQualityCheckFailCallback(new GarraDorHelper.QualityCheckFailCallback() {
                @Override
                public void onQualityCheckFail() {

                    // guiderAnimation is read from the layout in initViews. After the guide
                    // timeout, each failed check restarts it.
                    if (guideTimedOut) {
                        guiderAnimation.start();
                    }

                    LogUtils2.d(TAG, "无人脸或者不在人脸框内");
                    // Until a single face has been seen, each failure flips the frame rotation, so
                    // frames alternate between the two orientations.
                    if (!singleFaceValid) {
                        mirrored = !mirrored;
                    }
                    hideTipOverlay();
                }
            });

            GarraDorHelper.setQualityCheckSucessCallback(new GarraDorHelper.QualityCheckSucessCallback() {
                @Override
                public void onQualityCheckSucess() {
                    // A good frame starts detection only when nothing is detecting or finishing
                    // yet, and either no guide is running or the guide has finished.
                    if (!detecting && !finishing && (!guideActive || guideFinished)) {
                        LogUtils2.d(TAG, "引导过程结束，开始动作检测");
                        startDetection();
                    }
                }
            });

            GarraDorHelper.setQualityCheckValidCallback(new GarraDorHelper.QualityCheckValidCallback() {
                @Override
                public void onQualityCheckValid() {
                    // A valid face stops the guider animation and marks a face as seen, so
                    // mirrored stops flipping. It also hides the tip overlay.
                    guiderAnimation.stop();//一旦人脸检测成功，关闭引导动画
                    singleFaceValid = true;
                    if (null != tipLayout) {
                        underExposed = false;
                        tipLayout.setVisibility(View.INVISIBLE);
                        LogUtils2.d(TAG, "单帧人脸检测通过");
                    }
                }
            });

        } else {
            GarraDorHelper.setBad3dStructureCallback(null);

            GarraDorHelper.setBadColorCallback(null);

            GarraDorHelper.setBadContinuityCallback(null);

            GarraDorHelper.setBadMovementCallback(null);

            GarraDorHelper.setNoFaceCallback(null);

            GarraDorHelper.setNotLiveCallback(null);

            GarraDorHelper.setNotSingleFaceCallback(null);

            GarraDorHelper.setGarraDorPassCallback(null);

            GarraDorHelper.setUnderExposureCallback(null);

            GarraDorHelper.setOverExposureCallback(null);

            GarraDorHelper.setQualityCheckFailCallback(null);

            GarraDorHelper.setQualityCheckSucessCallback(null);

            GarraDorHelper.setQualityCheckValidCallback(null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.d(TAG, "onResume execute");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回键
        // Back sets finishing so that onPause finishes without writing result -2. The key still
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils2.d(TAG, "onBackClick");
            finishing = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.d(TAG, "onPause execute");
        // Leaving the screen ends the session. finished stops frame and listener work, and cleanup
        // releases the SDK and timers. If no result path has run yet, the result is set to -2 and
        // the activity finishes.
        finished = true;
        cleanup();

        if (!finishing) {
            finishing = true;
            this.setResult(-2, null);
            this.finish();
            Log.i(this.TAG, "onPause execute finish");
        }
        System.gc();
    }

    @Override
    protected void onDestroy() {//执行垃圾回收
        super.onDestroy();
        LogUtils2.d(TAG, "onDestory execute");
        // Deletes the stored best picture, then drops the view and helper references through
        // openAppSettings.
        FileUtils.deleteFile(cachePath, bestPicName);

        openAppSettings();
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.d(TAG, "onConfigurationChanged");
        // Resizes the preview and adds this activity as surface callback again.
        setupSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils2.d(TAG, "surfaceCreated");
        cameraRotation = CameraManager2.openCamera(this, false, holder);
        // A negative rotation means the camera could not be opened, so the caller gets check_pass
        // false with -1014. Otherwise the guide timeout is scheduled 3 s ahead and the preview
        // starts.
        if (cameraRotation < 0) {
            finishing = true;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("check_pass", false);
            bundle.putString("mRezion", "-1014");
            intent.putExtra("result", bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            needStart = true;
            handler.postDelayed(guideTimeoutTask, 3000L);
            CameraManager2.startPreview(this, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils2.d(TAG, "surfaceChanged: width = " + width + " height = " + height);
        // A size change restarts the preview and pauses frame processing until actionTimeoutTask
        // enables it again. The FileUtils indexes restart at 0.
        detectEnabled = false;
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.setTmpIndex(0);
        CameraManager2.stopPreview();
        CameraManager2.startPreview(this, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils2.d(TAG, "surfaceDestroyed");
        // Stops keeping the screen on, detaches this callback and releases the camera.
        holder.setKeepScreenOn(false);
        holder.removeCallback(this);
        CameraManager2.releaseCamera();
    }

    /**
     * Counts preview frames; the first nine are skipped.
     */
    private int frameCount;


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {//摄像头帧数回调
        frameCount++;
        // Frames 1 to 9 return early. The tenth and later frames are processed unless finished is
        // set.
        if (finished || frameCount < 10) {
            return;
        }

        // Camera rotation 0 gives 270 and any other value gives 90. When mirrored, the other value
        // is used, so camera rotation 0 with mirrored true gives 90.
        int rotation = cameraRotation == 0 ? 270 : 90;

        // Passes the frame buffer, fixed at 640x480, with the chosen rotation to UvcInputAPI
        // before the SDK sees it.
        UvcInputAPI.UVCYuvSPMirror(
                640,
                480,
                data,
                mirrored ? (cameraRotation == 0 ? 90 : 270) : rotation,
                1);

        try {
            if (detecting) {
                // Once detection runs, the session countdown is no longer needed, so the first
                // detecting frame stops and drops it.
                if (countdownTimer != null) {
                    countdownTimer.stop();
                    countdownTimer = null;
                }
                if (detectEnabled == false) {
                    return;
                }

                // needStart waits for ActionController state 6. Only then does readyToDetect let
                // frames go to the SDK.
                if (needStart == true && actionController.getState() == 6) {//判断是否显示闲置动作
                    needStart = false;
                    readyToDetect = true;
                }

                if (!passed && readyToDetect && (shouldStop == false)) {
                    // Frames go to the SDK only before a pass, after readiness, and while no stop
                    // is pending. For a gaze action, the frame is also scored, but only on odd fps
                    // values, so about every other frame feeds the picture pool. fps is read
                    // before the call and set back after it.
                    int fps = GarraDorHelper.getFps();

                    // 调用算法，进行活检
                    GarraDorHelper.startGarraDor(data, null);

                    // 隔帧进行质量诊断，选择最优图片
                    if (currentAction == 0 && (fps % 2 == 1)) {
                        FaceDetect.THIDFaceQualityScore score = GarraDorHelper.qualityCheckForGuide(
                                notchScreen,  /// 整个页面是否有刘海
                                data, false);

                        // 根据质量诊断信息更新本地的最优图片
                        if (null != score) {
                            FaceQualityScoreCompare scoreCompare = new FaceQualityScoreCompare(score);
                            picturePool.updatePicturePool(scoreCompare, data);
                        }
                    }
                    GarraDorHelper.setFps(fps);
                }
                // Runs on every detecting frame that gets past the detectEnabled check.
                checkFinish();
            } else {
                // Outside detection in normal mode, the first processed frame calls startGuide,
                // which sets detecting. In quality-only mode no actions run: every frame is scored
                // with method 6 and fed to the picture pool.
                if (DetectConfig.isQualityCheckOnly() == false) {
                    if (!finished) {
                        startGuide();
                    }
                } else {
                    GarraDorHelper.garraDorSetMethod(new int[]{6});
                    currentAction = 6;
                    FaceDetect.THIDFaceQualityScore score = GarraDorHelper.qualityCheckForGuide(notchScreen, data, true);

                    if (null != score) {
                        FaceQualityScoreCompare scoreCompare = new FaceQualityScoreCompare(score);
                        picturePool.updatePicturePool(scoreCompare, data);
                    }
                }
            }

        } catch (OutOfMemoryError e) {

            // An out-of-memory frame shows a toast and requests a stop, which the next frame's
            // checkFinish handles.
            Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
            shouldStop = true;

        }

    }

    private void hideTipOverlay() {
        // Hides the tip overlay and clears the dark flag so guideTimeoutTask stops waiting.
        if (null != tipLayout) {
            underExposed = false;
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void resetStartButton() {
        // Hides the tip and restores the start icon before detection begins.
        if (null != tipLayout) {
            tipLayout.setVisibility(View.GONE);
        }
        if (null != startImage) {
            startImage.setBackgroundResource(FileUtils.getResIdByTypeAndName(getApplicationContext(), "drawable", "htjc_normal"));
        }
    }

    private void showBrightTip() {
        if (null != tipLayout) {
            tipLayout.setVisibility(View.VISIBLE);
        }
        if (null != tipText) {
            tipText.setText(getResources().getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_guide_remind_bright")));
        }

    }

    private void showDarkTip() {
        if (null != tipLayout) {
            tipLayout.setVisibility(View.VISIBLE);
        }
        if (null != tipText) {
            tipText.setText(getResources().getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_guide_remind_dark")));
        }
    }

    private void checkFinish() {

        // Turns the flags into a result. Both a stop request and a pass need guideDone before
        // handleResult runs. shouldStop is cleared so it is handled once. With DetectConfig's
        // hold-on-pass set, a pass does not call handleResult here.
        if (shouldStop || passed) {

            finishing = true;
            if (shouldStop) {
                shouldStop = false;
                if (guideDone) {
                    handleResult(false);
                }
            }
            if (passed) {
                if (!DetectConfig.isHoldOnPass() && guideDone) {
                    handleResult(false);
                }
            }
        }
    }

    private void resetProgressTimer(boolean hasPassed) {

        // With true, it only zeroes the progress interval, which makes the progress thread run out
        // without counting a timeout. With false, it also stops that thread.
        if (hasPassed) {
            progressInterval = 0;
        } else {
            stopProgress();
            progressInterval = 0;
        }
    }

    private void initSdkAndLicense() {

        // Loads the action list, initialises the SDK with it, then checks the license and the
        // device. Each failure returns check_pass false. SDK status -10 or license status 1 give
        // -1013, any other non-zero status gives -1012, and an unsupported device gives -1015. On
        // these paths actionController stays null.
        loadActions(); // 加载动作序列

        int stat = GarraDorHelper.initSdk(actions);

        currentAction = actions[0]; //第一个动作

        GarraDorHelper.setGazeSucceed(false);

        Bundle bundle1 = new Bundle();
        bundle1.putByteArray("pic_result", null);// 图像
        bundle1.putBoolean("check_pass", false);// 检测结果
        bundle1.putString("mMove", moveCode);// 动作序列

        if (stat == -10) {

            bundle1.putString("mRezion", "-1013");

            Intent intent = new Intent();
            intent.putExtra("result", bundle1);
            setResult(RESULT_OK, intent);
            finish();
            return;
        } else if (stat != 0) {  // 初始化失败

            bundle1.putString("mRezion", "-1012");

            Intent intent = new Intent();
            intent.putExtra("result", bundle1);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        stat = checkLicense();

        LogUtils2.i(TAG, "checkLic = " + stat);

        if (stat == 1) {

            bundle1.putString("mRezion", "-1013");

            Intent intent = new Intent();
            intent.putExtra("result", bundle1);
            setResult(RESULT_OK, intent);
            finish();
            return;
        } else if (stat != 0) {

            bundle1.putString("mRezion", "-1012");

            Intent intent = new Intent();
            intent.putExtra("result", bundle1);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        if (isLicenseExpired()) {

            bundle1.putString("mRezion", "-1013");

            Intent intent = new Intent();
            intent.putExtra("result", bundle1);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        if (DeviceChecker.isSupported() == false) {
            bundle1.putString("mRezion", "-1015");

            Intent intent = new Intent();
            intent.putExtra("result", bundle1);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        mediaScanner = new MediaScanner(getApplicationContext());

        actionController = new ActionController(this, null);

        registerActionCallbacks();
    }

    private int checkLicense() {
        // The license text comes from the garrador.lic asset, and a missing or empty asset gives a
        // null string to the check. The product ID comes from VersionUtils.
        byte[] data = readAssetBytes("garrador.lic");
        String licInfo = data == null ? null : new String(data);
        int productID = VersionUtils.getProductID();
        return DravelinAuth.CheckLic(licInfo, productID);
    }

    private byte[] readAssetBytes(String fileName) {

        // Sizes the buffer from available() and reads it in one call. Returns null for an empty
        // asset or on any exception.
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            int size = inputStream.available();
            if (size <= 0) {
                return null;
            }
            byte[] data = new byte[size];
            inputStream.read(data);
            inputStream.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadActions() {
        // Reads the configured action codes, shuffles them if DetectConfig asks, then keeps only
        // the first selectActionsNum entries. For example, 5 actions with selectActionsNum "3"
        // keep the first three. "-1" keeps all, and a count larger than the list shows a toast and
        // keeps all.
        actions = StringUtils.stringToInts(DetectConfig.getActions());

        if (DetectConfig.isRandomActions()) {//打乱顺序
            shuffleActions();
        }

        String selectActionsNum = DetectConfig.getSelectActionsNum();

        if (!selectActionsNum.equals("-1")) {
            int[] _actions = new int[Integer.parseInt(selectActionsNum)];
            if (_actions.length <= actions.length) {
                for (int i = 0; i < _actions.length; i++) {
                    _actions[i] = actions[i];
                }
                actions = _actions;
            } else {
                Toast.makeText(getApplicationContext(), "selectActionsNum不应大于actions,使用默认值-1", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void shuffleActions() {
        // Fisher-Yates shuffle: walking i down from the end, each slot is swapped with a random
        // index in 0..i. With 3 actions, i=2 picks from 0..2, i=1 from 0..1, and i=0 swaps with
        // itself.
        Random random = new Random();

        for (int i = actions.length - 1; i >= 0; i--) {
            int index = random.nextInt(i + 1);
            swapActions(index, i);
        }
    }

    private void swapActions(int i, int j) {
        int temp = actions[i];
        actions[i] = actions[j];
        actions[j] = temp;
    }

    private void registerActionCallbacks() {

        // Wires ActionController events back into this activity. Each listener returns early once
        // finished is set, but the advance and finish listeners first post the hiding of the
        // success image.
        actionController.setActionSucceedListener(new ActionController.ActionSucceedListener() {
            @Override
            public void onActionSucceed() {
                if (finished) {
                    return;
                }
                // Plays the next voice and the success animation only when the pass callback
                // deferred them because ActionController was not yet in state 6.
                if (actionSucceeded) {
                    actionController.playVoice(11, 3);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showSucceedAnimation();
                            LogUtils2.i(TAG, "hasActionSuccess--------------动作声音结束,  nextone声音结束");
                        }
                    });
                }
            }
        });

        actionController.setGuideFinishListener(new ActionController.GuideFinishListener() {//引导结束
            @Override
            public void onGuideFinish() {
                if (finished) {
                    return;
                }

                // The end of the guide lets quality success start detection. needStart is set so
                // frames go to the SDK once state 6 is reached.
                guideActive = false;//为GUIDE FINISH准备的标记
                guideFinished = true;
                needStart = true;
            }
        });

        actionController.setActionTimeoutListener(new ActionController.ActionTimeoutListener() {//活动超时返回
            @Override
            public void onActionTimeout() {
                if (finished) {
                    return;
                }
                // finishWithFail starts another activity, so it runs through handler on the main
                // thread.
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishWithFail();
                        }
                    });

                }
            }
        });

        actionController.setActionAdvanceListener(new ActionController.ActionAdvanceListener() {//nextone
            @Override
            public void onActionAdvance() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPermissionDeniedDialog();
                    }
                });

                if (finished) {
                    return;
                }
                // actionIndex now points at the next action. For indexes 1 to 7, the finished
                // action's layout flips out, and its end listener then shows the prompt for
                // actionIndex.
                actionIndex += 1;//关键
                if (1 == actionIndex || 2 == actionIndex || 3 == actionIndex || 4 == actionIndex || 5 == actionIndex || 6 == actionIndex || 7 == actionIndex) {
                    actionSucceeded = false;
                    stopProgress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable reads actionIndex when it runs, so it uses the
                            // value at that moment.
                            startActionAnimation(actionIndex - 1);
                        }
                    });
                }
            }
        });

        actionController.setFinishListener(new ActionController.FinishListener() {
            @Override
            public void onFinish() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPermissionDeniedDialog();
                    }
                });
                if (finished) {
                    return;
                }
                // Ends the session as a success on the main thread and marks it finishing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toSuccess2();
                    }
                });
                finishing = true;
                failing = false;
            }
        });
    }

    private void setupSurface() {

        // Sizes the preview to the screen width with a 640:480 height ratio; for example, 1080 px
        // wide gives 1080*640/480 = 1440 px tall. It then registers this activity for surface
        // events.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        surfaceView = (SurfaceView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "sfv_preview"));
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();


        lp.width = dm.widthPixels;
        lp.height = lp.width * 640 / 480;
        surfaceView.setLayoutParams(lp);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);
    }

    private void initViews() {
        // Runs after initSdkAndLicense. The surface callback added here is what later opens the
        // camera.
        checkNotch();

        //设置预览画面SurfaceView大小
        setupSurface();
        // 人脸区域位置
        faceRect = new DrawRectRange(this).getGuidRect();

        faceRectImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "iv_facerect"));

        guiderImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "iv_guider"));

        progressBar = (RoundProgressBarView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "roundProgressBar"));
        startLayout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_start"));

        startImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "iv_start"));
        returnImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "iv_return"));

        // The return button finishes only once, and finishing makes onPause skip writing result
        // -2.
        returnImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!finishing) {
                    finishing = true;
                    finish();
                }

            }

        });

        messageText = (TextView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "txt_message"));
        gazeText = (TextView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "tv_gaze"));
        tipLayout = (RelativeLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "rl_tip"));
        tipText = (TextView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "tv_tip"));
        shakeImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "img_shake"));
        nodImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "img_nod"));
        leftImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "img_left"));
        rightImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "img_right"));
        blinkImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "img_blink"));
        openMouthImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "img_openmouth"));
        shakeLayout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_shake"));
        nodLayout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_nod"));
        blinkLayout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_blink"));
        openMouthLayout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_openmouth"));
        gaze3Layout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_gaze3"));
        leftLayout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_left"));
        rightLayout = (LinearLayout) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "ll_right"));

        // 动画定义在 xml 文件中

        guiderAnimImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "iv_guider"));
        // Each AnimationDrawable is the background set in the layout, so the casts need those
        // backgrounds to be animation lists.
        guiderAnimation = (AnimationDrawable) guiderAnimImage.getBackground();
        guiderAnimation.stop();
        succeedImage = (ImageView) findViewById(FileUtils.getResIdByTypeAndName(getApplicationContext(), "id", "iv_succeed"));
        shakeAnimation = (AnimationDrawable) shakeImage.getBackground();
        nodAnimation = (AnimationDrawable) nodImage.getBackground();
        leftAnimation = (AnimationDrawable) leftImage.getBackground();
        rightAnimation = (AnimationDrawable) rightImage.getBackground();
        blinkAnimation = (AnimationDrawable) blinkImage.getBackground();
        openMouthAnimation = (AnimationDrawable) openMouthImage.getBackground();

        createGuideAnimation();
    }

    private void createGuideAnimation() {
        // Builds the 300 ms page flip used between actions: a 0 to 180 degree 3D rotation about
        // the centre of a 140 dp square, accelerating, and not kept after it ends.
        float centerX = DensityUtils.dip2px(this, 140.0F) / 2.0F;
        float centerY = DensityUtils.dip2px(this, 140.0F) / 2;
        pageAnimation = new Rotate3dAnimation(0.0F, 180.0F, centerX, centerY, 0.0F, false);
        pageAnimation.setDuration(300L);
        pageAnimation.setFillAfter(false);
        pageAnimation.setInterpolator(new AccelerateInterpolator());//AccelerateInterpolator加速
    }

    private void handleResult(boolean timeout) {

        // Runs once, guarded by canFinish, and stops frame processing and the current action
        // animation. If a picture is saved, the session goes to success. Otherwise it fails, with
        // -1007 when the actions passed but no picture could be saved.
        if (canFinish) {
            canFinish = false;
            detectEnabled = false;
            if (!GarraDorActivity.this.isFinishing()) {
                stopActionAnimation(actionIndex);
            }
        } else {
            return;
        }

        if (trySavePicture(timeout)) {
            failing = true;
            resetProgressTimer(true);
            clearMessage();
            toSuccess2();
            finishing = true;
            failing = false;

        } else {

            if (passed) {//这个值初始化为false
                resultCode = "-1007";
            }
            failAction(timeout);
        }
    }

    private boolean trySavePicture(boolean timeout) {

        // Turns the pool's pictures into the result picture, and only after a pass. For each
        // non-empty entry, it saves a blurred copy through FileUtils and reads back the listed
        // path. It accepts the bytes only if they start with the JPEG marker FF D8 and end with FF
        // D9. Accepted bytes are written to cachePath, watermarked when configured, and reloaded.
        // The first accepted entry returns true.
        Iterator bestPic = picturePool.getPictruePool().entrySet().iterator();

        List<String> picList = FileUtils.getPicPath();

        if (passed) {
            while (bestPic.hasNext()) {
                Map.Entry pas = (Map.Entry) bestPic.next();
                byte[] p = (byte[]) pas.getValue();
                if (passed && (0 < p.length))  //通过
                {
                    // removeAll on the list itself empties it. get(0) below then needs
                    // savePicByBlur to have put the new path into this same list.
                    picList.removeAll(picList);
                    FileUtils.savePicByBlur(p, null);
                    picBytes = FileUtils.imageToByte(picList.get(0));

                    // 校验 JPEG 头尾标记
                    if (picBytes != null && picBytes.length > 0 && (picBytes[0] & 0xFF) == 0xFF && (picBytes[1] & 0xFF) == 0xD8
                            && (picBytes[picBytes.length - 2] & 0xFF) == 0xFF && (picBytes[picBytes.length - 1] & 0xFF) == 0xD9) {
                        FileUtils.saveImageByByteAndPath(picBytes, String.valueOf(cachePath + bestPicName));
                        // A watermark needs the flag plus both text and parameters set, as
                        // StringUtils.isNotNull judges them. The parameters are parsed into ints
                        // for FileUtils.addWatermark.
                        if (DetectConfig.isAddWatermark() && StringUtils.isNotNull(DetectConfig.getWatermarkText()) && StringUtils.isNotNull(DetectConfig.getWatermarkParams())) {//添加水印
                            int[] wh = StringUtils.stringToInts(DetectConfig.getWatermarkParams());
                            FileUtils.addWatermark(cachePath + bestPicName, null, DetectConfig.getWatermarkText(), wh);

                        }

                        // loadPictureFile reads the file back into picBytes, possibly compressed.
                        // savePicToFile then makes the folder and writes that result over the same
                        // path.
                        if (loadPictureFile(cachePath + bestPicName, timeout)) {
                            savePicToFile();
                            if (saveToDcim) {
                                cachePath = FileUtils.getSdcardPath() + "/DCIM/";
                            } else {
                                cachePath = getCacheDir().getPath() + "/dravelin/";
                            }
                            return true;
                        }
                    }

                }
            }
        }


        // cachePath is restored on both exits, so toSuccess2 and toFail2 delete the folder that
        // saveToDcim selects.
        if (saveToDcim) {
            cachePath = FileUtils.getSdcardPath() + "/DCIM/";
        } else {
            cachePath = getCacheDir().getPath() + "/dravelin/";
        }
        return false;

    }

    private void savePicToFile() {
        File picFile = new File(cachePath);
        if (!picFile.exists()) {
            picFile.mkdirs();
        }
        FileUtils.saveImageByByteAndPath(picBytes, String.valueOf(cachePath + bestPicName));
    }

    private void clearMessage() {
        if (null != messageText) {
            messageText.setText("");
        }
    }

    private void failAction(boolean timedout) {

        // One-shot through canFail. A timeout fails at once with -1012. Any other failure keeps
        // the recorded reason, sets pendingFail and plays a voice, without calling finishWithFail
        // itself; ActionController's action-timeout listener is the other caller of
        // finishWithFail.
        if (canFail) {
            canFail = false;
            resetProgressTimer(false);
            if (timedout) {
                LogUtils2.d(TAG, " +++++ 752 LIVE_CALLBACK_12 ++++");
                resultCode = "-1012";
                finishWithFail();
            } else {
                pendingFail = true;
                LogUtils2.d(TAG, " +++++ 760 LIVE_CALLBACK_12 ++++");
                if (null != actionController) {
                    actionController.playVoice(4, 6);
                }
            }
        }
    }

    private void finishWithFail() {
        // Opens the failure result and clears pendingFail.
        toFail2();
        finishing = true;
        pendingFail = false;
    }

    private boolean loadPictureFile(String picFilePath, boolean timeForbid) {
        // Reads the file. A non-empty read goes through saveEncodedImage, which may replace
        // picBytes with a compressed copy. Returns whether the read gave any bytes.
        picBytes = FileUtils.imageToByte(picFilePath);
        if (picBytes != null && picBytes.length > 0) {
            saveEncodedImage(picBytes, picFilePath);
        }

        return picBytes != null && picBytes.length > 0;
    }

    private void startActionAnimation(int index) {

        // Starts the page flip on the layout of actions[index] and attaches the listener that
        // hides that layout when the flip ends and shows the prompt for actionIndex. A code
        // outside the handled set starts nothing, so no next prompt is shown.
        int action = actions[index];

        if (action == 0) {
            pageAnimation.setAnimationListener(gaze3EndListener);
            gaze3Layout.startAnimation(pageAnimation);
        } else if (action == 1) {
            pageAnimation.setAnimationListener(shakeEndListener);
            shakeLayout.startAnimation(pageAnimation);
        } else if (action == 2) {
            pageAnimation.setAnimationListener(nodEndListener);
            nodLayout.startAnimation(pageAnimation);
        } else if (action == 3) {
            pageAnimation.setAnimationListener(leftEndListener);
            leftLayout.startAnimation(pageAnimation);
        } else if (action == 4) {
            pageAnimation.setAnimationListener(rightEndListener);
            rightLayout.startAnimation(pageAnimation);
        } else if (action == 7) {
            pageAnimation.setAnimationListener(openMouthEndListener);
            openMouthLayout.startAnimation(pageAnimation);
        } else if (action == 9) {
            pageAnimation.setAnimationListener(blinkEndListener);
            blinkLayout.startAnimation(pageAnimation);
        }
    }

    private void showAction(int index) {

        // Shows the prompt for actions[index]: layout, looping animation, voice, hint text and
        // moveCode; gaze has no animation. It then restarts the progress timer, and 1 s later
        // actionTimeoutTask arms the SDK for the action.
        LogUtils2.d(TAG, "show positions[index] = " + actions[index]);

        if (finished) {
            return;
        }
        actionHint = null;


        int action = actions[index];

        if (action == 0) {

            gaze3Layout.setVisibility(View.VISIBLE);
            actionHint = "请注视屏幕";

            actionController.playVoice(2, 7);
            moveCode = "g";//凝视
        } else if (action == 1) {
            shakeLayout.setVisibility(View.VISIBLE);
            shakeAnimation.start();
            actionHint = "请缓慢摇头";
            actionController.playVoice(0, 8);
            moveCode = "s";//摇头
        } else if (action == 2) {
            nodLayout.setVisibility(View.VISIBLE);
            nodAnimation.start();
            actionHint = "请缓慢点头";
            actionController.playVoice(1, 9);
            moveCode = "n";//点头
        } else if (action == 3) {
            leftLayout.setVisibility(View.VISIBLE);
            leftAnimation.start();
            actionHint = "请左转头摆正";
            actionController.playVoice(6, 10);
            moveCode = "l";//向左
        } else if (action == 4) {
            rightLayout.setVisibility(View.VISIBLE);
            rightAnimation.start();
            actionHint = "请右转头摆正";
            actionController.playVoice(12, 11);
            moveCode = "r";//向右
        } else if (action == 7) {
            openMouthLayout.setVisibility(View.VISIBLE);
            openMouthAnimation.start();
            actionHint = "请张下嘴";
            actionController.playVoice(7, 13);
            moveCode = "o";//张嘴
        } else if (action == 9) {//眨眼
            blinkLayout.setVisibility(View.VISIBLE);
            blinkAnimation.start();
            actionHint = "请眨下眼";
            actionController.playVoice(9, 12);
            moveCode = "b";
        }

        // No hint is shown while a failure is pending or the session is ending.
        if (!pendingFail && !finishing) {
            messageText.setText(actionHint);
            messageText.invalidate();
        }

        startProgress();

        handler.postDelayed(actionTimeoutTask, 1000L);
    }

    private void scheduleSuccessCheck() {
        // For a gaze action, schedules gazeSucceedTask 2.5 s ahead; any other action schedules
        // nothing.
        if (currentAction == 0) {
            handler.postDelayed(gazeSucceedTask, 2500L);
        }
    }

    private void stopActionAnimation(int index) {
        // Gaze (0) has no animation to stop.
        int action = actions[index];
        if (action == 1) {
            shakeAnimation.stop();
        } else if (action == 2) {
            nodAnimation.stop();
        } else if (action == 3) {
            leftAnimation.stop();
        } else if (action == 4) {
            rightAnimation.stop();
        } else if (action == 7) {
            openMouthAnimation.stop();
        } else if (action == 9) {
            blinkAnimation.stop();
        }
    }

    private void startProgress() {
        // Restarts the per-action bar at 0 of 1000 and starts a thread that adds one step every
        // progressInterval ms. Reaching 1001 with a non-zero interval while progressActive counts
        // as an action timeout with -1006, failed through failAction once guideDone is set. For
        // example, a 10 ms interval gives 1001 x 10 ms, about 10 s.
        progressActive = true;
        progressValue = 0;
        progressInterval = getProgressInterval();
        progressBar.setMaxProgress(1000);
        progressBar.setProgress(0);

        progressThread = new Thread() {
            @Override
            public void run() {
                while (progressLoop) {
                    if (progressValue > 1000)
                        continue;
                    progressValue += 1;

                    if (null != progressBar) {
                        progressBar.setProgress(progressValue);
                    }

                    if (null != progressThread) {
                        try {
                            Thread.sleep(progressInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();//sleep 外部中断了(interrupted)
                        }
                    }

                    if (progressValue != 1001) {
                        continue;
                    }
                    // A zero interval means resetProgressTimer ran, and progressActive false means
                    // a pass or a face error. In either case the bar ends without a failure.
                    if (progressInterval != 0 && progressActive) {
                        detectEnabled = false;
                        resultCode = "-1006";
                        LogUtils2.d(TAG, "showProgressbar(), mRezion = " + resultCode);
                        finishing = true;
                        if (guideDone) {
                            // canFail is set true again so failAction runs even if the flag was
                            // cleared earlier.
                            canFail = true;
                            failAction(false);
                        }
                    }
                    stopProgress();
                    break;
                }


            }
        };//每一个动作定时器

        progressLoop = true;
        progressThread.start();//线程的启动
    }

    private void stopProgress() {
        if (null != progressThread) {
            // Clears the loop flag so the thread ends after its current step, and drops the
            // reference; the thread is neither interrupted nor joined.
            progressLoop = false;

            progressThread = null;
        }
    }
    /**
     * Each end listener hides the flipped layout and shows the prompt for the current actionIndex.
     * The gaze listener also hides the gaze text.
     */
    private Animation.AnimationListener gaze3EndListener = new Animation.AnimationListener() {//凝视
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            gaze3Layout.setVisibility(View.GONE);
            gazeText.setVisibility(View.GONE);
            showAction(actionIndex);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener nodEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            nodLayout.setVisibility(View.GONE);
            showAction(actionIndex);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener shakeEndListener = new Animation.AnimationListener() {//摇头

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            shakeLayout.setVisibility(View.GONE);
            showAction(actionIndex);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener leftEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            leftLayout.setVisibility(View.GONE);
            showAction(actionIndex);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener rightEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            rightLayout.setVisibility(View.GONE);
            showAction(actionIndex);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener blinkEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            blinkLayout.setVisibility(View.GONE);
            showAction(actionIndex);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener openMouthEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            openMouthLayout.setVisibility(View.GONE);
            showAction(actionIndex);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    private void startGuide() {
        // Switches the UI from start to detection. It sets detecting and shows the face frame and
        // the first action's layout. 100 ms later, resumeAfterGuide resets the counters and shows
        // the first prompt.
        detecting = true;
        faceRectImage.setVisibility(View.VISIBLE);
        guiderImage.setVisibility(View.GONE);

        startLayout.setVisibility(View.GONE);
        if (actions[0] == 0) {//gaze 3
            gaze3Layout.setVisibility(View.VISIBLE);
        } else if (1 == actions[0]) {//shake
            shakeLayout.setVisibility(View.VISIBLE);
        } else if (2 == actions[0]) {
            nodLayout.setVisibility(View.VISIBLE);
        } else if (3 == actions[0]) {
            leftLayout.setVisibility(View.VISIBLE);
        } else if (4 == actions[0]) {
            rightLayout.setVisibility(View.VISIBLE);
        } else if (7 == actions[0]) {
            openMouthLayout.setVisibility(View.VISIBLE);
        } else if (9 == actions[0]) {
            blinkLayout.setVisibility(View.VISIBLE);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeAfterGuide();
            }
        }, 100L);
    }

    private void cleanup() {
        // Releases session resources in order: pending handler tasks, then ActionController and
        // its listeners, then the countdown and progress thread. Next come the FileUtils indexes
        // and helper flags, then the SDK callbacks before unInitSdk, and finally the cache folders
        // and the picture pool.
        handler.removeCallbacks(guideTimeoutTask);
        handler.removeCallbacks(actionTimeoutTask);
        handler.removeCallbacks(gazeSucceedTask);

        if (null != actionController) {
            actionController.release();
            actionController.setActionSucceedListener(null);
            actionController.setGuideFinishListener(null);
            actionController.setActionTimeoutListener(null);
            actionController.setActionAdvanceListener(null);
            actionController.setFinishListener(null);
            actionController = null;
        }

        if (null != countdownTimer) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        stopProgress();

        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.setTmpIndex(0);

        GarraDorHelper.setHasSetMethod(false);
        GarraDorHelper.setGazeSucceed(false);

        // The wrapper is nulled before the callbacks are cleared and the SDK released, so a
        // pending actionTimeoutTask that still runs finds it null and does nothing.
        GarraDorHelper.setmFaceGarraDorWrapper(null);
        registerCallbacks(true);
        GarraDorHelper.unInitSdk();

        FileUtils.deleteFile(FileUtils.getCachePath(), null);
        FileUtils.deleteFile(getCacheDir().getPath() + "/dravelin/", null);

        progressValue = 0;
        picturePool.clear();
        System.gc();
    }

    private void toSuccess2() {
        // Sends check_pass true with picBytes to SuccessActivity if that class exists; otherwise
        // returns it to the caller with RESULT_OK. picBytes must be non-null, because its length
        // is logged. The result folder is deleted before finish.
        Bundle bundle = new Bundle();
        bundle.putBoolean("check_pass", true);//通过置true 未通过置false
        bundle.putByteArray("pic_result", picBytes);
        LogUtils2.d(TAG, "toSuccess(), picbyte = " + picBytes.length);
        ClassLoader loader = GarraDorActivity.class.getClassLoader();// 根据类的名称，动态加载类
        try {
            Class<?> cls = loader.loadClass("com.garrador.SuccessActivity");// 找不到类时抛出异常（包名 + 类名）
            Intent intent = new Intent(GarraDorActivity.this, cls);
            intent.putExtra("result", bundle);
            startActivity(intent);
            LogUtils2.d(TAG, "toSuccess() mRezion = " + resultCode);
        } catch (ClassNotFoundException e) {
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(RESULT_OK, intent);
            LogUtils2.d(TAG, "toSuccess()_RESULT_OK mRezion = " + resultCode);
        }
        FileUtils.deleteFile(cachePath, null);
        finish();
    }

    private void toFail2() {
        // Works like toSuccess2 but sends check_pass false and no picture, with the current
        // moveCode and resultCode as mMove and mRezion.
        Log.i(TAG, "toFail()");
        Bundle bundle2 = new Bundle();
        bundle2.putByteArray("pic_result", null);
        bundle2.putBoolean("check_pass", false);
        bundle2.putString("mMove", moveCode);
        bundle2.putString("mRezion", resultCode);

        ClassLoader loader = GarraDorActivity.class.getClassLoader();// 根据类的名称，动态加载类

        try {
            Class<?> cls = loader.loadClass("com.garrador.FailActivity");// 找不到类时抛出异常（包名 + 类名）
            Intent intent = new Intent(GarraDorActivity.this, cls);
            intent.putExtra("result", bundle2);
            startActivity(intent);
            LogUtils2.d(TAG, "toFail() mRezion = " + resultCode);
        } catch (ClassNotFoundException e) {
            Intent intent = new Intent();
            intent.putExtra("result", bundle2);
            setResult(RESULT_OK, intent);
            LogUtils2.d(TAG, "toFail()_RESULT_OK mRezion = " + resultCode);
        }

        FileUtils.deleteFile(cachePath, null);
        finish();
    }

    private synchronized void saveEncodedImage(byte[] encodeByte, String savePath) {
        // Works only with compression on. It replaces picBytes with a JPG-compressed copy of
        // encodeByte. When saving is also on, it writes that copy to savePath and asks
        // MediaScanner to index it. Synchronized on this activity.
        if (DetectConfig.isCompressImage()) {
            ByteArrayInputStream bais = new ByteArrayInputStream(encodeByte);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            ImageCompressor.compress(bais, baos, encodeByte.length, "JPG");
            picBytes = baos.toByteArray();

            if (DetectConfig.isSaveImage()) {
                FileUtils.saveImageByByteAndPath(picBytes, savePath);
                mediaScanner.scanFile(savePath, "image/*");
            }

            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private int getProgressInterval() {
        return DetectConfig.getProgressInterval();
    }

    private void showSucceedAnimation() {
        // Shows the success image and starts its background animation; showPermissionDeniedDialog
        // hides it again.
        succeedImage.setVisibility(View.VISIBLE);

        succeedAnimation = (AnimationDrawable) succeedImage.getBackground();
        succeedAnimation.start();
    }

    protected void showPermissionDeniedDialog() {
        // Hides the success image. The advance and finish listeners call it before each next step.
        succeedImage.setVisibility(View.GONE);
    }

    private void resumeAfterGuide() {

        // Starts the action sequence at index 0 with no passes counted, then sets guideDone so
        // checkFinish and the progress timeout can end the session.
        if (finished) {
            return;
        }

        successCount = 0;
        actionIndex = 0;
        showAction(actionIndex);
        guideDone = true;
    }

    private void startDetection() {

        // Called from quality success. The first call only hides the tip, enables frames and
        // enters startGuide.
        if (firstGuide) {

            firstGuide = false;
            resetStartButton();

            detectEnabled = true;
            guideDone = true;

            startGuide();

        }
    }

    private void resetPoolAndGuider() {
        picturePool.clear();
        GarraDorHelper.resetGuilderCount();
    }

    void openAppSettings() {

        // Deletes both cache folders and drops the references to the pool, views, animations,
        // helper objects and thread so they can be collected after onDestroy.
        FileUtils.deleteFile(FileUtils.getCachePath(), null);
        FileUtils.deleteFile(getCacheDir().getPath() + "/dravelin/", null);
        if (picturePool != null) {
            picturePool = null;
        }

        if (shakeImage != null) {
            shakeImage = null;
        }
        if (nodImage != null) {
            nodImage = null;
        }
        if (leftImage != null) {
            leftImage = null;
        }
        if (rightImage != null) {
            rightImage = null;
        }
        if (blinkImage != null) {
            blinkImage = null;
        }
        if (openMouthImage != null) {
            openMouthImage = null;
        }
        if (faceRectImage != null) {
            faceRectImage = null;
        }
        if (guiderImage != null) {
            guiderImage = null;
        }
        if (startImage != null) {
            startImage = null;
        }
        if (returnImage != null) {
            returnImage = null;
        }
        if (gazeText != null) {
            gazeText = null;
        }
        if (messageText != null) {
            messageText = null;
        }
        if (tipText != null) {
            tipText = null;
        }
        if (startLayout != null) {
            startLayout = null;
        }
        if (shakeLayout != null) {
            shakeLayout = null;
        }
        if (gaze3Layout != null) {
            gaze3Layout = null;
        }
        if (leftLayout != null) {
            leftLayout = null;
        }
        if (rightLayout != null) {
            rightLayout = null;
        }
        if (nodLayout != null) {
            nodLayout = null;
        }
        if (blinkLayout != null) {
            blinkLayout = null;
        }
        if (openMouthLayout != null) {
            openMouthLayout = null;
        }
        if (tipLayout != null) {
            tipLayout = null;
        }
        if (pageAnimation != null) {
            pageAnimation = null;
        }
        if (shakeAnimation != null) {
            shakeAnimation = null;
        }
        if (leftAnimation != null) {
            leftAnimation = null;
        }
        if (rightAnimation != null) {
            rightAnimation = null;
        }
        if (nodAnimation != null) {
            nodAnimation = null;
        }
        if (blinkAnimation != null) {
            blinkAnimation = null;
        }
        if (openMouthAnimation != null) {
            openMouthAnimation = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }

        if (faceRect != null) {
            faceRect = null;
        }

        if (progressThread != null) {
            progressThread = null;
        }

        if (mediaScanner != null) {
            mediaScanner = null;
        }

        if (surfaceHolder != null) {
            surfaceHolder = null;
        }
    }

    /**
     * License是否过期
     *
     * @return
     */
    private boolean isLicenseExpired() {
        boolean isExpired = false;

        return isExpired;
    }

}
