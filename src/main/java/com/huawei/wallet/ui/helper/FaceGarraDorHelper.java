/*
 * Runs a face check through one shared instance. A caller stores a result callback, then
 * FaceGarraDorActivity is launched through WalletJumpPageUtil. When one of the on... outcome
 * methods is later called on this instance, it forwards to that callback and drops it. The
 * callback is a single slot, so a new registration replaces any earlier one. The detectFaceOnce
 * and recordFaceLive variants set the callback before starting the activity, so an outcome
 * reported after launch already finds its receiver.
 */
package com.huawei.wallet.ui.helper;

import android.content.Context;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.garrador.FaceErrorInfo;

public class FaceGarraDorHelper implements IFaceGarraDorHelper {
    public static final String LOG_TAG = "FaceGarraDorHelper";
    /**
     * The only slot for the pending receiver. While it is null, every outcome method just logs and
     * returns.
     */
    public FaceGarraDorResultCallBack faceCallBack;

    /**
     * Adds no methods, so implementers supply the six abstract outcomes of IFaceGarraDorHelper and
     * may override the three defaults.
     */
    public interface FaceGarraDorResultCallBack extends IFaceGarraDorHelper {
    }

    /**
     * Holder-class idiom: INSTANCE is built when Singletone is first loaded, which the JVM does
     * once, on first use. Every caller therefore shares one callback slot.
     */
    public static FaceGarraDorHelper getInstance() {
        return Singletone.INSTANCE;
    }

    public static class Singletone {
        public static final FaceGarraDorHelper INSTANCE = new FaceGarraDorHelper();
    }

    private FaceGarraDorHelper() {
    }

    @Override
    public String getConfirmDialogText() {
        LogC.m(LOG_TAG, "getConfirmDialogText", false);
        // Delegates to the stored callback when one is present, otherwise falls back to the
        // interface default, which returns null. Unlike the outcome methods, this keeps the
        // callback.
        if (this.faceCallBack != null) {
            return this.faceCallBack.getConfirmDialogText();
        }
        return IFaceGarraDorHelper.super.getConfirmDialogText();
    }

    public void addFaceDetectCallback(FaceGarraDorResultCallBack callBack) {
        LogC.m(LOG_TAG, "addFaceDetectCallback", false);
        // Overwrites any earlier callback without notifying it, the same as setFaceDetectCallback.
        this.faceCallBack = callBack;
    }

    public void removeFaceDetectCallback(FaceGarraDorResultCallBack callBack) {
        LogC.m(LOG_TAG, "removeFaceDetectCallback", false);
    }

    @Override
    public void onFaceDetectSuccess(byte[] image) {
        LogC.m(LOG_TAG, "onFaceDetectSuccess", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceDetectSuccess callback is null", false);
            return;
        }
        this.faceCallBack.onFaceDetectSuccess(image);
        // Cleared after delivery so each registration receives at most one outcome. A later
        // duplicate outcome hits the null branch above and is only logged.
        this.faceCallBack = null;
    }

    @Override
    public void onFaceRecordSuccess(String faceFeatureDatas) {
        LogC.m(LOG_TAG, "onFaceRecordSuccess", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceRecordSuccess callback is null", false);
            return;
        }
        this.faceCallBack.onFaceRecordSuccess(faceFeatureDatas);
        this.faceCallBack = null;
    }

    /**
     * Follows the same deliver-then-clear pattern. The callback's own version of this method does
     * nothing by default, so an implementer that overrides only the FaceErrorInfo variant gets no
     * notice from this path.
     */
    @Override
    @Deprecated
    public void onFaceDetectFailed(String errorMsg) {
        LogC.m(LOG_TAG, "onFaceDetectFailed errorMsg", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceDetectFailed errorMsg callback is null", false);
            return;
        }
        this.faceCallBack.onFaceDetectFailed(errorMsg);
        this.faceCallBack = null;
    }

    @Override
    public void onFaceDetectFailed(FaceErrorInfo faceErrorInfo) {
        LogC.m(LOG_TAG, "onFaceDetectFailed errorInfo", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceDetectFailed callback is null", false);
            return;
        }
        this.faceCallBack.onFaceDetectFailed(faceErrorInfo);
        this.faceCallBack = null;
    }

    @Override
    @Deprecated
    public void onFaceRecordFailedMsg(String errorMsg) {
        LogC.m(LOG_TAG, "onFaceRecordFailed errorMsg", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceRecordFailed callback is null", false);
            return;
        }
        this.faceCallBack.onFaceRecordFailedMsg(errorMsg);
        this.faceCallBack = null;
    }

