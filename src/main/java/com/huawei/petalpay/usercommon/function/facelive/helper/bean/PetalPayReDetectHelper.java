/*
 * Keeps one process-wide helper that opens the face detection error page and passes the user's
 * retry or cancel choice back to the caller that opened it. gotoDetectErrorActivity checks its
 * three arguments, stores the caller's callback in the shared field, and starts the page with the
 * failure's code, description and face type as extras. onClickReLoad and onClickCancel each
 * forward to the stored callback and then clear it, so a stored callback hears at most one click.
 */
package com.huawei.petalpay.usercommon.function.facelive.helper.bean;

import android.content.Context;
import android.content.Intent;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.facelive.activity.PetalPayFaceDetectionErrorEmptyActivity;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayReDetectCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * live detection class
 * Bridge class for face live detection error callbacks
 */
public class PetalPayReDetectHelper implements PetalPayReDetectCallBack {

    private static final String TAG = "PetalPayReDetectHelper";

    /**
     * Shared pending listener. Each launch that gets past the checks replaces it, and it is null
     * after a click has been forwarded.
     */
    private PetalPayReDetectCallBack mReDetectCallBack;

    private PetalPayReDetectHelper() {

    }

    /**
     * Same holder idiom: the instance is built once, when this nested class is first initialised.
     */
    public static class ReDetectHolder {
        public static final PetalPayReDetectHelper INSTANCE = new PetalPayReDetectHelper();

        private ReDetectHolder() {

        }
    }

    public static PetalPayReDetectHelper getInstance() {
        return ReDetectHolder.INSTANCE;
    }

    /**
     * Switch to face detection failure page
     *
     * @param context                  Page context
     * @param detectFailResult         Detection failure result
     * @param petalPayReDetectCallBack Retest callback
     */
    public void gotoDetectErrorActivity(Context context, GarraDorFailResult detectFailResult, PetalPayReDetectCallBack petalPayReDetectCallBack) {
        // Any null argument ends the call with only an error log. No page opens, and the callback
        // stored earlier stays in place.
        if (context == null) {
            LogPetalPay.error(TAG, "gotoDetectErrorActivity:context is null", false);
            return;
        }
        if (detectFailResult == null) {
            LogPetalPay.error(TAG, "gotoDetectErrorActivity:detectFailResult is null", false);
            return;
        }
        if (petalPayReDetectCallBack == null) {
            LogPetalPay.error(TAG, "gotoDetectErrorActivity:petalPayReDetectCallBack is null", false);
            return;
        }

        LogPetalPay.info(TAG, "gotoReDetectActivity");

        // Stored before the page starts, so a click passed back into this helper reaches this
        // caller.
        this.setReDetectCallBack(petalPayReDetectCallBack);
        SafeIntent intent = new SafeIntent(new Intent());
        // The description is sent under the key errorMsg, not errorDesc. A
        // GarraDorFailResult.getDefaultResult built from a null context has a null code and a null
        // description, and only faceType is set, to MEGVII.
        intent.putExtra("errorCode", detectFailResult.getErrorCode());
        intent.putExtra("errorMsg", detectFailResult.getErrorDesc());
        intent.putExtra("faceType", detectFailResult.getFaceType());
        intent.setClass(context, PetalPayFaceDetectionErrorEmptyActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Click Cancel
     */
    @Override
    public void onClickCancel() {
        LogPetalPay.info(TAG, "onClickCancel");
        if (mReDetectCallBack == null) {
            LogPetalPay.info(TAG, "PetalPayReDetectCallBack is null.");
            return;
        }
        // Forward, then clear, so a second click after the first reaches no listener and is only
        // logged.
        mReDetectCallBack.onClickCancel();
        this.setReDetectCallBack(null);
    }

    /**
     * Click to restart
     */
    @Override
    public void onClickReLoad() {
        LogPetalPay.info(TAG, "onClickReLoad");
        if (mReDetectCallBack == null) {
            LogPetalPay.info(TAG, "PetalPayReDetectCallBack is null.");
            return;
        }
        // Retry is handled like cancel: one forward, then the listener is cleared. A caller that
        // wants another error page must pass its callback to gotoDetectErrorActivity again.
        mReDetectCallBack.onClickReLoad();
        this.setReDetectCallBack(null);
    }

    public void setReDetectCallBack(PetalPayReDetectCallBack mReDetectCallBack) {
        this.mReDetectCallBack = mReDetectCallBack;
    }
}
