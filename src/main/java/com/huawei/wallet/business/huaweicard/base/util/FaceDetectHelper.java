/*
 * Starts face-detection pages through HuaweiCardPageJumpUtil and passes their results on to
 * interested code. One shared instance holds two kinds of receivers: a list of lasting callbacks
 * added with addCallBack, and a single one-shot callback stored by the Once and Callback start
 * methods. Each result method gives the event first to the one-shot callback, clears it, and then
 * passes the event to every listed callback in insertion order. Type 2 always opens the liveness
 * page; other types open the normal page with or without a face comparison.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 此辅助类主要处理人脸识别逻辑中的小逻辑以及逻辑调用;
 */
public class FaceDetectHelper implements IFaceDetectHelper {
    public static final String TAG = "FaceDetectHelper";

    /**
     * Created lazily by addCallBack or removeCallBack. It may be null until then, which the result
     * methods check.
     */
    public ArrayList<FaceDetectResultCallBack> callbacks;

    /**
     * One-shot receiver; the result methods clear it after delivering the first event of any kind.
     */
    public FaceDetectResultCallBack singleCallback;

    /**
     * Only stored and returned here.
     */
    public String detectToken;

    /**
     * Holder class: the JVM creates the instance when getInstance first touches this class, which
     * makes creation lazy and thread-safe.
     */
    public static class Singletone {
        public static final FaceDetectHelper instance = new FaceDetectHelper();
    }

    public static FaceDetectHelper getInstance() {
        return Singletone.instance;
    }

    private FaceDetectHelper() {

    }