    @Override
    public void onFaceRecordFailed(FaceErrorInfo faceErrorInfo) {
        LogC.m(LOG_TAG, "onFaceRecordFailed errorInfo", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceRecordFailed callback is null", false);
            return;
        }
        this.faceCallBack.onFaceRecordFailed(faceErrorInfo);
        this.faceCallBack = null;
    }

    @Override
    public void onFaceDetectCanceled() {
        LogC.m(LOG_TAG, "onFaceDetectCanceled", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceDetectCanceled callback is null", false);
            return;
        }
        this.faceCallBack.onFaceDetectCanceled();
        this.faceCallBack = null;
    }

    @Override
    public void onFaceRecordCanceled() {
        LogC.m(LOG_TAG, "onFaceRecordCanceled", false);
        if (this.faceCallBack == null) {
            LogC.j(LOG_TAG, "onFaceRecordCanceled callback is null", false);
            return;
        }
        this.faceCallBack.onFaceRecordCanceled();
        this.faceCallBack = null;
    }

    public void startFaceDetect(Context context) {
        startFaceLive(context, 1);
    }

    public void startFaceLive(Context activity, int launchType) {
        startFaceLiveByMode(activity, launchType, true);
    }

    public void startFaceLiveByMode(Context activity, int launchType, boolean showRetryDialog) {
        // Only launchType 2 starts face record. Any other value, including the 1 from
        // startFaceDetect, starts detection, and showRetryDialog is ignored for record.
        if (launchType == 2) {
            WalletJumpPageUtil.startFaceRecord(activity);
        } else {
            WalletJumpPageUtil.startFaceLiveDefault(activity, showRetryDialog);
        }
    }

    public void startFaceLiveWithToken(Context activity, int launchType, boolean showRetryDialog, String skipFaceToken) {
        if (launchType == 2) {
            WalletJumpPageUtil.startFaceRecord(activity);
        } else {
            // The token is passed on only in detection; the record branch above drops both it and
            // showRetryDialog.
            WalletJumpPageUtil.startFaceLiveWithSkipInfo(activity, showRetryDialog, skipFaceToken);
        }
    }

    public void detectFaceOnce(Context context, FaceGarraDorResultCallBack callBack) {
        LogC.m(LOG_TAG, "once go to face detect", false);
        // The callback must be set before the launch so the outcome of this run is delivered to
        // it.
        setFaceDetectCallback(callBack);
        startFaceDetect(context);
    }

    public void detectFaceOnceWithIntent(Context context, FaceGarraDorResultCallBack callBack, SafeIntent safeIntent) {
        LogC.m(LOG_TAG, "once go to face detect", false);
        setFaceDetectCallback(callBack);
        WalletJumpPageUtil.startFaceLiveWithIntent(context, safeIntent);
    }

    public void detectFaceOnceWithToken(Context context, FaceGarraDorResultCallBack callBack, String skipFaceToken) {
        LogC.m(LOG_TAG, "once go to face detect", false);
        setFaceDetectCallback(callBack);
        startFaceLiveWithToken(context, 1, true, skipFaceToken);
    }

    public void detectFaceOnceWithRetry(Context context, FaceGarraDorResultCallBack callBack, boolean needRetryDialog) {
        LogC.m(LOG_TAG, "once go to face detect", false);
        setFaceDetectCallback(callBack);
        // The retry-dialog extra is fixed to true here, and needRetryDialog is passed as
        // needClear, so it decides only whether the extra launch flags are added.
        WalletJumpPageUtil.startFaceLiveWithFlags(context, true, needRetryDialog);
    }

    public void recordFaceLive(Context context, FaceGarraDorResultCallBack callBack) {
        LogC.m(LOG_TAG, "gotoFaceLiveRecord", false);
        setFaceDetectCallback(callBack);
        // launchType 2 selects record, so the token argument is not used.
        startFaceLiveWithToken(context, 2, true, "");
    }

    public void startFaceGarraDor(Context context, FaceGarraDorResultCallBack callBack) {
        detectFaceOnce(context, callBack);
    }

    public void startFaceGarraDor(Context context, FaceGarraDorResultCallBack callBack, SafeIntent safeIntent) {
        detectFaceOnceWithIntent(context, callBack, safeIntent);
    }

    /**
     * Alias of setFaceDetectCallback; passing null discards any pending receiver.
     */
    public void setResultCallBack(FaceGarraDorResultCallBack callBack) {
        setFaceDetectCallback(callBack);
    }

    public void setFaceDetectCallback(FaceGarraDorResultCallBack callBack) {
        LogC.m(LOG_TAG, "setFaceDetectResultCallBack", false);
        this.faceCallBack = callBack;
    }
}
