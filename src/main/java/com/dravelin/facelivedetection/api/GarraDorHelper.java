/*
 * Runs face liveness and face-quality checks by wrapping native face detection, illumination and
 * liveness engines in static methods that report through static single-listener callback slots.
 * initSdk creates the engines and starts the first action from its positions array. Each camera
 * frame then goes to startGarraDor, which hands it to the liveness wrapper and turns the returned
 * state into at most one callback, with the no-face and multi-face states held back by frame
 * counters. garraDorSetMethod switches the current action and re-arms the pass callback. The
 * qualityCheckForGuide variants detect a face, test that it sits inside a guide area and is lit
 * well enough, and count consecutive good frames in guidePassNum until the configured count fires
 * the success callback. All state is static and shared, and most methods use mFaceDetect, so
 * initSdk must run before them and unInitSdk releases the engines.
 */
package com.dravelin.facelivedetection.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import com.dravelin.FaceSDK.FaceGarraDor;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.IllumineDetect;
import com.dravelin.facedetectv1small.GarraDor;
import com.garrador.data.DetectConfig;
import com.garrador.utils.FileUtils;
import com.garrador.utils.LogUtils2;

import java.io.File;
import java.nio.ByteBuffer;

public class GarraDorHelper {

    /*
   普通的人脸识别回调
    */
    public interface GarraDorHelperNewCallback {
        void onResult(int res);                 //结果比较简单，直接返回结果

        void onResult(int res, Object obj);     //结果比较复杂，返回质量分
    }

    public interface QualityCheckCallback {
        void onResult(int res);         //只返回代码，比如说光线较暗，较亮，位置如何移动，高度调整

        void onResult();                //只返回提示（使用人脸框，警告框等方式来调整位置等）
    }

    /**
     * Action codes are passed in initSdk's positions and in methodIdx[0] of garraDorSetMethod;
     * ACTION_IDLE (6) gets special handling in garraDorSetMethod, and ACTION_GAZE (0) allows the
     * gazeSucceed shortcut in startGarraDor.
     */
    public static final int ACTION_GAZE = 0;   /* 三维运动证活 */
    public static final int ACTION_SHAKE = 1;   /* 三维运动证活 */
    public static final int ACTION_NOD = 2;   /* 三维运动证活 */
    public static final int ACTION_LEFT = 3;   /* 三维运动证活 */
    public static final int ACTION_RIGHT = 4;   /* 三维运动证活 */
    public static final int ACTION_3DDECT_IN_MOVE = 5;   /* 运动态3D证活 */
    public static final int ACTION_IDLE = 6;   /* 三维运动证活 */
    public static final int ACTION_OPENMOUTH = 7;   /* 三维运动证活 */
    public static final int ACTION_BLINK = 9;   /*  单眨眼证活 */
    /**
     * Action order; initSdk replaces it with the caller's array, and only positions[0] is read
     * here, as the first action given to the engine.
     */
    private static int[] positions = {ACTION_GAZE, ACTION_SHAKE, ACTION_NOD};
    /**
     * Starts at 10, which matches no ACTION_ constant, so the gaze shortcut in startGarraDor stays
     * off until garraDorSetMethod sets action 0; a pass sets it back to 10.
     */
    private static int curActionIndex = 10;
    /**
     * Makes the pass callback fire only once per action: initSdk and any non-idle
     * garraDorSetMethod set it false, and a pass or an idle action sets it true.
     */
    private static boolean isActioned;
    /**
     * The three engine fields are created by initSdk and nulled by unInitSdk; every method except
     * startGarraDor and garraDorSetMethod uses mFaceDetect directly, so initSdk must come first.
     */
    private static FaceDetect mFaceDetect = null;
    private static FaceGarraDorWrapper mFaceGarraDorWrapper;
    /**
     * Only stored and read through its accessors here.
     */
    private static boolean hasSetMethod;
    /**
     * Each callback slot holds one listener; a setter replaces it, and a null slot means that
     * event is skipped.
     */
    private static NoFaceCallBack noFaceCallback = null;
    private static NotSingleFaceCallback notSingleFaceCallback = null;
    private static BadMovementCallback badMovementCallback = null;
    private static BadColorCallback badColorCallback = null;
    private static Bad3DStructureCallback bad3dStructureCallback = null;
    private static BadContinuityCallback badContinuityCallback = null;
    private static NotLiveCallback notLiveCallback = null;
    private static GarraDorPassCallback garraDorPassCallback = null;
    private static QualityCheckValidCallback qualityCheckValidCallback = null;
    private static UnderExposureCallback underExposureCallback = null;
    private static OverExposureCallback overExposureCallback = null;
    private static QualityCheckFailCallback qualityCheckFailCallback = null;
    private static QualityCheckSucessCallback qualityCheckSucessCallback = null;
    /**
     * Count no-face and multi-face frames in startGarraDor; each is cleared when its callback
     * fires or when a one-face frame arrives.
     */
    private static int noFaceNum = 0;
    private static int multiFaceNum = 0;
    /**
     * Face count from the last run of the deprecated qualityCheckForGuide, read through
     * getFaceNum.
     */
    private static int faceNum = 0;
    /**
     * Consecutive well-lit frames with the face inside the guide; any failed frame sets it to 0,
     * and reaching DetectConfig.getGuidePassCount() fires success and sets it to 0.
     */
    private static int guidePassNum = 0;
    /**
     * Output buffers of 10 entries that liveDetecting fills for each frame; initSdk rebuilds them,
     * and the newer qualityCheckForGuide replaces rect with a 20-entry array.
     */
    private static PointF[] point = new PointF[10];
    private static FaceDetect.THIDFaceRect[] rect = new FaceDetect.THIDFaceRect[10];
    /**
     * Set from outside through setFps and set to 0 when a liveness pass happens.
     */
    private static int fps = 0;
    /**
     * When true and the current action is 0, a one-face frame counts as a pass even if the engine
     * has not reported IsLive.
     */
    private static boolean gazeSucceed = false;
    private static IllumineDetect mIllumineDetect;
    private static final String TAG = GarraDorHelper.class.getSimpleName();

