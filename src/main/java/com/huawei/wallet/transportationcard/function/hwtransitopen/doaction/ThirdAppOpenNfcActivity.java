/*
 * Runs an NFC readiness check for a third-party caller and reports a result code back through a
 * callback passed in the launching intent. onCreate reads that callback from the extras and starts
 * the check through NFCOpenUtil, with finishWithResult as the completion handler. A result arrives
 * either through finishWithResult or through onActivityResult for request 1101. Each of those
 * paths resets NFCOpenUtil, posts the code, clears the callback and finishes. If the activity
 * stops while the callback is still set, onStop posts 12703 instead.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ThirdAppSetDefaultCardCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.NFCOpenUtil;

import java.io.Serializable;

/**
 * Background activity for check NFC function in third party app.
 */
public class ThirdAppOpenNfcActivity extends Activity {
    public static final String ACTIVITY_TAG = "ThirdAppOpenNfcActivity";

    public static final String CALLBACK_EXTRA_KEY = "setDefaultCardCallback";

    public ThirdAppSetDefaultCardCallback setDefaultCardCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 先去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable bundleValue = safeIntent.getSerializableExtra(CALLBACK_EXTRA_KEY);
        // A missing extra or one of another type leaves the callback null, so every later path
        // only logs and finishes without reporting anything.
        if (bundleValue instanceof ThirdAppSetDefaultCardCallback) {
            this.setDefaultCardCallback = (ThirdAppSetDefaultCardCallback) bundleValue;
        }
        LogC.info(ACTIVITY_TAG, "start check NFC function.");
        // The method reference hands finishWithResult to the checker, which calls it with the
        // outcome code once the check is done.
        NFCOpenUtil.getInstance(this).checkNfcFuncWithActivity(this, this, this::finishWithResult);
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.info(ACTIVITY_TAG, "stop check NFC function.");
        // onStop does not clear the callback. It posts 12703 only when neither finishWithResult
        // nor the 1101 branch has already reported and nulled it.
        NFCOpenUtil.getInstance(this).reset();
        if (setDefaultCardCallback != null) {
            setDefaultCardCallback.postResultCode(12703);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(ACTIVITY_TAG, "NFCEntanceActivity requestCode = " + requestCode +
            ", resultCode = " + resultCode, false);
        switch (requestCode) {
            // Result of the request to set the wallet as default payment app
            case 1101:
                LogC.info(ACTIVITY_TAG, "Set wallet default payment result:" + resultCode);
                NFCOpenUtil.getInstance(this).reset();
                if (setDefaultCardCallback != null) {
                    // RESULT_OK (-1) is reported as 0, and any other code, such as RESULT_CANCELED
                    // (0), is reported as 12702.
                    setDefaultCardCallback.postResultCode(resultCode != RESULT_OK ?
                        12702 : 0);
                    // The callback is nulled before finish() so that the onStop that follows does
                    // not post 12703 on top of this result.
                    setDefaultCardCallback = null;
                }
                finish();
                break;
            default:
                LogC.infoWithFlag(ACTIVITY_TAG, "onActivityResult other requestCode", false);
        }
        return;
    }

    public final void finishWithResult(int result) {
        LogC.info(ACTIVITY_TAG, "check NFC function end,result:" + result);
        NFCOpenUtil.getInstance(this).reset();
        if (setDefaultCardCallback != null) {
            setDefaultCardCallback.postResultCode(result);
            setDefaultCardCallback = null;
        }
        finish();
    }
}
