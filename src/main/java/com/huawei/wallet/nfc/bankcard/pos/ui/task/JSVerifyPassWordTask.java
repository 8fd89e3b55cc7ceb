/*
 * Lets the web page request a password check by opening the verification screen and routing its
 * outcome back to the page. doTask requires an spID parameter; nextStep then registers a listener
 * on the hosting web-view activity and launches the verification activity for a result. The
 * listener turns a pass into a success carrying biometricsVerifyResult "0", and a failure into an
 * error carrying the verifier's numeric code.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.bindcard.VerifyPasswordActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.listener.VerifyPasswordListener;
import com.huawei.wallet.nfc.bankcard.pos.ui.activity.MobilePosWebViewActivity;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosConstants;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.json.JSONException;

public class JSVerifyPassWordTask extends JSBaseTask {
    public static final String LOG_TAG = "JSVerifyPassWordTask";
    public static final String RESULT_FAIL = "1";
    public static final String RESULT_SUCCESS = "0";

    public JSVerifyPassWordTask(MobilePosJsCallBack callback, String eventName, Activity activity) {
        super(callback, eventName, activity);
    }

    @Override
    public void doTask(String param) {
        // When checkParams returns false, doTask neither opens the screen nor reports anything
        // itself.
        if (checkParams(param, new String[]{"spID"})) {
            try {
                nextStep();
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(LOG_TAG, this.eventName + " doTask JSONException e", false);
                // A JSONException from nextStep is reported to the page as the generic parameter
                // error, with this.reserved echoed back.
                this.callBack.reportError(this.eventName, MobilePosConstants.POSErrorCode.ERROR_CODE_PARAMS_ERROR + "", MobilePosConstants.POSErrorMsg.MSG_PARAMS_ERROR, this.reserved);
            }
        }
    }

    @Override
    public void nextStep() throws JSONException {
        // Nothing is launched once the activity is gone, so the page gets no reply in that case.
        if (!isActivityGone()) {
            // The listener can only be attached when the host is the web-view activity; for any
            // other host the screen still opens, but this task registers no way to hear the
            // outcome.
            if (this.activityRef.get() instanceof MobilePosWebViewActivity) {
                ((MobilePosWebViewActivity) this.activityRef.get()).setVerifyPasswordListener(new VerifyPasswordListener() {
                    @Override
                    public void onVerifySuccess() {
                        LogC.infoWithFlag(JSVerifyPassWordTask.LOG_TAG, "onVerifySuccess", false);
                        Bundle bundle = new Bundle();
                        bundle.putString(MobilePosConstants.JSParamKey.BIOMETRICS_VERIFY_RESULT, RESULT_SUCCESS);
                        JSVerifyPassWordTask.this.callBack.notifySuccess(JSVerifyPassWordTask.this.eventName, bundle, JSVerifyPassWordTask.this.reserved);
                    }

                    @Override
                    public void onVerifyFail(int errorCode) {
                        LogC.infoWithFlag(JSVerifyPassWordTask.LOG_TAG, "onVerifyFail:" + errorCode, false);
                        // The page receives the verifier's own errorCode as a string, paired with
                        // the fixed verify-error message.
                        JSVerifyPassWordTask.this.callBack.reportError(JSVerifyPassWordTask.this.eventName, errorCode + "", MobilePosConstants.POSErrorMsg.MSG_VERIFY_ERROR, JSVerifyPassWordTask.this.reserved);
                    }
                });
            }
            // The activity is started with request code 257. This task never reads the activity
            // result itself and relies on the listener set above.
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this.activityRef.get(), VerifyPasswordActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(this.activityRef.get(), intent, 257);
        }
    }
}