    /**
     * Completion callback that does nothing, given to savePicByBlur; the deprecated guide check
     * decodes the saved file right after that call instead of waiting on this callback.
     */
    static FileUtils.SaveCallback mFileCallback = new FileUtils.SaveCallback() {
        @Override
        public void onResult() {
        }
    };

    public static int getFaceNum() {
        return GarraDorHelper.faceNum;
    }

    public interface QualityCheckValidCallback {
        void onQualityCheckValid();
    }

    public interface QualityCheckSucessCallback {                   //回调，用于应用取两个检测结果做自己的事情，比如启动抓拍，启动活体检测
        void onQualityCheckSucess();
    }

    public interface QualityCheckFailCallback {
        void onQualityCheckFail();
    }

    public interface NoFaceCallBack {
        void onNoFaceResult();
    }

    public interface NotSingleFaceCallback {
        void onNotSingleFaceResult();
    }

    public interface BadMovementCallback {
        void onBadMovementTypeResult();
    }

    public interface BadColorCallback {
        void onBadColorResult();
    }

    public interface Bad3DStructureCallback {
        void onBad3DStructureResult();
    }

    public interface BadContinuityCallback {
        void onBadContinuityResult();
    }

    public interface NotLiveCallback {
        void onNotLiveCallback();
    }

    public interface GarraDorPassCallback {
        void onGarraDorPass();
    }

    public interface UnderExposureCallback {
        void onUnderExposure();
    }

    public interface OverExposureCallback {
        void onOverExposure();
    }

    /**
     * Stores the action list and sets up the algorithm with positions[0] as the first action, so
     * positions must not be empty. The detectors and wrapper are created only when absent, so
     * repeat calls reuse them until unInitSdk, while the point and rect arrays are rebuilt on
     * every call. Returns the code from garraDorInit.
     */
    public static int initSdk(int[] positions) {
        // The caller's array is stored by reference, so later changes to it are visible here.
        GarraDorHelper.positions = positions;
        for (int i = 0; i < positions.length; i++) {
            LogUtils2.d(TAG, "48 positions[" + i + "] = " + positions[i]);
        }
        /*
        画活体检测使用的人脸框
         */
        for (int i = 0; i < 10; ++i) {
            point[i] = new PointF();
        }
        for (int i = 0; i < 10; ++i) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        // Existing engines are kept, so THIDInitFaceDetect runs only once per FaceDetect instance.
        if (mFaceDetect == null) {
            mFaceDetect = new FaceDetect();
            mFaceDetect.THIDInitFaceDetect();
        }
        if (mIllumineDetect == null) {
            mIllumineDetect = new IllumineDetect();
        }
        if (mFaceGarraDorWrapper == null) {
            mFaceGarraDorWrapper = new FaceGarraDorWrapper();
        }
        int hr = 0;
        FaceGarraDorWrapper.GarraDorParamStruct param = new FaceGarraDorWrapper.GarraDorParamStruct();
        // Frames passed to startGarraDor must be 480 wide and 640 high to match this.
        param.imageWidth = 480;
        param.imageHeight = 640;
        // Frame limit and maximum eye distance come from DetectConfig when the engine starts.
        param.ProcessMaxFrames = DetectConfig.getProcessMaxFrames();
        param.MaxEyeDis = DetectConfig.getMaxEyeDis();
        int[] mt = {positions[0]};
        LogUtils2.d(TAG, "GarraDorHelperNew---第一个动作--" + mt[0]);
        // Cleared before init so the first pass of the new session raises the pass callback.
        isActioned = false;
        hr = mFaceGarraDorWrapper.garraDorInit(param, mt);
        // Method array sent to the reset: [0] first action, [1] to [4] action parameters from
        // DetectConfig, [5] set to 10, rest 0; e.g. positions {2, 0} gives ms[0] = 2. The reset
        // runs whatever hr holds, and hr is then returned.
        int[] ms = new int[10];
        ms[0] = mt[0];
        ms[1] = DetectConfig.getActionParam1();
        ms[2] = DetectConfig.getActionParam2();
        ms[3] = DetectConfig.getActionParam3();
        ms[4] = DetectConfig.getActionParam4();
        ms[5] = 10;
        mFaceGarraDorWrapper.garraDorResetMethod(ms);
        return hr;
    }

