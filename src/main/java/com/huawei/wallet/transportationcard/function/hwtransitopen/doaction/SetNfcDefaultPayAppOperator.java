/*
 * Handles a caller app's setNfcPaymentEnv request to make this wallet the NFC payment environment.
 * runAction checks the caller's signature and app ID. It returns 0 at once when NFC is on and the
 * wallet is already the default payment service; otherwise it calls startOpenNfcActivity. That
 * method launches ThirdAppOpenNfcActivity with a callback and blocks until the static result code
 * in ThirdAppSetDefaultCardCallback moves off -1, then returns that code as the response.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ThirdAppSetDefaultCardCallback;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.Map;

public class SetNfcDefaultPayAppOperator extends TransitActionBaseOperator {
    public static final String METHOD_SET_NFC_PAYMENT_ENV = "setNfcPaymentEnv";
    public static final String TAG = "SetNfcDefaultPayAppOperator";

    public SetNfcDefaultPayAppOperator(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public String runAction(String callerPkg, Map<String, String> params) {
        // The signature is checked before the app ID, and a failure returns the check's own code
        // unchanged.
        int signCheckResult = CheckHwNFCOpenApiUtil.getInstance(this.context).checkPkgSign(callerPkg);
        if (signCheckResult != 0) {
            LogC.e(TAG, "checkSign failed,pkg:" + callerPkg);
            return buildResultJson(signCheckResult).toString();
        }
        CheckHwNFCOpenApiUtil hwNFCOpenApiUtil = CheckHwNFCOpenApiUtil.getInstance(this.context);
        boolean result = hwNFCOpenApiUtil.isAppIdMatched(callerPkg,
                params);
        if (!result) {
            LogC.e(TAG, "appId is not match with the caller's packageName,pkg:" + callerPkg);
            return buildResultJson(10001).toString();
        }
        // Both conditions must hold to skip the activity; if NFC is off or another service is the
        // default, the activity is started.
        if ((NfcUtil.isNfcOn(this.context))
                && (DefaultPayServiceUtil.isWalletDefaultPayService())) {
            LogC.info(TAG, "NFC default service is already set");
            return buildResultJson(0).toString();
        }
        return buildResultJson(startOpenNfcActivity()).toString();
    }

    public final int startOpenNfcActivity() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.wallet",
                ThirdAppOpenNfcActivity.class.getName()));
        // Flags are set only when the context is not an Activity; an Activity context starts the
        // intent without them.
        if (!(this.context instanceof Activity)) {
            intent.setFlags(268468224);
        }
        ThirdAppSetDefaultCardCallback thirdAppSetDefaultCardCallback = new ThirdAppSetDefaultCardCallback();
        // The shared static result is reset before launch, so the loop below waits for this launch
        // rather than a previous one.
        ThirdAppSetDefaultCardCallback.setResultCode(-1);
        intent.putExtra("setDefaultCardCallback", thirdAppSetDefaultCardCallback);
        LogC.logInfo(TAG, "startOpenNfcActivity, start open nfc activity", false);
        SafeStartTransActivityUtil.startActivity(this.context, intent);
        // Block until the started activity reports a result through the callback.
        synchronized (ThirdAppSetDefaultCardCallback.lock) {
            try {
                // There is no timeout: the loop ends only when the code moves off -1 and the lock
                // is notified, or on interrupt. The code is checked before each wait, so a result
                // set before this block is entered is seen.
                while (ThirdAppSetDefaultCardCallback.getResultCode() == -1) {
                    LogC.logInfo(TAG, "startOpenNfcActivity, wait", false);
                    ThirdAppSetDefaultCardCallback.lock.wait();
                }
            } catch (InterruptedException localInterruptedException) {
                // After an interrupt the current code is returned, which can still be -1.
                LogC.logError(TAG, "startOpenNfcActivity, InterruptedException", localInterruptedException);
            }
        }
        LogC.logInfo(TAG, "startOpenNfcActivity parseResult = " + ThirdAppSetDefaultCardCallback.getResultCode(), false);
        return ThirdAppSetDefaultCardCallback.getResultCode();
    }
}
