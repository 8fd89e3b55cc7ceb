package com.dorlarex.eloanan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravelin.FaceSDK.FaceImageList;
import com.dravelin.FaceSDK.ImageQuality;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facelivedetection.api.GarraDorHelper;
import com.dravelin.live.detect.LiveDetector;
import com.dravelin.live.face.AuthenticateFaceBox;
import com.dravelin.matching.UvcInputAPI;
import com.garrador.data.ValueUtils;
import com.garrador.utils.AVmediaMuxer;
import com.garrador.utils.AudioRecordHelper;
import com.garrador.utils.CameraUtils;
import com.garrador.utils.FileUtils;
import com.garrador.utils.LogUtil;
import com.garrador.utils.LogcatFileManager;
import com.garrador.utils.MediaScanner;
import com.garrador.utils.PgpUtil;
import com.garrador.utils.SdUtils;
import com.garrador.utils.StringUtils;
import com.garrador.utils.TimeUtils;
import com.garrador.utils.ToolUtils;
import com.garrador.view.ActionController;
import com.garrador.view.b;
import com.mylibrary.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GarraDorActivity extends Activity implements Camera.AutoFocusCallback, Camera.PreviewCallback,
        Handler.Callback, SurfaceHolder.Callback, AudioRecordHelper.AudioRecordCallback {
    /**
     * Static and mutable, so every instance shares it: onCreate points it at the cache
     * "/dravelin/" folder unless useSdcard is set, saveBestPictures appends a dated sub-folder,
     * and not() restores the base folder.
     */
    private static String savePath = FileUtils.getSdcardPath() + "/DCIM/";
    private static String pic1Path = FileUtils.getSdcardPath() + "/DCIM/pic/pic1.jpg";
    private static String pic2Path = FileUtils.getSdcardPath() + "/DCIM/pic/pic2.jpg";
    private static String pic3Path = FileUtils.getSdcardPath() + "/DCIM/pic/pic3.jpg";
    /**
     * File name for the chosen frame under savePath; saveBestPictures and saveBestPicture write it
     * and onDestroy deletes it.
     */
    private static String bestPicName = "bestPic.jpg";
    private static String bestPic1Name = "bestPic1.jpg";
    private static String bestPic2Name = "bestPic2.jpg";
    private static String shakePicName = "shakePic.jpg";
    private static String nodPicName = "nodPic.jpg";
    private static String gazePicName = "gazePic.jpg";
    private static String blinkPicName = "blinkPic.jpg";
    private static String openMouthPicName = "openMouthPic.jpg";
    // Package names accepted by the license check, each character stored as its code plus 10000
    private static final int[][] actionCodes = new int[][]{
            {10099, 10111, 10109, 10046, 10104, 10117, 10097, 10119, 10101, 10105, 10046,
                    10104, 10109, 10115, 10046, 10114, 10101, 10097, 10108, 10110, 10097, 10109, 10101},
            {10099, 10111, 10109, 10046, 10104, 10117, 10097, 10119, 10101, 10105, 10046, 10119, 10097, 10108, 10108,
                    10101, 10116},
            {10099, 10111, 10109, 10046, 10116, 10101, 10115, 10116}};
    /**
     * Action codes in the order the user is asked to perform them, built by loadActions (possibly
     * shuffled and truncated) and indexed by actionIndex; initDetect needs it to be non-empty
     * because it reads element 0.
     */
    private int[] actionOrder;
    /**
     * Code most recently passed to GarraDorHelper.garraDorSetMethod; 6 is set during the
     * pre-guidance phase and between actions, and 0 is the only value that makes guided frames get
     * cached and schedules the gaze timer.
     */
    private int currentAction;
    private int detectState;
    /**
     * Number of passed actions in this round; the pass callback compares it with
     * actionOrder.length to decide whether the whole sequence is done.
     */
    private int successCount;
    private MediaScanner mediaScanner;
    /**
     * Shared buffer for the chosen frame's bytes: saveBestPictures fills it, loadPicture and
     * saveCaptureImage may replace it, and toSuccess decodes and recompresses it into the result.
     */
    private byte[] picBytes;
    /**
     * Region handed to LiveDetector.detectFace for every cached frame; initViews takes it from the
     * launch bundle or from AuthenticateFaceBox.
     */
    private FaceDetect.FaceRect faceRect;
    private Handler uiHandler;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;

    private Toast toast;
    /**
     * True only while one action has passed and the next one has not been announced; the
     * ActionController succeed listener does nothing unless it is set.
     */
    private boolean actionSucceeded;
    /**
     * True between the start and stop halves of toggleRecording; onPreviewFrame and audioData push
     * data into the muxer only while it is set.
     */
    private boolean recording;
    private String videoPath;
    String deviceModel = "";
    String modelPrefix = "";
    String modelCompact = "";
    /**
     * When this or mirrorPreview is true every frame is flipped in place before detection;
     * onCreate sets it per device and each failed quality check inverts it.
     */
    private boolean flipPreview = false;
    private boolean mirrorPreview = false;
    String modelCompactAlt = "";
    String modelTag = "";
    /**
     * Once true, the quality-check success callback, the first progress callback and
     * releaseForCommon no longer start a new end of the session.
     */
    private boolean finishStarted;
    /**
     * Cleared by finishDetect so the final save-and-report step runs once; every failure and pass
     * callback also requires it.
     */
    private boolean mCanDetect = true;
    /**
     * Lets onDetectFail report only once; onDetectFail clears it and the progress callback sets it
     * again before reporting a timeout.
     */
    private boolean mIsRecapture = true;
    /**
     * Set by releaseForCommon and never cleared in this class, so after the first pause this
     * instance ignores frames, listener events and countdown ticks.
     */
    private boolean stopped;
    /**
     * True after onCreate has finished its setup; the camera-open failure paths act only while it
     * is set and clear it, so they finish the activity once.
     */
    private boolean initDone;
    /**
     * Raised when the camera opens and when ActionController reports the guide finished;
     * onPreviewFrame turns it into guideFinished once guideView reaches state 6.
     */
    private boolean guideStarted;
    /**
     * Set by startGuiding; switches onPreviewFrame from the quality-check branch to the action
     * branch and lets the bad-result callbacks mark a failure.
     */
    private boolean guiding;
    /**
     * Until this is true the action branch of onPreviewFrame skips the engine, so no action is
     * judged before the guide has reached state 6.
     */
    private boolean guideFinished;
    /**
     * Set by the pass callback after the last action when faceCacheMain holds at least one frame;
     * saveBestPictures writes nothing without it.
     */
    private boolean passed;
    /**
     * Raised by any failure callback or an OutOfMemoryError; checkDetectResult clears it and ends
     * the session.
     */
    private boolean failed;
    /**
     * One-letter code of the current action, sent as "mMove" in every result bundle;
     * onActionChanged sets it.
     */
    private String moveName = "o";
    /**
     * Failure code sent as "mRezion"; the no-face and multi-face callbacks act only while it still
     * equals the default "-1012", so the first of them decides the code.
     */
    private String resultCode = "-1012";
    private LogcatFileManager logcatManager;
    private ActionController guideView;
    /**
     * When false, frames in the guided branch are dropped before reaching the engine; it is
     * cleared on failure, on surface changes and in finishDetect, and set again one second after
     * each action change.
     */
    private boolean previewEnabled = true;
    private AVmediaMuxer muxer;
    /**
     * Position in actionOrder of the action being asked; the advance listener increments it and
     * the delayed runnable in onActionChanged reads it when it runs.
     */
    private int actionIndex = 0;
    private b detectController;
    private final String tag = GarraDorActivity.class.getSimpleName();
    /**
     * Frames that passed face detection, keyed by ImageQuality, with a capacity from
     * ValueUtils.getMaxImgNum; saveBestPictures walks its entries in iteration order.
     */
    private FaceImageList faceCacheMain = new FaceImageList(ValueUtils.getMaxImgNum());
    private FaceImageList faceCacheA = new FaceImageList(3);
    private FaceImageList faceCacheB = new FaceImageList(1);
    private FaceImageList faceCacheC = new FaceImageList(1);
    private FaceImageList faceCacheD = new FaceImageList(1);
    private FaceImageList faceCacheE = new FaceImageList(1);
    /**
     * Set when guidance begins; failures and passes only reach finishDetect while it is set, and
     * releaseForCommon uses it to choose between finishDetect(true) and a plain finish.
     */
    private boolean notSkipBack;
    /**
     * Set when a failure is announced by voice instead of a page; handlePendingResult opens the
     * fail page for it when the activity pauses.
     */
    private boolean failPending;
    /**
     * True while saveBestPictures is handing off a passed result, so a pause in that window makes
     * handlePendingResult call toSuccess.
     */
    private boolean capturing;
    private boolean useSdcard = false;
    /**
     * Set by delayedStartTask; afterwards each failed quality check also calls
     * detectController.a(102).
     */
    private boolean timedOut = false;
    /**
     * True for the first 1000 ms after the camera opens; in that window frames are not cached and
     * continuity failures outside guidance are ignored.
     */
    private boolean warmingUp = true;
    /**
     * moveStarted and movingPhase mark the window between delayedStartTask firing and the guide
     * finishing; while moveStarted is true and movingPhase false, continuity failures clear the
     * face cache and quality-check success is ignored.
     */
    private boolean moveStarted = false;
    private boolean movingPhase = false;
    /**
     * Makes startActionDetect start guidance only once.
     */
    private boolean guideAllowed = true;
    private boolean retryAllowed = true;
    private boolean retryPending = false;
    /**
     * Set by the first camera failure so the "camera not started" toast appears once;
     * releaseForCommon finishes at once when it is set after init.
     */
    private boolean cameraError;

    private boolean isBlocked() {
        boolean isPkgBlocked = false;
        return isPkgBlocked;
    }

    /**
     * Returns 0 when originSeq equals one row of actionCodes element by element and 1 otherwise;
     * rows of a different length are skipped without comparing, so an array of length 5 can only
     * match a row of length 5.
     */
    private int checkSequence(int originSeq[]) {
        boolean rs = true;
        for (int i = 0; i < actionCodes.length; i++) {
            if (actionCodes[i].length == originSeq.length) {
                boolean equalFlag = true;
                for (int j = 0; j < originSeq.length; j++) {
                    int tmpOne = actionCodes[i][j];
                    if (tmpOne != originSeq[j]) {
                        equalFlag = false;
                        break;
                    }
                }
                if (equalFlag) {
                    rs = false;
                    break;
                }
            }
        }
        return rs == true ? 1 : 0;
    }


    /**
     * Encodes the package name the same way as actionCodes, adding 10000 to each char (for example
     * 'Z', code 90, becomes 10090), and passes it to checkSequence; initDetect reports "-1013"
     * when the result is 1.
     */
    private int checkLicense() {
        String appString = (getApplicationContext().getPackageName());
        char[] appchar = appString.toCharArray();
        int objTemp[] = new int[appchar.length];
        for (int i = 0; i < appchar.length; i++) {
            objTemp[i] = (int) appchar[i] + 10000;
        }
        return checkSequence(objTemp);

    }

    private void swapActions(int firstIndex, int secondIndex) {
        int temp;
        temp = actionOrder[firstIndex];
        actionOrder[firstIndex] = actionOrder[secondIndex];
        actionOrder[secondIndex] = temp;
    }

    /**
     * Parses ValueUtils.getActions into actionOrder, shuffles it when randomisation is on, then
     * keeps only the first selectActionsNum entries unless that setting is "-1"; for example [1,
     * 2, 0] with "2" becomes [1, 2].
     */
    private void loadActions() {
        String actions = ValueUtils.getActions();
        actionOrder = StringUtils.stringToInts(actions);
        if (ValueUtils.isRandomable()) {
            shuffleActions();
        }

        String nCheck = ValueUtils.getSelectActionsNum();
        if (!nCheck.equals("-1")) {
            int temp[] = null;
            // Integer.parseInt throws NumberFormatException when the setting is not a whole
            // number.
            temp = new int[Integer.parseInt(nCheck)];
            // A count larger than the list, such as "5" for three actions, keeps the full list and
            // shows a toast instead of padding it.
            if (temp.length <= actionOrder.length) {
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = actionOrder[i];
                }
                actionOrder = temp;
            } else {
                Toast.makeText(getApplicationContext(), "selectActionsNum不应大于actions,使用默认值-1", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sizes the preview surface, registers the surface callbacks, picks the detection rectangle
     * and creates detectController; onCreate calls it after initDetect and before callbacks are
     * registered.
     */
    private void initViews(Bundle bundle) {
        setContentView(R.layout.htjc_activity_garrador);
        surfaceView = (SurfaceView) findViewById(R.id.sfv_preview);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // previewSize needs at least two values and faceRect at least four. Otherwise the screen
        // width and the rectangle from AuthenticateFaceBox are used.
        int[] size = bundle != null ? bundle.getIntArray("previewSize") : null;
        if (size != null && size.length > 1) {
            layoutParams.width = size[0];
            layoutParams.height = size[1];
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenwidth = displayMetrics.widthPixels;
            layoutParams.width = screenwidth;
            // Keeps a 480:640 width-to-height ratio for the preview; a 1080-pixel-wide screen
            // gives 1080 x (1080*640/480) = 1080 x 1440.
            layoutParams.height = (screenwidth * 640) / 480;
            if (layoutParams.width > screenwidth) {
                layoutParams.width = screenwidth;
            }
        }
        surfaceView.setLayoutParams(layoutParams);
        surfaceHolder = surfaceView.getHolder();
        // The camera is opened and started only from surfaceCreated and surfaceChanged, so nothing
        // is detected until the surface exists.
        surfaceHolder.addCallback(this);
        int[] rect = bundle != null ? bundle.getIntArray("faceRect") : null;
        if (rect != null && rect.length > 3) {
            faceRect = new FaceDetect.FaceRect();
            faceRect.left = rect[0];
            faceRect.top = rect[1];
            faceRect.right = rect[2];
            faceRect.bottom = rect[3];
            faceRect.score = 0.0f;
        } else {
            faceRect = new AuthenticateFaceBox(this).getFaceRect();
        }
        detectController = new b(this);
        detectController.a();
    }

    /**
     * Reuses a single Toast, so a second call while it is showing replaces the text instead of
     * queuing another toast.
     */
    private void showToast(CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Fisher-Yates shuffle: for each i from the end down to 0 it swaps element i with a random
     * index in 0..i, giving every order the same chance; the i = 0 step always swaps the element
     * with itself.
     */
    private void shuffleActions() {
        Random rand = new Random();
        for (int i = actionOrder.length - 1; i >= 0; i--) {
            int index = rand.nextInt(i + 1);
            swapActions(index, i);
        }
    }

    /**
     * Registers each GarraDorHelper callback when flag is true and passes null to every setter
     * when false, as onDestroy does. The bad-3D, colour, continuity and movement callbacks only
     * mark a failure while guiding, mCanDetect and mIsRecapture all hold; the page is then shown
     * by checkDetectResult on a later frame.
     */
    private void registerDetectCallbacks(boolean flag) {
        GarraDorHelper.setBad3dStructureCallback(flag ? new GarraDorHelper.Bad3DStructureCallback() {
            @Override
            public void onBad3DStructureResult() {
                if (guiding) {
                    if (mCanDetect && mIsRecapture) {
                        failed = true;
                        detectController.c();
                        // With ValueUtils.isDistingguishReason on, each bad-result callback
                        // reports its own code ("-1008" here, "-1009" colour, "-1010" continuity);
                        // otherwise all three report "-1011".
                        resultCode = ValueUtils.isDistingguishReason() ? "-1008" : "-1011";
                        LogUtil.i(tag, "243 mRezion = " + resultCode);
                    }
                }

            }
        } : null);
        GarraDorHelper.setBadColorCallback(flag ? new GarraDorHelper.BadColorCallback() {
            @Override
            public void onBadColorResult() {
                if (guiding) {
                    if (mCanDetect && mIsRecapture) {
                        failed = true;
                        detectController.c();
                        resultCode = ValueUtils.isDistingguishReason() ? "-1009" : "-1011";
                        LogUtil.i(tag, "onBadColorResult(), mRezion = " + resultCode);
                    }
                }

            }
        } : null);
        GarraDorHelper.setBadContinuityCallback(flag ? new GarraDorHelper.BadContinuityCallback() {
            @Override
            public void onBadContinuityResult() {
                // Outside guidance this acts only after warm-up. In the window after
                // delayedStartTask fired but before the guide finished, a continuity break empties
                // the face cache and resets LiveDetector instead of failing; only during guidance
                // does it become the "-1010"/"-1011" failure.
                if (guiding || !warmingUp) {
                    if (!guiding && moveStarted && !movingPhase) {
                        clearFaceCache();
                    } else {
                        if (mCanDetect && mIsRecapture) {
                            if (guiding) {
                                failed = true;
                                detectController.c();
                                resultCode = ValueUtils.isDistingguishReason() ? "-1010" : "-1011";
                                LogUtil.i(tag, "onBadContinuityResult(), mRezion = " + resultCode);
                            }
                        }
                    }
                }
            }
        } : null);
        GarraDorHelper.setBadMovementCallback(flag ? new GarraDorHelper.BadMovementCallback() {
            @Override
            public void onBadMovementTypeResult() {
                if (guiding) {
                    if (mCanDetect && mIsRecapture) {
                        failed = true;
                        detectController.c();
                        resultCode = "-1005";
                        LogUtil.i(tag, "onBadMovementTypeResult(), mRezion = " + resultCode);
                    }
                }
            }
        } : null);
        GarraDorHelper.setNoFaceCallback(flag ? new GarraDorHelper.NoFaceCallBack() {
            @Override
            public void onNoFaceResult() {
                // The no-face and multi-face failures call onDetectFail(false) at once, which
                // announces the failure by voice and leaves failPending for handlePendingResult
                // instead of opening a page.
                if (guiding && StringUtils.isStrEqual(resultCode, "-1012")) {
                    previewEnabled = false;
                    detectController.c();
                    failed = true;
                    resultCode = "-1002";
                    onDetectFail(false);
                    retryAllowed = false;
                }

            }
        } : null);
        GarraDorHelper.setNotLiveCallback(flag ? new GarraDorHelper.NotLiveCallback() {
            @Override
            public void onNotLiveCallback() {
            }
        } : null);
        GarraDorHelper.setNotSingleFaceCallback(flag ? new GarraDorHelper.NotSingleFaceCallback() {
            @Override
            public void onNotSingleFaceResult() {
                if (guiding && StringUtils.isStrEqual(resultCode, "-1012")) {
                    previewEnabled = false;
                    detectController.c();
                    failed = true;
                    resultCode = "-1003";
                    onDetectFail(false);
                    retryAllowed = false;
                }

            }
        } : null);

        // Counts each passed action. When the last one passes, the session passes only if
        // faceCacheMain holds a frame, otherwise it fails with "-1007"; with actions left, the
        // engine is switched back to code 6 and the next action is announced later by the
        // ActionController listeners.
        GarraDorHelper.setGarraDorPassCallback(flag ? new GarraDorHelper.GarraDorPassCallback() {
            @Override
            public void onGarraDorPass() {
                if (mCanDetect && mIsRecapture) {
                    actionSucceeded = true;
                    failed = false;
                    successCount++;
                    retryAllowed = false;

                    LogUtil.i(tag, "onGarraDorPass(), nSuccessCnt = " + actionOrder.length + "----" + successCount);
                    // With three actions, the third pass makes successCount 3, 3 <= 3 holds, and
                    // the final branch runs; earlier passes take the else branch.
                    if (actionOrder.length <= successCount) {
                        actionSucceeded = false;
                        if (faceCacheMain.getImages().size() > 0) {
                            passed = true;
                            LogUtil.i("cccc", "活检通过" + passed);
                        } else {
                            resultCode = "-1007";
                            finishStarted = true;
                            failed = true;
                        }
                    } else {
                        detectController.a(6, 6);
                        // If the guide is already at state 6 the success voice is played here and
                        // actionSucceeded is cleared, so onActionSucceed does not play it again.
                        if (guideView.getState() == 6) {
                            actionSucceeded = false;
                            guideView.playVoice(11, 1);
                        }
                        int[] nextArray = new int[1];
                        nextArray[0] = 6;
                        GarraDorHelper.garraDorSetMethod(nextArray);
                        currentAction = 6;
                    }
                }
            }
        } : null);
        GarraDorHelper.setUnderExposureCallback(flag ? new GarraDorHelper.UnderExposureCallback() {
            @Override
            public void onUnderExposure() {
                detectController.a(105);
            }
        } : null);
        GarraDorHelper.setOverExposureCallback(flag ? new GarraDorHelper.OverExposureCallback() {
            @Override
            public void onOverExposure() {
            }
        } : null);
        // Each failed quality check inverts flipPreview, so successive failures alternate between
        // flipped and unflipped frames until one passes.
        GarraDorHelper.setQualityCheckFailCallback(flag ? new GarraDorHelper.QualityCheckFailCallback() {
            @Override
            public void onQualityCheckFail() {
                if (timedOut) {
                    detectController.a(102);
                }
                flipPreview = !flipPreview;
            }
        } : null);
        GarraDorHelper.setQualityCheckSucessCallback(flag ? new GarraDorHelper.QualityCheckSucessCallback() {
            @Override
            public void onQualityCheckSucess() {
                // Ignored once guidance has begun, after the session has ended, or while
                // delayedStartTask has fired and the guide is not finished; otherwise it starts
                // guided detection and the first call to toggleRecording starts recording.
                if (guiding || finishStarted || (moveStarted && !movingPhase)) {
                    return;
                }
                LogUtil.i(tag, "引导过程结束，开始动作检测");
                startActionDetect();
                toggleRecording();
            }
        } : null);
        GarraDorHelper.setQualityCheckValidCallback(flag ? new GarraDorHelper.QualityCheckValidCallback() {
            @Override
            public void onQualityCheckValid() {
                detectController.a(101);
            }
        } : null);
    }

    /**
     * Only when ValueUtils.isAddRectable is on: runs the JPEG bytes through
     * PgpUtil.buildPGPFromStream, replaces picBytes with the output and, if isPgpSaveSdcard is on,
     * writes it to url and asks the MediaScanner to index it; otherwise picBytes is left
     * unchanged.
     */
    private synchronized void saveCaptureImage(byte[] b, String url) {
        if (ValueUtils.isAddRectable()) {
            ByteArrayInputStream picInput = null;
            ByteArrayOutputStream picOutput = null;
            picInput = new ByteArrayInputStream(b);
            picOutput = new ByteArrayOutputStream();
            PgpUtil.buildPGPFromStream(picInput, picOutput, b.length, "JPG");
            picBytes = picOutput.toByteArray();
            if (ValueUtils.isPgpSaveSdcard()) {
                FileUtils.saveImageByByteAndPath(picBytes, url);
                mediaScanner.scanFile(url, "image/*");
            }
            try {
                picInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                picOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns false below API 9 without querying the camera API, otherwise scans every camera's
     * CameraInfo for the requested facing value.
     */
    private static boolean hasCameraFacing(int facing) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }

        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads url into picBytes and applies saveCaptureImage when bytes were read; it returns true
     * in every case, so saveBestPictures takes its success branch whenever it gets this far.
     */
    private boolean loadPicture(String url, boolean z) {
        picBytes = FileUtils.imageToByte(url);
        if (picBytes != null && picBytes.length > 0) {
            saveCaptureImage(picBytes, url);
        }
        return true;
    }

    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * Only when passed: appends a dated folder to savePath and walks the cached frames, saving
     * each through savePicByBlur, reading back the file, running garraDorForCheck on its bitmap
     * and checking the JPEG markers. The first frame that passes is written as bestPic.jpg,
     * optionally watermarked, reloaded and sent to toSuccess, returning true; if none passes,
     * savePath is reset and false is returned, which finishDetect turns into a failure.
     */
    private boolean saveBestPictures(boolean isOver) {
        Iterator iterator = faceCacheMain.getImages().entrySet().iterator();
        List<String> picPath = FileUtils.getPicPath();
        if (passed) {
            savePath = savePath
                    + TimeUtils.getDateFormat(2) + "/";
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            while (iterator.hasNext()) {
                byte[] pData = (byte[]) ((Map.Entry) iterator.next()).getValue();
                if (passed && pData.length > 0) {
                    // The list is emptied before savePicByBlur runs and entry 0 is read right
                    // after, so get(0) only succeeds if that call adds a path.
                    picPath.removeAll(picPath);
                    String temp = null;
                    FileUtils.savePicByBlur(pData, (FileUtils.SaveCallback) null);
                    picBytes = FileUtils.imageToByte(picPath.get(0));
                    Bitmap bitmap = FileUtils.getBitmapByPath(picPath.get(0));
                    if (bitmap != null) {
                        GarraDorHelper.garraDorForCheck(bitmap);
                        bitmap.recycle();
                    }
                    // only a complete JPEG (starts with FF D8, ends with FF D9) is kept
                    if (null != picBytes && picBytes.length > 0 && (picBytes[0] & 0xFF) == 0xFF
                            && (picBytes[1] & 0xFF) == 0xD8
                            && (picBytes[picBytes.length - 2] & 0xFF) == 0xFF
                            && (picBytes[picBytes.length - 1] & 0xFF) == 0xD9) {
                        // Written to the dated folder; only this file name is used, so a later
                        // frame would overwrite an earlier one, but the method returns after the
                        // first one that reaches the handoff.
                        FileUtils.saveImageByByteAndPath(picBytes, savePath
                                + bestPicName);
                        String destPath = null;
                        if (ValueUtils.isWaterable()
                                && StringUtils.isNotNull(ValueUtils
                                .getWaterTitle())
                                && StringUtils.isNotNull(ValueUtils
                                .getWaterPositions())) {
                            int[] wNums = StringUtils
                                    .stringToInts(ValueUtils
                                            .getWaterPositions());
                            FileUtils.addWatermark(savePath
                                            + bestPicName,
                                    destPath, ValueUtils.getWaterTitle(),
                                    wNums);
                        }

                        // Opening and closing the file confirms it can be read; if that throws,
                        // temp stays null and that null is what loadPicture receives.
                        try {
                            new FileInputStream(savePath
                                    + bestPicName).close();
                            temp = savePath
                                    + bestPicName;

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // capturing covers the handoff so a pause here still reaches toSuccess;
                        // not() restores savePath before toSuccess runs, so the folder toSuccess
                        // deletes from is the base folder, not the dated one.
                        if (loadPicture(temp, isOver)) {
                            capturing = true;
                            saveBestPicture();
                            not();
                            detectController.d();
                            toSuccess();
                            finishStarted = true;
                            capturing = false;
                            try {
                                // Blocks the calling thread for 500 ms after the success activity
                                // has been started and before returning true.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return true;

                        }
                    }
                }
            }
        }
        not();
        return false;

    }

    /**
     * Resets savePath to the base directory: the cache "/dravelin/" folder, or DCIM when useSdcard
     * is set.
     */
    private void not() {
        savePath = useSdcard ? FileUtils.getSdcardPath() + "/DCIM/" :
                getCacheDir().getPath() + "/dravelin/";
    }

    /**
     * Does nothing unless ValueUtils.isNeedRecord is on. Stopping releases the muxer and the audio
     * recorder and nulls muxer; starting creates a muxer at videoPath if none exists, configures
     * audio from the recorder's sample rate, format and channel count and 640x480 video at 24,
     * then starts encoding.
     */
    private void toggleRecording() {
        if (!ValueUtils.isNeedRecord()) {
            return;
        }
        if (recording) {
            recording = false;
            muxer.stopEncoder();
            audioRecordHelper.stopRecord();
            audioRecordHelper.release();
            muxer.release();
            muxer = null;
        } else {
            recording = true;
            if (muxer == null) {
                muxer = AVmediaMuxer.newInstance();
                muxer.initMediaMuxer(videoPath);
            }
            muxer.initAudioEncoder(audioRecordHelper.getaSampleRate(), audioRecordHelper.getPcmForamt(), audioRecordHelper.getaChannelCount());
            muxer.initVideoEncoder(640, 480, 24);
            muxer.startEncoder();
        }
    }

    /**
     * Acts once per arming of mIsRecapture. With result true it sets "-1012" and opens the fail
     * page at once; with false it only plays the failure voice and sets failPending, so the page
     * appears when handlePendingResult runs.
     */
    private void onDetectFail(boolean result) {
        if (mIsRecapture) {
            mIsRecapture = false;
            if (result) {
                LogUtil.i(tag, " +++++ 752 LIVE_CALLBACK_12 ++++");
                resultCode = "-1012";
                gotoFailPage();
            } else {
                failPending = true;
                LogUtil.i(tag, " +++++ 760 LIVE_CALLBACK_12 ++++");
                guideView.playVoice(4, 6);
            }
        }
    }


    /**
     * Called for every guided frame; once a result exists it marks the session as ending. A
     * failure is cleared and finalised through finishDetect(false) when guidance started; a pass
     * is finalised here only when ValueUtils.isNeedCheck is off. finishDetect's own mCanDetect
     * guard stops later frames from repeating the save.
     */
    private void checkDetectResult() {
        if (failed || passed) {
            finishStarted = true;
            if (failed) {
                failed = false;
                if (notSkipBack) {
                    finishDetect(false);
                }
            }
            if (passed) {
                if (!ValueUtils.isNeedCheck() && notSkipBack) {
                    finishDetect(false);
                }
            }
        }
    }

    /**
     * Initialises the engine with the loaded actions and checks the package name, camera hardware
     * and SD card. Only the path where all checks pass returns early; every other path stores a
     * result bundle and finishes: engine code -10 or a package mismatch gives "-1013", another
     * engine error gives "-1012", no camera "-1014" and no SD card "-1015", the last two with
     * RESULT_CANCELED.
     */
    private void initDetect() {
        loadActions();
        int resCode = GarraDorHelper.initSdk(actionOrder);
        currentAction = actionOrder[0];
        Bundle bundle = new Bundle();
        bundle.putByteArray("pic_result", null);
        bundle.putBoolean("check_pass", false);
        bundle.putString("mMove", moveName);
        if (resCode == -10) {
            bundle.putString("mRezion", "-1013");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(Activity.RESULT_OK, intent);
        } else if (resCode != 0) {
            bundle.putString("mRezion", "-1012");
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(Activity.RESULT_OK, intent);
        } else {
            int checkLic = checkLicense();
            Log.e(tag, "checkLic = " + checkLic);
            if (checkLic == 1) {
                bundle.putString("mRezion", "-1013");
                Intent intent = new Intent();
                intent.putExtra("result", bundle);
                setResult(Activity.RESULT_OK, intent);

            } else if (checkLic != 0) {
                bundle.putString("mRezion", "-1012");
                Intent intent = new Intent();
                intent.putExtra("result", bundle);
                setResult(Activity.RESULT_OK, intent);

            } else if (!isBlocked()) {
                GarraDorHelper.setGazeSucceed(false);
                if (!CameraUtils.checkCameraHardware(this)) {
                    CameraUtils.setHasForbidden(true);
                    bundle.putString("mRezion", "-1014");
                    Intent intent = new Intent();
                    intent.putExtra("result", bundle);
                    setResult(Activity.RESULT_CANCELED, intent);
                } else if (SdUtils.isSDCardEnable()) {
                    mediaScanner = new MediaScanner(getApplicationContext());
                    guideView = new ActionController(this, null);
                    bindGuideCallbacks();
                    // Audio capture starts here, before detection; audioData discards the samples
                    // until toggleRecording sets recording, and the muxer writes to
                    // LiveVideos/golang.mp4 after getVideoFile has emptied that folder.
                    if (ValueUtils.isNeedRecord()) {
                        audioRecordHelper = new AudioRecordHelper();
                        audioRecordHelper.prepareAudioRecord();

                        audioRecordHelper.setAudioRecordCallback(this);
                        audioRecordHelper.startRecord();
                        videoPath = getVideoFile("golang.mp4");
                        Log.e(getPackageName(), videoPath);
                        muxer = AVmediaMuxer.newInstance();
                        muxer.initMediaMuxer(videoPath);
                    }
                    return;
                } else {
                    bundle.putString("mRezion", "-1015");
                    Intent intent = new Intent();
                    intent.putExtra("result", bundle);
                    setResult(Activity.RESULT_CANCELED, intent);
                }
            } else {
                bundle.putString("mRezion", "-1013");
                Intent intent = new Intent();
                intent.putExtra("result", bundle);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * Wires ActionController events into the flow. Each listener checks stopped first, and the
     * ones that touch UI state post their work to uiHandler instead of running it on the caller's
     * thread.
     */
    private void bindGuideCallbacks() {
        guideView.setActionSucceedListener(new ActionController.ActionSucceedListener() {
            @Override
            public void onActionSucceed() {
                if (stopped || !actionSucceeded) {
                    return;
                }
                guideView.playVoice(11, 3);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        detectController.a(6, 6);
                    }
                });
            }
        });
        guideView.setGuideFinishListener(new ActionController.GuideFinishListener() {
            @Override
            public void onGuideFinish() {
                if (!stopped) {
                    // Marks the end of the spoken guide: movingPhase ends the delayedStartTask
                    // window, and guideStarted lets onPreviewFrame set guideFinished once the
                    // guide reaches state 6.
                    moveStarted = false;
                    movingPhase = true;
                    guideStarted = true;
                }
            }
        });
        guideView.setActionTimeoutListener(new ActionController.ActionTimeoutListener() {
            @Override
            public void onActionTimeout() {
                if (!stopped && uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            gotoFailPage();
                        }
                    });
                }
            }
        });
        guideView.setActionAdvanceListener(new ActionController.ActionAdvanceListener() {
            @Override
            public void onActionAdvance() {
                if (!stopped) {
                    // Moves to the next action; when the index reaches actionOrder.length nothing
                    // is posted, and the session ends through the pass callback instead.
                    actionIndex++;
                    if (actionIndex < actionOrder.length) {
                        actionSucceeded = false;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted runnable reads actionIndex when it runs, so it uses
                                // the index at that moment, not the one just computed.
                                onActionChanged(actionOrder[actionIndex - 1], actionOrder[actionIndex]);
                            }
                        });
                    }
                }
            }
        });
        guideView.setFinishListener(new ActionController.FinishListener() {
            @Override
            public void onFinish() {
                if (!stopped) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            detectController.d();
                            toSuccess();
                        }
                    });
                    // Set immediately, before the posted toSuccess runs, so frames arriving in
                    // between cannot start another ending.
                    finishStarted = true;
                    capturing = false;
                }
            }
        });
    }

    /**
     * Registers two static listeners on detectController's class: the first finishes the activity
     * once, the second ends the session as a timeout with "-1006" and, if guidance had started,
     * re-arms mIsRecapture so onDetectFail reports even after an earlier failure was announced.
     */
    private void bindProgressCallbacks() {
        b.a(new b.a() {
            @Override
            public void a() {
                if (!finishStarted) {
                    finishStarted = true;
                    finish();
                }
            }
        });

        b.a(new b.b_2() {
            @Override
            public void a() {
                previewEnabled = false;
                resultCode = "-1006";
                LogUtil.i(tag, "showProgressbar(), mRezion = " + resultCode);
                finishStarted = true;
                if (notSkipBack) {
                    mIsRecapture = true;
                    onDetectFail(false);
                }
            }
        });
    }


    /**
     * Creates savePath if needed and writes picBytes there as bestPic.jpg, overwriting the copy
     * saved earlier in saveBestPictures.
     */
    private void saveBestPicture() {
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileUtils.saveImageByByteAndPath(picBytes, savePath
                + bestPicName);
    }


    /**
     * Opens the fail page with the current resultCode and clears failPending so
     * handlePendingResult does not open it a second time.
     */
    private void gotoFailPage() {
        toFail();
        finishStarted = true;
        failPending = false;
    }

    /**
     * Called from onPause. After a camera failure it just finishes; otherwise it stops frame
     * handling, deletes the cache folders, resets FileUtils indices and the engine's method flag,
     * and, if no result has been produced yet, ends the session: finishDetect(true) once guidance
     * had started, which without a pass reaches onDetectFail(true) and a "-1012" fail page, or a
     * plain finish before that.
     */
    private void releaseForCommon() {
        if (cameraError && initDone) {
            finish();
        } else {
            LogUtil.i(tag, " +++++ 706 releaseForCommon ++++" + " notSkipBack = " + notSkipBack + " hasFinishStart = " + finishStarted);
            stopped = true;
            detectController.f();
            FileUtils.deleteFile(FileUtils.getCachePath(), (String) null);
            FileUtils.deleteFile(getCacheDir().getPath() + "/dravelin/", (String) null);
            FileUtils.setmSaveBitmapIndex(0);
            FileUtils.setTmpIndex(0);
            GarraDorHelper.setHasSetMethod(false);
            if (guideView != null) {
                guideView.release();
            }
            if (!finishStarted) {
                if (notSkipBack) {
                    notSkipBack = false;
                    LogUtil.i(tag, "+++++ 1033 LIVE_CALLBACK_12 ++++");
                    finishDetect(true);
                } else {
                    finish();
                }
            }
            System.gc();
            handlePendingResult();
        }
    }

    /**
     * Delivers a result that was deferred when the pause arrived: a voice-announced failure or a
     * success handoff that was still in progress.
     */
    private void handlePendingResult() {
        if (failPending) {
            toFail();
        }
        if (capturing) {
            toSuccess();
        }
    }

    /**
     * Decodes picBytes, re-encodes it as JPEG of at most 30 KB and sends it as "pic_result". If
     * the bytes do not decode to an image, for example after the PGP step in saveCaptureImage,
     * BitmapFactory returns null, compressBitmap returns null and "check_pass" is false. picBytes
     * must be non-null because its length is read before decoding.
     */
    private void toSuccess() {

        Bitmap btmp = null;
        String successUrl = "com.garrador.LiveSuccessActivity";

        byte[] tmp = picBytes;
        btmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
        picBytes = compressBitmap(btmp, 30);
        Bundle bundle = new Bundle();
        bundle.putByteArray("pic_result", picBytes);
        try {
            Log.i("VVVVVVV", "vvvvvvv");
        } catch (Exception e) {
        }
        if (picBytes != null) {
            bundle.putBoolean("check_pass", true);
        } else {
            bundle.putBoolean("check_pass", false);
        }
        // Opens LiveSuccessActivity by class name when it is on the class path; otherwise the
        // bundle is returned through setResult to the caller.
        ClassLoader classLoader = GarraDorActivity.class.getClassLoader();
        try {
            Class<?> checkClass = classLoader.loadClass(successUrl);
            Intent intent = new Intent(this, checkClass);
            intent.putExtra("result", bundle);
            startActivity(intent);
            LogUtil.i(tag, "toSuccess() mRezion = " + resultCode);
        } catch (ClassNotFoundException e) {
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(Activity.RESULT_OK, intent);
            LogUtil.i(tag, "toSuccess()_RESULT_OK mRezion = " + resultCode);
        }
        FileUtils.deleteFile(savePath, (String) null);
        finish();

    }


    /**
     * Builds the failure bundle with the current moveName and resultCode and opens
     * LiveFailActivity by class name, or returns the bundle through setResult when that class is
     * absent, then clears savePath and finishes.
     */
    private void toFail() {

        Bundle bundle = new Bundle();
        bundle.putByteArray("pic_result", null);
        bundle.putBoolean("check_pass", false);
        bundle.putString("mMove", moveName);
        bundle.putString("mRezion", resultCode);
        String failUrl = "com.garrador.LiveFailActivity";
        ClassLoader classLoader = GarraDorActivity.class.getClassLoader();
        try {
            Class<?> checkClass = classLoader.loadClass(failUrl);
            Intent intent = new Intent(this, checkClass);
            intent.putExtra("result", bundle);
            startActivity(intent);
            LogUtil.i(tag, "toFail() mRezion = " + resultCode);
        } catch (ClassNotFoundException e) {
            Intent intent = new Intent();
            intent.putExtra("result", bundle);
            setResult(Activity.RESULT_OK, intent);
            LogUtil.i(tag, "toFail()_RESULT_OK mRezion = " + resultCode);
        }
        FileUtils.deleteFile(savePath, (String) null);
        finish();
    }

    /**
     * Runs only once; it re-enables the preview and sets notSkipBack so that later failures and
     * passes reach finishDetect.
     */
    private void startActionDetect() {
        if (guideAllowed) {
            guideAllowed = false;
            previewEnabled = true;
            notSkipBack = true;
            startGuiding();
        }
    }

    /**
     * guiding is set before anything else, so the next frame already takes the action branch; the
     * first action is posted with a 1 ms delay so it runs on uiHandler's thread.
     */
    private void startGuiding() {
        guiding = true;
        detectController.b();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                startFirstAction();
            }
        };
        uiHandler.postDelayed(task, 1l);
    }

    /**
     * Starts a round from the first action, using that code as both previous and current for
     * onActionChanged.
     */
    private void startFirstAction() {
        if (!stopped) {
            successCount = 0;
            actionIndex = 0;
            onActionChanged(actionOrder[0], actionOrder[0]);
            notSkipBack = true;
        }
    }

    /**
     * Empties the cached frames and resets LiveDetector so frames from before a continuity break
     * are not used.
     */
    private void clearFaceCache() {
        faceCacheMain.clear();
        LiveDetector.reset();

    }

    /**
     * Creates LiveVideos in external storage or, if it exists, deletes each entry directly inside
     * it, then returns the path for name there; a sub-folder with files in it is not removed by
     * File.delete.
     */
    public String getVideoFile(String name) {

        File file = new File(Environment.getExternalStorageDirectory(), "LiveVideos");

        if (!file.exists()) {

            file.mkdirs();

        } else {

            File[] list = file.listFiles();
            int len = list == null ? 0 : list.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    list[i].delete();
                }
            }
        }

        return new File(file, name).getAbsolutePath();

    }

    /**
     * Deletes the cache folders, drops references to caches, views and helpers, and detaches every
     * ActionController listener so it can no longer call into this activity; onDestroy calls it
     * before unregistering the GarraDorHelper callbacks.
     */
    void releaseResources() {
        FileUtils.deleteFile(FileUtils.getCachePath(), (String) null);
        FileUtils.deleteFile(getCacheDir().getPath() + "/dravelin/", (String) null);
        if (faceCacheMain != null) {
            faceCacheMain = null;
        }
        if (faceCacheA != null) {
            faceCacheA = null;
        }
        if (faceCacheB != null) {
            faceCacheB = null;
        }
        if (faceCacheC != null) {
            faceCacheC = null;
        }
        if (faceCacheD != null) {
            faceCacheD = null;
        }
        if (faceCacheE != null) {
            faceCacheE = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
        if (guideView != null) {
            guideView.setActionSucceedListener(null);
            guideView.setGuideFinishListener(null);
            guideView.setActionTimeoutListener(null);
            guideView.setActionAdvanceListener(null);
            guideView.setFinishListener(null);
            guideView = null;
        }
        if (faceRect != null) {
            faceRect = null;
        }
        if (mediaScanner != null) {
            mediaScanner = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder = null;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (stopped) {
            return;
        }
        UvcInputAPI.UVCYuvSPMirror(640, 480, data, 90, 1);

        if (this.mirrorPreview || this.flipPreview) {
            UvcInputAPI.UVCYuvFlip(640, 480, data);
        }

        if (recording && muxer != null) {
            muxer.putVideoData(data);
        }

        try {
            if (!guiding) {
                // Without guidance enabled, the first frame starts guiding directly; startGuiding
                // sets guiding, so this branch runs once.
                if (ValueUtils.isNeedGuide()) {
                    int[] nextArray = new int[1];
                    nextArray[0] = 6;
                    GarraDorHelper.garraDorSetMethod(nextArray);
                    currentAction = 6;
                    GarraDorHelper.startGarraDor(data, null);
                    if (!warmingUp) {
                        FaceDetect.FaceResult faceResult = LiveDetector.detectFace(faceRect, data, true);
                        if (faceResult != null) {
                            faceCacheMain.add(new ImageQuality(faceResult), data);
                        }
                    }
                } else {
                    if (!stopped) {
                        startGuiding();
                    }
                }
            } else {
                // The first guided frame cancels the 60-second countdown, so it only limits the
                // time before guidance begins.
                if (countdown != null) {
                    countdown.stop();
                    countdown = null;
                }
                if (!previewEnabled) {
                    return;
                }
                // Turns the guide-finished signal into guideFinished once ActionController reports
                // state 6; from then on frames are judged.
                if (guideStarted && guideView.getState() == 6) {
                    guideStarted = false;
                    guideFinished = true;
                }
                if (!passed && guideFinished && !failed) {
                    // getFps is read before startGarraDor and written back with setFps afterwards.
                    // While the current action is 0, frames are cached only when that value is
                    // even, for example 4 yes and 5 no.
                    int tmpIndex = GarraDorHelper.getFps();
                    GarraDorHelper.startGarraDor(data, null);
                    if (currentAction == 0) {
                        if (tmpIndex % 2 == 0) {
                            FaceDetect.FaceResult bestFace = LiveDetector.detectFace(faceRect, data, false);
                            if (bestFace != null) {
                                float fBestScore = bestFace.score;
                                faceCacheMain.add(new ImageQuality(bestFace), data);
                            }
                        }
                    }
                    GarraDorHelper.setFps(tmpIndex);
                }
                checkDetectResult();


            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            failed = true;
        }


    }

    /**
     * Encodes at JPEG quality 100 and lowers the quality by 5 until the output fits maxKb * 1024
     * bytes; with maxKb 30 the limit is 30720 bytes, so if quality 100 gives 80000 bytes and 85
     * gives 29000, the loop stops at 85 after four encodes. Returns null for a null image or a
     * non-positive limit.
     */
    public static byte[] compressBitmap(Bitmap image, int maxKb) {
        if (image == null || maxKb <= 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        while (true) {
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (baos.toByteArray().length <= maxKb * 1024) {
                break;
            }
            // reset discards the rejected encoding so only the last one is kept in the stream.
            baos.reset();
            options -= 5;
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Maps the new action code to its guide prompt, voice and moveName; codes 3 and 4 only play a
     * voice, and other codes only run the delayed step. One second later, if the engine wrapper
     * exists, the engine is switched to the action at actionIndex, the gaze timer is scheduled and
     * frames are accepted again.
     */
    private void onActionChanged(int firstIndex, int secondIndex) {
        if (!stopped) {
            switch (secondIndex) {
                case 9:
                    detectController.a(firstIndex, 9);
                    guideView.playVoice(9, 12);
                    moveName = "b";
                    break;
                case 7:
                    detectController.a(firstIndex, 7);
                    guideView.playVoice(7, 13);
                    moveName = "o";
                    break;
                case 3:
                    guideView.playVoice(6, 10);
                    moveName = "l";
                    break;
                case 1:
                    detectController.a(firstIndex, 1);
                    guideView.playVoice(0, 8);
                    moveName = "s";
                    break;
                case 0:
                    detectController.a(firstIndex, 0);
                    guideView.playVoice(2, 7);
                    moveName = "g";
                    break;
                case 2:
                    detectController.a(firstIndex, 2);
                    guideView.playVoice(1, 9);
                    moveName = "n";
                    break;
                case 4:
                    guideView.playVoice(12, 11);
                    moveName = "r";
                    break;
                default:
                    break;

            }

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when onPause has already cleared the engine wrapper, so a late
                    // runnable does not re-arm detection after teardown.
                    if (GarraDorHelper.getmFaceGarraDorWrapper() != null) {
                        int[] nextArray = new int[1];
                        nextArray[0] = actionOrder[actionIndex];
                        GarraDorHelper.garraDorSetMethod(nextArray);
                        currentAction = actionOrder[actionIndex];
                        scheduleDetectEnable();
                        previewEnabled = true;

                    }
                }
            }, 1000L);
        }

    }

    /**
     * Posted 2000 ms after the camera opens. If guidance has not begun, it sets timedOut and opens
     * the window in which continuity failures clear the cache and quality-check success is
     * ignored, then plays a prompt; while retryPending is set it reposts itself instead.
     */
    private Runnable delayedStartTask = new Runnable() {
        @Override
        public void run() {
            if (guiding || stopped || moveStarted) {
                return;
            }
            if (!retryPending) {
                timedOut = true;
                moveStarted = true;
                movingPhase = false;
                guideView.playVoice(10, 2);
            } else {
                uiHandler.post(delayedStartTask);
            }

        }
    };

    /**
     * Only for action 0: after 2.5 s it tells GarraDorHelper that gaze succeeded; initDetect and
     * onPause set that flag back to false.
     */
    private void scheduleDetectEnable() {
        if (currentAction == 0) {
            Runnable heartbeatRunnable = new Runnable() {
                @Override
                public void run() {
                    GarraDorHelper.setGazeSucceed(true);
                }
            };
            uiHandler.postDelayed(heartbeatRunnable, 2500L);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    /**
     * Runs once per session because of mCanDetect and stops accepting frames. If saving fails, a
     * pass is reported as "-1007", and onDetectFail either opens the fail page (isOver true) or
     * announces the failure by voice.
     */
    private void finishDetect(boolean isOver) {
        if (!mCanDetect) {
            return;
        }
        mCanDetect = false;
        previewEnabled = false;
        if (!saveBestPictures(isOver)) {
            if (passed) {
                resultCode = "-1007";
            }
            onDetectFail(isOver);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        ValueUtils.setDebug(true);
        FileUtils.deleteFile(getCacheDir().getPath(), (String) null);
        if (!useSdcard) {
            savePath = getCacheDir().getPath() + "/dravelin/";
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("TEST", "Granted");
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
        uiHandler = new Handler(this);
        FileUtils.init(this);
        initDone = false;
        Bundle bundleExtra = getIntent().getBundleExtra("comprehensive_set");
        if (bundleExtra != null) {
            // The bundle's selectActionsNum defaults to "3" and must parse as an integer, or
            // parseInt throws during onCreate.
            ToolUtils.getInstance().setAnctionNom(bundleExtra, Integer
                    .parseInt(bundleExtra.getString("selectActionsNum", "3")));
        }
        initDetect();
        initViews(bundleExtra);
        initDone = true;
        bindProgressCallbacks();
        registerDetectCallbacks(true);

        deviceModel = Build.MODEL.replaceAll(" ", "");
        modelCompact = Build.MODEL.replaceAll(" ", "");
        this.modelCompactAlt = Build.MODEL.replaceAll(" ", "");

        // Keeps the first three characters of the model name on Huawei devices whose model name is
        // longer than three characters, so a model such as "ATH-XX00" matches the "ATH" exclusion
        // below.
        if (Build.MODEL.length() > 3 && Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            modelPrefix = Build.MODEL.substring(0, 3);
        }

        // Preview frames are flipped without a front camera and on these models
        if (hasFrontCamera() && !deviceModel.equalsIgnoreCase("Nexus6P") &&
                !deviceModel.equalsIgnoreCase("Nexus6") &&
                !deviceModel.equalsIgnoreCase("Nexus6p") &&
                !Build.MODEL.equals("ATH-TL00") &&
                !Build.MODEL.equals("ATH-UL00") &&
                !Build.MODEL.equals("ATH-AL00") &&
                !Build.MODEL.equals("ATH AL00") &&
                !Build.MODEL.equals("N1T") &&
                !modelPrefix.equals("ATH") &&
                !Build.MODEL.equals("20151129Q") &&
                !modelCompact.equalsIgnoreCase("OPPON3") &&
                !modelCompact.equalsIgnoreCase("OPPON5117") &&
                !modelCompact.equalsIgnoreCase("OPPON5209") &&
                !modelCompact.equalsIgnoreCase("OPPON5207") &&
                !modelCompact.equalsIgnoreCase("oppon1")) {
            this.flipPreview = false;
        } else {
            this.flipPreview = true;
        }

        // Compares the first seven characters of the space-free model with "x98plus" only when the
        // name has at least eight, so a model named exactly "x98plus" leaves mirrorPreview false.
        if (this.modelCompactAlt.length() >= 8) {
            String modelHeader = this.modelCompactAlt.substring(0, 7);
            if (modelHeader.equalsIgnoreCase("x98plus")) {
                this.mirrorPreview = true;
            } else {
                this.mirrorPreview = false;
            }
        }
        // A device whose only camera reported by ToolUtils is the back one is flipped, whatever
        // the model checks decided.
        if (!ToolUtils.hasFrontFacingCamera() && ToolUtils.hasBackFacingCamera()) {
            this.flipPreview = true;
        }
        if (countdown == null) {
            countdown = new CountDownHelper(60000, 1000);
        }
        // Starts the 60-second countdown at one-second ticks; reaching zero before guidance
        // reports "-1001".
        countdown.restart();

    }

    /**
     * Created only when ValueUtils.isNeedRecord is on; toggleRecording and onDestroy use it only
     * under the same setting.
     */
    AudioRecordHelper audioRecordHelper;


    @Override
    public void audioData(byte[] bytes) {
        if (!recording) {
            return;
        }
        if (muxer != null) {
            muxer.putAudioData(bytes);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ValueUtils.isNeedRecord()) {
            if (muxer != null) {
                recording = false;
                muxer.stopEncoder();
                audioRecordHelper.stopRecord();
                audioRecordHelper.release();
                muxer.release();
                muxer = null;
            }
        }
        if (countdown != null) {
            countdown.stop();
            countdown = null;
        }
        try {
            String path = getCacheDir().getPath() + "/dravelin/bes.jpg";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            CameraUtils.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "摄像头关闭失败！", Toast.LENGTH_LONG).show();
        }
        FileUtils.deleteFile(savePath, bestPicName);
        releaseResources();
        registerDetectCallbacks(false);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detectController.f();
        releaseForCommon();
        try {
            CameraUtils.stopCamera();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "摄像头关闭失败！", Toast.LENGTH_SHORT).show();
        }
        GarraDorHelper.setGazeSucceed(false);
        detectState = 0;
        GarraDorHelper.setmFaceGarraDorWrapper(null);
        faceCacheMain.clear();
        faceCacheA.clear();
        faceCacheB.clear();
        faceCacheC.clear();
        faceCacheD.clear();
        faceCacheE.clear();
        if (logcatManager != null) {
            logcatManager.stop();
        }
        if (countdown != null) {
            countdown.stop();
            countdown = null;
        }
        System.gc();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int arg1, int arg2,
                               int arg3) {
        previewEnabled = false;
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.setTmpIndex(0);
        try {
            CameraUtils.startPreView(this, this, uiHandler);
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.setHasForbidden(true);
            if (!cameraError) {
                cameraError = true;
                Log.i("mymix", "4444ddddddd");
                showToast(getResources().getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_camera_not_start")));
            }
            finish();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            LogUtil.i(tag, "openCameranew before");
            if (CameraUtils.openCamera(this, surfaceHolder)) {
                surfaceHolder.setKeepScreenOn(true);
                CameraUtils.setHasForbidden(false);
                cameraError = false;
                guideStarted = true;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        warmingUp = false;
                    }
                }, 1000l);
                uiHandler.postDelayed(delayedStartTask, 2000l);
                LogUtil.i(tag, "openCameranew after");
            } else {
                Log.i("mymix", "555555dddddd");
                Log.i("mymix", Build.MODEL);
                if (initDone) {
                    initDone = false;
                    CameraUtils.setHasForbidden(true);
                    if (!cameraError) {
                        cameraError = true;
                        // Both calls go to the shared toast, so the second text replaces the first
                        // one.
                        showToast("12");
                        showToast(getResources().getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_camera_not_start")));
                    }
                    finishStarted = true;
                    finish();
                }
            }

        } catch (Exception e) {
            Log.i("mymix", "66666dddddd");
            e.printStackTrace();

            if (initDone) {
                initDone = false;
                CameraUtils.setHasForbidden(true);
                if (!cameraError) {
                    cameraError = true;
                    showToast("13");
                    showToast(getResources().getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_camera_not_start")));
                }
                finish();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(false);
            surfaceHolder.removeCallback(this);
        }

        try {
            CameraUtils.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "摄像头关闭失败！", Toast.LENGTH_LONG).show();
            CameraUtils.setHasForbidden(true);
            if (!cameraError) {
                cameraError = true;
                showToast("14");
                showToast(getResources().getString(FileUtils.getResIdByTypeAndName(getApplicationContext(), "string", "htjc_camera_not_start")));
            }
            finish();
        }

    }

    /**
     * One-second countdown driven by a java.util.Timer. Ticks run on the timer thread and post the
     * UI work to uiHandler; when the count reaches zero, a "-1001" failure is sent to
     * FailActivity, or through setResult when that class is absent, and the activity finishes.
     */
    class CountDownHelper {
        private int totalMillis = 10 * 1000;
        private int tickMillis = 1000;
        public int remainSeconds = 0;
        private Timer timer = null;
        private TimerTask timerTask = null;

        public CountDownHelper(int totalMillis, int tickMillis) {
            this.totalMillis = totalMillis;
            this.tickMillis = tickMillis;
            // Whole seconds from the total: 60000 ms gives 60; the int division already drops any
            // remainder, so Math.floor does not change it.
            this.remainSeconds = ((Double) Math.floor(totalMillis / 1000)).intValue();
        }

        /**
         * Cancels any running timer first, so restart never leaves two timers ticking; a cancelled
         * Timer cannot be reused, which is why a new Timer and TimerTask are created.
         */
        public void start() {
            stop();

            if (timer == null)
                timer = new Timer();

            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        // The timer also cancels itself after the activity has been stopped.
                        if (stopped) {
                            stop();
                            return;
                        }
                        // With 1000 ms ticks each run subtracts 1, so after 60 ticks the posted
                        // runnable sees 0 and reports the timeout; it reads remainSeconds when it
                        // runs, on the UI thread.
                        if (remainSeconds > 0) {
                            remainSeconds -= ((Double) Math.floor(tickMillis / 1000)).intValue();//实际剩余时间（秒）
                            LogUtil.i("info", "倒计时---" + remainSeconds);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (remainSeconds == 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putByteArray("pic_result", null);
                                        bundle.putBoolean("check_pass", false);
                                        bundle.putString("mMove", moveName);
                                        bundle.putString("mRezion", "-1001");
                                        ClassLoader classLoader = GarraDorActivity.class.getClassLoader();
                                        try {
                                            Class<?> checkClass = classLoader.loadClass("com.garrador.FailActivity");
                                            Intent intent = new Intent(GarraDorActivity.this, checkClass);
                                            intent.putExtra("result", bundle);
                                            startActivity(intent);
                                            LogUtil.i(tag, "toFail() mRezion = " + resultCode);
                                        } catch (ClassNotFoundException e) {
                                            Intent intent = new Intent();
                                            intent.putExtra("result", bundle);
                                            setResult(Activity.RESULT_OK, intent);
                                            LogUtil.i(tag, "toFail()_RESULT_OK mRezion = " + resultCode);
                                        }
                                        stop();
                                        finish();
                                    }
                                }
                            });
                            return;
                        }

                        // Reached only on a tick where the count is already 0, which cancels the
                        // timer.
                        stop();
                    }
                };
            }

            // The first tick comes after one interval, not immediately, and then repeats every
            // tickMillis.
            if (timer != null && timerTask != null)
                timer.schedule(timerTask, tickMillis, tickMillis);
        }

        /**
         * The null checks allow repeated calls, as start, the task itself and the activity all
         * call it.
         */
        public void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }

        public void restart() {
            start();
        }
    }

    /**
     * Created with the instance; onCreate restarts it, and the first guided frame, onPause and
     * onDestroy stop it and set it to null.
     */
    private CountDownHelper countdown = new CountDownHelper(60000, 1000);
}