    /**
     * Releases each engine and nulls its field so the next initSdk recreates it; a second call
     * finds every field null and does nothing, and startGarraDor returns early afterwards.
     */
    public static void unInitSdk() {
        if (mFaceDetect != null) {
            mFaceDetect.THIDUninitFaceDetect();
            mFaceDetect = null;
        }
        if (mFaceGarraDorWrapper != null) {
            mFaceGarraDorWrapper.garraDorUninit();
            mFaceGarraDorWrapper = null;
        }
        if (mIllumineDetect != null) {
            mIllumineDetect.THIDUnInitIllumineDetect();
            mIllumineDetect = null;
        }
    }

    /*
    核心的方法，每次相当于只判断一帧（活体检测来说），图片从内存中获取
     */
    public static void startGarraDor(byte[] image, GarraDorHelperNewCallback callback) {

        // Before initSdk or after unInitSdk the frame is dropped with no callback.
        if (mFaceGarraDorWrapper == null)
            return;

/*
活体检测
 */

        FaceGarraDorWrapper.RetValueFromAlgo mRetValueFromAlgo = new FaceGarraDorWrapper.RetValueFromAlgo();
        // liveDetecting fills the shared rect and point arrays in place, so getRect shows this
        // frame's boxes.
        mFaceGarraDorWrapper.liveDetecting(image, mRetValueFromAlgo, rect, point);
        // Read before the pass branch, because a pass sets the index to 10.
        int actionIndex = getCurActionIndex();
        // No-face frames are counted since the last one-face frame, and multi-face frames do not
        // clear this count; with a max count of 3 the callback fires on the fourth such frame and
        // the count restarts at 0. If the check is disabled the count keeps growing.
        if (GarraDor.THIDMovementLiveState.NoFace == mRetValueFromAlgo.movementLiveState) {    //未检测到人脸
            noFaceNum++;
            if (noFaceNum > DetectConfig.getNoFaceMaxCount() && DetectConfig.isNoFaceEnabled()) {
                if (noFaceCallback != null) {
                    noFaceCallback.onNoFaceResult();
                }
                noFaceNum = 0;
            }
        } else if (GarraDor.THIDMovementLiveState.NotSingleFace == mRetValueFromAlgo.movementLiveState) {  //检测到多个人脸
            // Held back the same way as no-face: fires only after more than getMultiFaceMaxCount()
            // multi-face frames while the check is enabled.
            multiFaceNum++;
            if (multiFaceNum > DetectConfig.getMultiFaceMaxCount() && DetectConfig.isMultiFaceEnabled()) {
                if (notSingleFaceCallback != null) {
                    notSingleFaceCallback.onNotSingleFaceResult();
                }
                multiFaceNum = 0;
            }
        } else if (1 == mRetValueFromAlgo.faceNum) {
            noFaceNum = 0;
            multiFaceNum = 0;
            // A pass is an IsLive state, or the gaze shortcut when the current action is 0 and
            // setGazeSucceed(true) was called.
            if (GarraDor.THIDMovementLiveState.IsLive == mRetValueFromAlgo.movementLiveState || (0 == actionIndex && gazeSucceed)) {
/*
通过活体检测
 */
                if (!isActioned) {
                    // Marks the action done, zeroes fps, moves the action index to 10 and sets
                    // FileUtils' temp index to 0 before notifying; later IsLive frames are ignored
                    // until garraDorSetMethod re-arms.
                    isActioned = true;
                    fps = 0;
                    setCurActionIndex(10);
                    FileUtils.setTmpIndex(0);
                    if (garraDorPassCallback != null) {
                        garraDorPassCallback.onGarraDorPass();
                    }
                }

            } else if (GarraDor.THIDMovementLiveState.Bad3DStructure == mRetValueFromAlgo.movementLiveState) {    //三维结构不好
                if (bad3dStructureCallback != null) {
                    bad3dStructureCallback.onBad3DStructureResult();
                }
            } else if (GarraDor.THIDMovementLiveState.BadColor == mRetValueFromAlgo.movementLiveState) {  //帧差错误
                if (badColorCallback != null) {
                    badColorCallback.onBadColorResult();
                }
            } else if (GarraDor.THIDMovementLiveState.BadContinuity == mRetValueFromAlgo.movementLiveState) { //一致性错误
                if (badContinuityCallback != null) {
                    badContinuityCallback.onBadContinuityResult();
                }
            } else if (GarraDor.THIDMovementLiveState.FaceDetectError == mRetValueFromAlgo.movementLiveState

                    || GarraDor.THIDMovementLiveState.BadMovementType == mRetValueFromAlgo.movementLiveState

                    || GarraDor.THIDMovementLiveState.GarraDorError == mRetValueFromAlgo.movementLiveState

                    ) {   //运动类型错误
                if (badMovementCallback != null) {
                    badMovementCallback.onBadMovementTypeResult();
                }
            }
        }
    }


    /**
     * Returns the shared array itself, whose contents change with every frame and which the newer
     * qualityCheckForGuide replaces.
     */
    public static FaceDetect.THIDFaceRect[] getRect() {
        return rect;
    }