    /**
     * Null is ignored. The same callback added twice is called twice per event, since the list
     * allows duplicates.
     */
    public void addCallBack(FaceDetectResultCallBack callBack) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (callBack != null) {
            callbacks.add(callBack);
        }
    }

    /**
     * Removes one occurrence per call; removing a callback that was never added does nothing.
     */
    public void removeCallBack(FaceDetectResultCallBack callBack) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.remove(callBack);
    }

    //保存一次性回调，用完置空
    public void setSingleCallback(FaceDetectResultCallBack callBack) {
        // Replaces any one-shot callback still waiting, so only the latest start call is answered.
        this.singleCallback = callBack;
    }

    public void clearSingleCallback() {
        this.singleCallback = null;
    }

    /**
     * 进入人脸识别页面，没有结果回调，默认需要进行人脸比对
     *
     * @param activity 跳转的Activity
     */
    public void startFaceDetect(Activity activity) {
        // Type 1 opens the normal page with face comparison on.
        startFaceDetectByType(activity, 1);
    }

    /**
     * 根据逻辑类型调用不同的接口
     *
     * @param activity 跳转的Activity
     * @param type     2为活体检测页面，其他为普通人脸识别页面
     */
    public void startFaceDetectByType(Activity activity, int type) {
        routeFaceDetect(activity, type, true);
    }

    /**
     * 进去做人脸识别
     *
     * @param needFaceCheck true 做人脸比对，false不做
     */
    public void routeFaceDetect(Activity activity, int type, boolean needFaceCheck) {
        // Type 2 opens the liveness page and ignores needFaceCheck; any other value opens the
        // normal page.
        if (type == 2) {
            HuaweiCardPageJumpUtil.getInstance().jumpToFaceDetectLiveness(activity);
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToFaceDetect(activity, needFaceCheck);
        }
    }

    /**
     * 进入人脸识别，一次性回调
     *
     * @param needFaceCheck true 做人脸比对，false不做
     */
    public void routeFaceDetectOnce(Activity activity, int type, boolean needFaceCheck,
                                    FaceDetectResultCallBack faceDetectCallBack) {
        LogHuaweiCard.info(TAG, "once go to face detect", false);
        // The callback is stored before the page is opened, so it is in place when results arrive.
        setSingleCallback(faceDetectCallBack);
        routeFaceDetect(activity, type, needFaceCheck);
    }

    /**
     * 进入人脸识别页面，有一次性结果回调，需要进行人脸比对
     */
    public void startFaceDetectCallback(Activity activity, FaceDetectResultCallBack callback) {
        LogHuaweiCard.info(TAG, "once go to face detect", false);
        setSingleCallback(callback);
        startFaceDetect(activity);
    }

    /**
     * 补全type、重试次数和sessionId的默认值后进入人脸识别页面
     */
    public void startLiveFaceDetect(Activity activity, LiveParamConfig liveConfig) {
        // The static getters read fields of liveConfig directly, so liveConfig must not be null.
        int liveType = LiveParamConfig.getLiveType(liveConfig);
        int retryCount = LiveParamConfig.getRetryCount(liveConfig);
        String sessionId = LiveParamConfig.getSessionId(liveConfig);
        //默认使用类型1
        if (liveType != 1 && liveType != 2) {
            // An unsupported liveType such as 0 becomes 1.
            liveConfig.setLiveType(1);
        }
        // A retryCount of -1 becomes 3, and below, a null sessionId becomes an empty string.
        // liveConfig is changed in place, so the caller sees these values.
        if (retryCount <= 0) {
            liveConfig.setRetryCount(3);
        }
        if (TextUtils.isEmpty(sessionId)) {
            liveConfig.setSessionId("");
        }
        // Reads liveType again after the defaults are applied. Only the normal page receives the
        // config; the liveness page gets none of its values.
        if (LiveParamConfig.getLiveType(liveConfig) == 2) {
            HuaweiCardPageJumpUtil.getInstance().jumpToFaceDetectLiveness(activity);
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToFaceDetectWithConfig(activity, liveConfig);
        }
    }

    /**
     * 补全type、重试次数和sessionId的默认值后进入人脸识别页面
     * 一次性回调
     *
     * @param faceDetectCallBack 回调
     */
    public void startLiveFaceDetectOnce(Activity activity, LiveParamConfig liveConfig, FaceDetectResultCallBack faceDetectCallBack) {
        LogHuaweiCard.info(TAG, "once go to face detect", false);
        setSingleCallback(faceDetectCallBack);
        startLiveFaceDetect(activity, liveConfig);
    }

    /**
     * @param type      2为活体检测页面，其他为普通人脸识别页面
     * @param needCheck 是否进行人脸比对
     */
    public void jumpToFaceDetect(Activity activity, int type, int count, boolean needCheck) {
        // count goes to the normal page as its action number; type 2 ignores both count and
        // needCheck.
        if (type == 2) {
            HuaweiCardPageJumpUtil.getInstance().jumpToFaceDetectLiveness(activity);
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToFaceDetectWithActionNumber(activity, needCheck, count);
        }
    }

    /**
     * @param type      2为活体检测页面，其他为普通人脸识别页面
     * @param needCheck 是否进行人脸比对
     * @param callback  回调
     */
    public void startFaceDetectOnce(Activity activity, int type, int count, boolean needCheck, FaceDetectResultCallBack callback) {
        LogHuaweiCard.info(TAG, "once go to face detect", false);
        setSingleCallback(callback);
        jumpToFaceDetect(activity, type, count, needCheck);
    }

    @Override
    public void onFaceDetectSuccess(byte[] datas) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        // With nothing registered, the event is only logged.
        if (callbacks == null && singleCallback == null) {
            LogHuaweiCard.info(TAG, "the face detect callback is all null", false);
            return;
        }
        // The one-shot callback is cleared only after it returns, so a new one set from inside its
        // handler is cleared as well.
        FaceDetectResultCallBack callBack = singleCallback;
        if (callBack != null) {
            callBack.onFaceDetectSuccess(datas);
            singleCallback = null;
        }
        if (callbacks != null) {
            // Handlers must not add or remove callbacks while this loop runs, since ArrayList
            // iteration then throws ConcurrentModificationException.
            for (FaceDetectResultCallBack cb : callbacks) {
                cb.onFaceDetectSuccess(datas);
            }
        }
    }

    @Override
    public void onFaceRecordSuccess(String result) {
        if (callbacks == null && singleCallback == null) {
            return;
        }
        // Same order as onFaceDetectSuccess: the one-shot callback first and then cleared, then
        // each listed callback.
        FaceDetectResultCallBack callBack = singleCallback;
        if (callBack != null) {
            callBack.onFaceRecordSuccess(result);
            singleCallback = null;
        }
        if (callbacks != null) {
            for (FaceDetectResultCallBack cb : callbacks) {
                cb.onFaceRecordSuccess(result);
            }
        }
    }

    @Override
    public void onFaceDetectStatus(String status) {
        if (callbacks == null && singleCallback == null) {
            return;
        }
        // A status update also uses up the one-shot callback, so a later success or failure no
        // longer reaches it.
        FaceDetectResultCallBack callBack = singleCallback;
        if (callBack != null) {
            callBack.onFaceDetectStatus(status);
            singleCallback = null;
        }
        if (callbacks != null) {
            for (FaceDetectResultCallBack cb : callbacks) {
                cb.onFaceDetectStatus(status);
            }
        }
    }

    @Override
    public void onFaceDetectFailed(String reason) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        if (callbacks == null && singleCallback == null) {
            LogHuaweiCard.info(TAG, "the face detect callback is all null", false);
            return;
        }
        FaceDetectResultCallBack callBack = singleCallback;
        if (callBack != null) {
            callBack.onFaceDetectFailed(reason);
            singleCallback = null;
        }
        if (callbacks != null) {
            for (FaceDetectResultCallBack cb : callbacks) {
                cb.onFaceDetectFailed(reason);
            }
        }
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        if (callbacks == null && singleCallback == null) {
            LogHuaweiCard.info(TAG, "the face detect callback is all null", false);
            return;
        }
        // Cancellation ends the one-shot registration just like a result does.
        FaceDetectResultCallBack callBack = singleCallback;
        if (callBack != null) {
            callBack.onFaceDetectCanceled();
            singleCallback = null;
        }
        if (callbacks != null) {
            for (FaceDetectResultCallBack cb : callbacks) {
                cb.onFaceDetectCanceled();
            }
        }
    }

    @Override
    public void onFaceRecordCanceled() {
        if (callbacks == null && singleCallback == null) {
            return;
        }
        // Same delivery rules as the other result methods.
        FaceDetectResultCallBack callBack = singleCallback;
        if (callBack != null) {
            callBack.onFaceRecordCanceled();
            singleCallback = null;
        }
        if (callbacks != null) {
            for (FaceDetectResultCallBack cb : callbacks) {
                cb.onFaceRecordCanceled();
            }
        }
    }

    public void setDetectToken(String detectToken) {
        this.detectToken = detectToken;
    }

    public String getDetectToken() {
        return detectToken;
    }

    /**
     * Settings for startLiveFaceDetect, which fills in defaults for a liveType other than 1 or 2,
     * a retryCount of zero or less, and an empty sessionId.
     */
    public static class LiveParamConfig {
        public int liveType;

        public int retryCount;

        public String sessionId;

        public boolean needFaceCheck;

        public LiveParamConfig() {

        }

        /**
         * Static forms of the getters used by startLiveFaceDetect; they throw NullPointerException
         * for a null config.
         */
        public static int getRetryCount(LiveParamConfig obj) {
            return obj.retryCount;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public static String getSessionId(LiveParamConfig obj) {
            return obj.sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public static int getLiveType(LiveParamConfig obj) {
            return obj.liveType;
        }

        public boolean isNeedFaceCheck() {
            return needFaceCheck;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public void setNeedFaceCheck(boolean needFaceCheck) {
            this.needFaceCheck = needFaceCheck;
        }
    }

    /**
     * Receiver for face-detection events. Listed callbacks get every event; a one-shot callback
     * gets only the first.
     */
    public interface FaceDetectResultCallBack {
        void onFaceDetectSuccess(byte[] data);

        void onFaceDetectFailed(String errorCode);

        void onFaceDetectStatus(String status);

        void onFaceDetectCanceled();

        void onFaceRecordSuccess(String record);

        void onFaceRecordCanceled();
    }

}
