/*
 * Runs the DalraVex GarraDor flow once camera permission is granted and returns its result to the
 * page in encrypted form. doTask requires a non-empty ivParam and asks for the camera. nextStep
 * then configures the shared DalraVexHelperImpl singleton, registers one callback and starts the
 * flow with the task's publicKey and the IV. On success, the raw result is AES-encrypted with the
 * Aegis key and that key is RSA-encrypted with publicKey. setPublicKey must therefore be called
 * before the flow starts.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.GarraDorResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;

public class JSGarraDorTask extends JSBaseTask {
    public static final String TAG = "JSGarraDorTask";

    public JSGarraDorTask(MobilePosJsCallBack mobilePosJsCallBack, String str, Activity activity) {
        super(mobilePosJsCallBack, str, activity);
    }

    @Override
    public void doTask(String str) {
        if (checkParams(str, new String[]{"ivParam"})) {
            requestPermissions(new String[]{"android.permission.CAMERA"});
        }
    }

    @Override
    public void nextStep() throws JSONException {
        if (!isActivityGone()) {
            // The helper is a singleton, so its activity, plain-result flag and callbacks are
            // shared state; releaseDetector resets them after each outcome.
            DalraVexHelperImpl instance = DalraVexHelperImpl.getInstance();
            instance.setActivity(this.activityRef.get());
            instance.setPlainResult(true);
            final String string = this.params.getString("ivParam");
            instance.addGarraDorCallBack(new GarraDorResultCallBack() {
                @Override
                public void onGarraDorFailed(String str, String str2) {
                    LogC.info(JSGarraDorTask.TAG, "nextStep callGarraDor: fail mRezion is " + str2, false);
                    JSGarraDorTask.this.releaseDetector();
                    // For code 5010401, MobilePosJsCallBack shows the page its own localized
                    // failure text, not str2. str2 still goes to the analytics reports as the
                    // error message.
                    JSGarraDorTask.this.callBack.reportError(JSGarraDorTask.this.eventName, "5010401", str2, JSGarraDorTask.this.reserved);
                }

                @Override
                public void onGarraDorSuccess(String str, String str2) {
                    LogC.info(JSGarraDorTask.TAG, "nextStep callGarraDor: success ", false);
                    JSGarraDorTask.this.releaseDetector();
                    // One Aegis key is used twice: encrypted with the page's public key as aesKey,
                    // and as the AES key for the result with ivParam as the IV. This lets the page
                    // recover the key and then decrypt faceData.
                    String aegisKey = CommonAegisAESManager.getInstance().getAegisKey();
                    String encryptKey = JSGarraDorTask.this.encryptKey(aegisKey, JSGarraDorTask.this.publicKey);
                    String encryptData = JSGarraDorTask.this.encryptData(aegisKey, str, string);
                    Bundle bundle = new Bundle();
                    bundle.putString("aesKey", encryptKey);
                    bundle.putString("faceData", encryptData);
                    JSGarraDorTask.this.callBack.notifySuccess(JSGarraDorTask.this.eventName, bundle, JSGarraDorTask.this.reserved);
                }

                @Override
                public void onGarraDorCanceled() {
                    LogC.info(JSGarraDorTask.TAG, "nextStep callGarraDor: onDetectCanceled", false);
                    JSGarraDorTask.this.releaseDetector();
                    // 5010003 makes MobilePosJsCallBack report a CANCEL result and pass an empty
                    // message to the page.
                    JSGarraDorTask.this.callBack.reportError(JSGarraDorTask.this.eventName, "5010003", "user cancel", JSGarraDorTask.this.reserved);
                }
            });
            instance.initEngine2(this.activityRef.get(), this.publicKey, string);
        }
    }

    /**
     * Called first in every callback, so the singleton is reset before the page is notified. It
     * turns the plain-result flag off, clears the registered callbacks and releases the helper.
     */
    public final void releaseDetector() {
        DalraVexHelperImpl.getInstance().setPlainResult(false);
        DalraVexHelperImpl.getInstance().clearGarraDorCallBacks();
        DalraVexHelperImpl.getInstance().release();
    }
}