    @Deprecated
    public static void qualityCheckForGuide(byte[] image, FaceDetect.THIDFaceRect guideTHIDFaceRect, QualityCheckCallback callback) {
        // Saves a blurred copy of the frame as 0.jpg in the cache folder, decodes it, converts it
        // to gray and detects faces, then checks guide placement and lighting; on the paths that
        // reach the end it deletes the file again.
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.savePicByBlur(image, mFileCallback);
        Bitmap bm = BitmapFactory.decodeFile(FileUtils.getCachePath() + File.separator + "0.jpg");
        if (bm == null) {
            return;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        byte[] buff = bitmapToGrayByteArray(bm, width, height);
        System.gc();
        //用人脸检测
        Rect region = new Rect();
        region.left = 0;
        region.top = 0;
        region.right = width;
        region.bottom = height;
        // faceNum[0] goes in as the largest number of faces to report (20) and comes back holding
        // the number found.
        int[] faceNum = new int[1];
        faceNum[0] = 20;  //人脸检测的最多人脸数量
        FaceDetect.THIDFaceRect[] rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; ++i) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        int nRet = mFaceDetect.THIDFaceDetectVer(1, buff, width, height, region, 40, width, rect, faceNum);
        GarraDorHelper.faceNum = faceNum[0];
        LogUtils2.d(TAG, "233 faceNum[0] = " + faceNum[0]);
        if (faceNum[0] > 0) {
            // The face box is mirrored across the width; e.g. width 480 with left 100 and right
            // 300 gives 180 and 380.
            int leftMostDis = width - rect[0].right;
            int rightMostDis = width - rect[0].left;
            LogUtils2.d(TAG, "198 left= " + leftMostDis + " right =  " + rightMostDis);
            // The mirrored box must lie inside the guide box on every side; only then is the
            // lighting measured.
            if (guideTHIDFaceRect.left <= leftMostDis && guideTHIDFaceRect.top <= rect[0].top && guideTHIDFaceRect.right >= rightMostDis && guideTHIDFaceRect.bottom >= rect[0].bottom) {/*人脸在引导框内，鉴别质量*/
                // getCuttedBitmap decodes the same file again, detects again and returns the first
                // face crop, or null when no face is found.
                Bitmap croppedBm = getCuttedBitmap(FileUtils.getCachePath() + File.separator + "0.jpg");
                if (croppedBm == null) {
                    return;
                }
                int withNew = croppedBm.getWidth();
                int heightNew = croppedBm.getHeight();
                byte[] frameData = bitmapToGrayByteArray(croppedBm, withNew, heightNew);
                System.gc();

                float[] faceBrigtness = new float[1];
                faceBrigtness[0] = 0.0f;
                float[] faceBrigtnessVar = new float[1];     //暂时没用，不需要做判断
                faceBrigtnessVar[0] = 0.0f;
                float[] overexpRatio = new float[1];
                overexpRatio[0] = 0.0f;
                float[] underexpRatio = new float[1];    //欠曝
                underexpRatio[0] = 0.0f;
                mIllumineDetect.THIDIllumineDetect(frameData, withNew, heightNew, faceBrigtness, faceBrigtnessVar, overexpRatio, underexpRatio);
                LogUtils2.d(TAG, "平均=" + faceBrigtness[0] + " 方差=" + faceBrigtnessVar[0] + " 过曝=" + overexpRatio[0] + " 欠曝=" + underexpRatio[0]);
                // On the MX4 model the dark limits are eased by 10 brightness and 0.1 dark ratio;
                // e.g. a minimum mean of 70 accepts 60 there.
                if (Build.MODEL.equals("MX4")) {
                    if (faceBrigtness[0] < DetectConfig.getMinBrightMean() - 10.0f || underexpRatio[0] > DetectConfig.getMaxDarkRatio() + 0.1) {  //mx4特殊情况
                        guidePassNum = 0;
                        if (underExposureCallback != null) {
                            underExposureCallback.onUnderExposure();
                        }
                    } else {
                        if (faceBrigtness[0] > DetectConfig.getMaxBrightMean() || overexpRatio[0] > DetectConfig.getMaxOverRatio()) {
                            guidePassNum = 0;
                            if (overExposureCallback != null) {
                                overExposureCallback.onOverExposure();
                            }
                        } else {
                            if (qualityCheckValidCallback != null) {
                                qualityCheckValidCallback.onQualityCheckValid();
                            }
                            ++guidePassNum;
                        }
                    }
                } else {
                    // Underexposure is checked before overexposure, so each frame raises exactly
                    // one of under, over or valid.
                    if (faceBrigtness[0] < DetectConfig.getMinBrightMean() || underexpRatio[0] > DetectConfig.getMaxDarkRatio()) {
                        guidePassNum = 0;
                        if (underExposureCallback != null) {
                            underExposureCallback.onUnderExposure();
                        }
                    } else {
                        if (faceBrigtness[0] > DetectConfig.getMaxBrightMean() || overexpRatio[0] > DetectConfig.getMaxOverRatio()) {
                            guidePassNum = 0;
                            if (overExposureCallback != null) {
                                overExposureCallback.onOverExposure();
                            }
                        } else {
                            if (qualityCheckValidCallback != null) {
                                qualityCheckValidCallback.onQualityCheckValid();
                            }
                            ++guidePassNum;
                        }
                    }
                }
                // With a pass count of 3, the third valid frame in a row fires success and the
                // count restarts at 0.
                if (guidePassNum >= DetectConfig.getGuidePassCount()) {        //连续通过足够帧数，质量检测成功
                    guidePassNum = 0;
                    if (qualityCheckSucessCallback != null) {
                        qualityCheckSucessCallback.onQualityCheckSucess();
                    }
                }
            } else {
                guidePassNum = 0;
                if (qualityCheckFailCallback != null) {
                    qualityCheckFailCallback.onQualityCheckFail();
                }
            }
        } else {
            guidePassNum = 0;
            if (qualityCheckFailCallback != null) {
                qualityCheckFailCallback.onQualityCheckFail();
            }
        }
        LogUtils2.d(TAG, "198 rect[0].left = " + rect[0].left + " rect[0].top = " + rect[0].top
                + " rect[0].right = " + rect[0].right + " rect[0].bottom = " + rect[0].bottom
                + "faceDetectSDK nRet=" + nRet + " FaceNum=" + faceNum[0]);
        // Cleanup: the decoded bitmap is recycled, the save index is reset and 0.jpg is deleted so
        // the next call starts fresh.
        bm.recycle();
        System.gc();
        FileUtils.setmSaveBitmapIndex(0);
        FileUtils.deleteFile(FileUtils.getCachePath(), "0.jpg");
        LogUtils2.d(TAG, "198 guideTHIDFaceRect.left = " + guideTHIDFaceRect.left + " guideTHIDFaceRect.top = " + guideTHIDFaceRect.top
                + " guideTHIDFaceRect.right = " + guideTHIDFaceRect.right + " guideTHIDFaceRect.bottom = " + guideTHIDFaceRect.bottom);
    }

    /**
     * Works on a 480x640 gray frame and always computes the fast quality score of rect[0]; when
     * isShowingFaceRect is false it returns that score without touching callbacks or guidePassNum.
     * Otherwise it returns the score if the face is inside the area, or null if there is no face
     * or the face is outside it.
     */
    public static FaceDetect.THIDFaceQualityScore qualityCheckForGuide(boolean isTablet, byte[] image, boolean isShowingFaceRect) {
        Rect region = new Rect();
        region.left = 0;
        region.top = 0;
        region.right = 480;
        region.bottom = 640;
        int[] faceNum = new int[1];
        faceNum[0] = 20;  //人脸检测的最多人脸数量
        // This replaces the shared rect array with a fresh 20-entry one, so getRect afterwards
        // returns this detection's boxes rather than those from startGarraDor.
        rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; ++i) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        mFaceDetect.THIDFaceDetectVer(1, image, 480, 640, region, 40, 480, rect, faceNum);
        FaceDetect.THIDFaceQualityScore thidFaceQualityScore = new FaceDetect.THIDFaceQualityScore();
        // Box order for THIDGetFaceQualityFast is left, top, right, bottom.
        int[] rectShort = new int[4];
        rectShort[0] = rect[0].left;
        rectShort[1] = rect[0].top;
        rectShort[2] = rect[0].right;
        rectShort[3] = rect[0].bottom;
        mFaceDetect.THIDGetFaceQualityFast(image, rectShort, thidFaceQualityScore, 480, 640);
        if (!isShowingFaceRect) {
            return thidFaceQualityScore;
        }
        if (faceNum[0] > 0) {
            int leftMostDis = 480 - rect[0].right;
            int rightMostDis = 480 - rect[0].left;
            Log.d(TAG, "rect[0].left=" + leftMostDis + "rect[0].top=" + rect[0].top + "rect[0].right=" + rightMostDis + "rect[0].bottom=" + rect[0].bottom);
            // Allowed vertical band of 160 to 480, moved down to 224 to 544 on tablets.
            int yMin = 160;
            int yMax = 480;
            if (isTablet) {
                yMin = 224;
                yMax = 544;
            }
            // The mirrored box must lie between 48 and 432 across; e.g. left 100 and right 300
            // mirror to 180 and 380, and with top 200 and bottom 450 on a phone the face is
            // inside.
            if (0.1 * 480 <= leftMostDis && yMin <= rect[0].top && 0.9 * 480 >= rightMostDis && yMax >= rect[0].bottom) {/*人脸在指定区域内，鉴别质量*/
                float faceBrightMean = thidFaceQualityScore.brightMean;
                // Only brightness is judged here: a mean above 80 counts as a valid frame, and
                // anything else counts as underexposed and restarts the count.
                if (faceBrightMean > 80.0f) {
                    if (qualityCheckValidCallback != null) {
                        qualityCheckValidCallback.onQualityCheckValid();
                    }
                    ++guidePassNum;
                } else {
                    guidePassNum = 0;
                    if (underExposureCallback != null) {
                        underExposureCallback.onUnderExposure();
                    }
                }
                if (guidePassNum >= DetectConfig.getGuidePassCount()) {        //连续通过足够帧数，质量检测成功
                    guidePassNum = 0;
                    if (qualityCheckSucessCallback != null) {
                        qualityCheckSucessCallback.onQualityCheckSucess();
                    }
                }
                return thidFaceQualityScore;
            } else {
                guidePassNum = 0;
                if (qualityCheckFailCallback != null) {
                    qualityCheckFailCallback.onQualityCheckFail();
                }
                return null;
            }
        } else {
            guidePassNum = 0;
            if (qualityCheckFailCallback != null) {
                qualityCheckFailCallback.onQualityCheckFail();
            }
            return null;
        }
    }


    @Deprecated
    public static int qualityCheck(QualityCheckCallback callback) {
        Bitmap bm = FileUtils.getBitmapByPathAndScale(FileUtils.getBestPicPathForSdcard(), 1);
        if (bm == null) {
            return 0;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        byte[] buffs = bitmapToGrayByteArray(bm, width, height);
        System.gc();
        //用人脸检测
        Rect region = new Rect();
        region.left = 0;
        region.top = 0;
        region.right = width;
        region.bottom = height;
        int[] faceNum = new int[1];
        faceNum[0] = 20;  //人脸检测的最多人脸数量
        FaceDetect.THIDFaceRect[] rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; ++i) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        int nRet = mFaceDetect.THIDFaceDetectVer(1, buffs, width, height, region, 40, width, rect, faceNum);
        LogUtils2.d(TAG, "197 faceDetectSDK nRet=" + nRet + "FaceNum=" + faceNum
                + " rect[0].left = " + rect[0].left + " rect[0].top = " + rect[0].top
                + " rect[0].right = " + rect[0].right + " rect[0].bottom = " + rect[0].bottom);
        //判断光照
        if (faceNum[0] > 0) {
            float[] faceBrigtness = new float[1];
            faceBrigtness[0] = 0.0f;
            float[] faceBrigtnessVar = new float[1];     //暂时没用，不需要做判断
            faceBrigtnessVar[0] = 0.0f;
            float[] overexpRatio = new float[1];
            overexpRatio[0] = 0.0f;
            float[] underexpRatio = new float[1];    //欠曝
            underexpRatio[0] = 0.0f;
            Bitmap bmFace;
            // With cutting enabled, the lighting is measured on a crop of the first face;
            // otherwise it is measured on the whole picture, decoded again.
            if (DetectConfig.isCutImage()) {
                bmFace = FileUtils.getCutImage(FileUtils.getBestPicPathForSdcard(), rect[0]);
            } else {
                bmFace = FileUtils.getBitmapByPathAndScale(FileUtils.getBestPicPathForSdcard(), 1);
            }
            int withNew = bmFace.getWidth();
            int heightNew = bmFace.getHeight();
            byte[] frameData = bitmapToGrayByteArray(bmFace, withNew, heightNew);
            mIllumineDetect.THIDIllumineDetect(frameData, withNew, heightNew, faceBrigtness, faceBrigtnessVar, overexpRatio, underexpRatio);
            LogUtils2.d(TAG, "平均=" + faceBrigtness[0] + "方差=" + faceBrigtnessVar[0] + "\n过曝=" + overexpRatio[0] + " 欠曝=" + underexpRatio[0]);
            // Copies three of each pixel's four bytes: pixel i sits at bytes 4i to 4i+3 of buff
            // and goes to bytes 3i to 3i+2 of imgData.
            ByteBuffer buff = ByteBuffer.allocate(width * height * 4);
            bm.copyPixelsToBuffer(buff);
            byte[] imgData = new byte[width * height * 3];
            for (int i = 0; i < width * height; ++i) {
                System.arraycopy(buff.array(), i * 4, imgData, i * 3, 3);
            }
            bmFace.recycle();
        }
        bm.recycle();
        System.gc();
        return faceNum[0];
    }

    /**
     * Decodes the picture at path, detects faces on a gray copy and returns a crop of the first
     * face cut from the file; returns null if the file cannot be decoded or no face is found. The
     * source bitmap is recycled here, and the caller owns the returned crop.
     */
    public static Bitmap getCuttedBitmap(String path) {
        Bitmap bm = FileUtils.getBitmapByPath(path);
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        byte[] buffs = bitmapToGrayByteArray(bm, width, height);
        // In debug mode the gray buffer and the crop are also written to fixed sdcard paths.
        if (DetectConfig.isDebugSaveImage()) {
            FileUtils.saveImageByByteAndPath(buffs, "/sdcard/raw_pic");
        }
        //用人脸检测
        Rect region = new Rect();
        region.left = 0;
        region.top = 0;
        region.right = width;
        region.bottom = height;
        int[] faceNum = new int[1];
        faceNum[0] = 20;  //人脸检测的最多人脸数量
        FaceDetect.THIDFaceRect[] rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; ++i) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        mFaceDetect.THIDFaceDetectVer(1, buffs, width, height, region, 40, width, rect, faceNum);
        Bitmap bmp = null;
        if (faceNum[0] > 0) {
            LogUtils2.d(TAG, " +++ 341 ++++ faceNum[0] = " + faceNum[0]);
            bmp = FileUtils.getCutImage(path, rect[0]);
            if (DetectConfig.isDebugSaveImage()) {
                FileUtils.bitmapToJpeg(bmp, "/sdcard/Pictures/1.jpg");
            }
        }
        bm.recycle();
        return bmp;
    }

    /**
     * Converts the bitmap to gray and runs the native liveness process on it; returns 0 for a null
     * bitmap, otherwise the result read back from param[2].
     */
    public static int garraDorForCheck(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] buffs = bitmapToGrayByteArray(bitmap, width, height);
        //用人脸检测
        Rect region = new Rect();
        region.left = 0;
        region.top = 0;
        region.right = width;
        region.bottom = height;
        int[] faceNum = new int[1];
        faceNum[0] = 20;  //人脸检测的最多人脸数量
        FaceDetect.THIDFaceRect[] rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; ++i) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        // param[0] goes in as 1, and param[1] and param[2] start at 0 before the native call.
        int[] param = new int[34];
        param[0] = 1;
        param[1] = 0;
        param[2] = 0;
        // 本地方法把活体检测结果写入 param[2]
        FaceGarraDor.jniGarraDorProcess(buffs, param);
        return param[2];
    }

    //from RGBA_8888 to Gray
    private static byte[] bitmapToGrayByteArray(Bitmap bitmap, int w, int h) {
        ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        byte[] result = new byte[w * h];
        mFaceDetect.ARGBtoGray(data, result, w, h);
        System.gc();
        return result;
    }

    public static void garraDorSetMethod(int[] methodIdx) {
        LogUtils2.d(TAG, "328  methodIdx[0] = " + methodIdx[0]);
        // methodIdx[0] is the action and must exist. Action 6 (ACTION_IDLE) marks the step as
        // already done, so startGarraDor raises no pass callback while idle, and any other
        // action re-arms it.
        if (6 == methodIdx[0]) {
            isActioned = true;
        } else {
            isActioned = false;
        }
        // The local index and flag change even when the wrapper is missing, so startGarraDor's
        // gaze and pass handling follow the new action at once.
        setCurActionIndex(methodIdx[0]);
        if (mFaceGarraDorWrapper != null) {
            mFaceGarraDorWrapper.garraDorSetMethod(methodIdx);
        } else {
            LogUtils2.d(TAG, "mFaceGarraDorWrapper is null");
        }
    }

    /**
     * Each setter below replaces the single listener for its event; passing null turns that event
     * off.
     */
    public static void setNoFaceCallback(NoFaceCallBack noFaceCallback) {
        GarraDorHelper.noFaceCallback = noFaceCallback;
    }

    public static void setNotSingleFaceCallback(NotSingleFaceCallback notSingleFaceCallback) {
        GarraDorHelper.notSingleFaceCallback = notSingleFaceCallback;
    }

    public static void setBadMovementCallback(BadMovementCallback badMovementCallback) {
        GarraDorHelper.badMovementCallback = badMovementCallback;
    }

    public static void setBadColorCallback(BadColorCallback badColorCallback) {
        GarraDorHelper.badColorCallback = badColorCallback;
    }

    public static void setBad3dStructureCallback(Bad3DStructureCallback bad3dStructureCallback) {
        GarraDorHelper.bad3dStructureCallback = bad3dStructureCallback;
    }

    public static void setBadContinuityCallback(BadContinuityCallback badContinuityCallback) {
        GarraDorHelper.badContinuityCallback = badContinuityCallback;
    }

    public static void setNotLiveCallback(NotLiveCallback notLiveCallback) {
        GarraDorHelper.notLiveCallback = notLiveCallback;
    }

    public static void setGarraDorPassCallback(GarraDorPassCallback garraDorPassCallback) {
        GarraDorHelper.garraDorPassCallback = garraDorPassCallback;
    }

    public static void setUnderExposureCallback(UnderExposureCallback underExposureCallback) {
        GarraDorHelper.underExposureCallback = underExposureCallback;
    }

    public static void setOverExposureCallback(OverExposureCallback overExposureCallback) {
        GarraDorHelper.overExposureCallback = overExposureCallback;
    }

    public static void setQualityCheckFailCallback(QualityCheckFailCallback qualityCheckFailCallback) {
        GarraDorHelper.qualityCheckFailCallback = qualityCheckFailCallback;
    }

    public static void setQualityCheckSucessCallback(QualityCheckSucessCallback qualityCheckSucessCallback) {
        GarraDorHelper.qualityCheckSucessCallback = qualityCheckSucessCallback;
    }

    public static void setQualityCheckValidCallback(QualityCheckValidCallback qualityCheckValidCallback) {
        GarraDorHelper.qualityCheckValidCallback = qualityCheckValidCallback;
    }

    public static int getFps() {
        return fps;
    }

    public static void setFps(int fps) {
        GarraDorHelper.fps = fps;
    }

    public static int getCurActionIndex() {
        return curActionIndex;
    }

    public static void setCurActionIndex(int curActionIndex) {
        GarraDorHelper.curActionIndex = curActionIndex;
    }

    public static boolean isHasSetMethod() {
        return hasSetMethod;
    }

    public static void setHasSetMethod(boolean hasSetMethod) {
        GarraDorHelper.hasSetMethod = hasSetMethod;
    }

    /**
     * The wrapper in use can be read or replaced; a replacement is what startGarraDor,
     * garraDorSetMethod and unInitSdk then use.
     */
    public static FaceGarraDorWrapper getmFaceGarraDorWrapper() {
        return mFaceGarraDorWrapper;
    }

    public static void setmFaceGarraDorWrapper(FaceGarraDorWrapper mFaceGarraDorWrapper) {
        GarraDorHelper.mFaceGarraDorWrapper = mFaceGarraDorWrapper;
    }

    /**
     * Enlarges the face box 1.2 times in width and 1.5 times in height around its centre, moves it
     * up 10 pixels, and clamps it to a 480x640 frame while keeping its size where it can. E.g. box
     * 100,200 to 300,400 becomes margins of 50 vertical and 20 horizontal, giving 80,150 to
     * 320,450, then 80,140 to 320,440: a 240x300 crop.
     */
    private static Bitmap getFaceCutImage(Bitmap bm, FaceDetect.THIDFaceRect rect) {
        if (bm == null || rect == null) {
            return null;
        }
        int l = rect.left;
        int t = rect.top;
        int r = rect.right;
        int b = rect.bottom;
        t = rect.top;
        b = rect.bottom;
        l = rect.left;
        r = rect.right;
        LogUtils2.d("info", "人脸特征框t=" + t + "b=" + b + "l=" + l + "r=" + r);
        int bakeW = (int) ((r - l) * 1.2);
        int bakeH = (int) ((b - t) * 1.5);
        int c = (bakeH - (b - t)) / 2;
        int toph = t - c;
        int bh = b + c;
        c = (bakeW - (r - l)) / 2;
        int left = l - c;
        int rr = r + c;
        toph -= 10;
        bh -= 10;
        // Clamping at the top keeps the full enlarged height by moving the bottom to bakeH;
        // clamping at the bottom moves the top up, but not above 0.
        if (toph < 0) {
            toph = 0;
            bh = bakeH;
        }
        if (bh > 640) {
            bh = 640;
            toph = bh - bakeH;
            if (toph < 0) {
                toph = 0;
            }
        }
        if (left < 0) {
            left = 0;
            rr = bakeW;
        }
        if (rr > 480) {
            rr = 480;
            left = rr - bakeW;
            if (left < 0) {
                left = 0;
            }
        }
        // Bitmap.createBitmap throws if the crop goes past bm, so bm must cover the 480x640 area
        // the clamps assume.
        Bitmap bmpCrop = Bitmap.createBitmap(bm, left, toph, rr - left, bh - toph);
        return bmpCrop;
    }

    /**
     * Detects faces on a gray copy, and if rect[0] is all zeros treats it as no face and returns
     * false, leaving bmImage untouched. Otherwise it saves the enlarged face crop to filename and
     * recycles bmImage, so the caller must not use it after a true return.
     */
    public static boolean faceClipping(Bitmap bmImage, String filename) {
        ByteBuffer buffsOfBmp = ByteBuffer.allocate(bmImage.getWidth() * bmImage.getHeight() * 4);
        bmImage.copyPixelsToBuffer(buffsOfBmp);
        byte[] msgsOfBmp = buffsOfBmp.array();
        byte[] msgsOfGrey = new byte[bmImage.getWidth() * bmImage.getHeight()];
        mFaceDetect.ARGBtoGray(msgsOfBmp, msgsOfGrey, bmImage.getWidth(), bmImage.getHeight());
        Rect region = new Rect();
        region.left = 0;
        region.top = 0;
        region.right = bmImage.getWidth();
        region.bottom = bmImage.getHeight();
        int[] FaceNum = new int[1];
        FaceNum[0] = 20;  //人脸检测的最多人脸数量
        FaceDetect.THIDFaceRect[] rect = new FaceDetect.THIDFaceRect[20];
        for (int i = 0; i < 20; ++i) {
            rect[i] = new FaceDetect.THIDFaceRect();
        }
        mFaceDetect.THIDFaceDetectVer(1, msgsOfGrey, bmImage.getWidth(), bmImage.getHeight(), region, 40, bmImage.getWidth(), rect, FaceNum);
        int l = rect[0].left;
        int t = rect[0].top;
        int r = rect[0].right;
        int b = rect[0].bottom;
        if (l == 0 && t == 0 && r == 0 && b == 0) {
            return false;
        } else {
            l = rect[0].left;

            Bitmap bm3 = getFaceCutImage(bmImage, rect[0]);
            FileUtils.savePicBySizeAndPath(bm3, 6, filename);
            bmImage.recycle();
            bmImage.recycle();
            System.gc();
            return true;
        }
    }

    /**
     * Read by startGarraDor only while the current action is 0 (gaze), where true lets a one-face
     * frame count as a pass.
     */
    public static void setGazeSucceed(boolean gazeSucceed) {
        GarraDorHelper.gazeSucceed = gazeSucceed;
    }

    public static boolean isGazeSucceed() {
        return gazeSucceed;
    }

    /**
     * Sets the guide streak to zero so the next guide check starts counting fresh.
     */
    public static void resetGuilderCount() {       //质量检测成功之后，就应该把这个恢复为0，否则之后的检测每帧都会回调质量检测成功
        guidePassNum = 0;
    }
}
