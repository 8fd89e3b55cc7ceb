/*
 * Activity that shows a bank card's pay code only after a payment verification. startActivity
 * carries the card id as an intent extra. onCreate starts the verification at once, and the verify
 * result callbacks branch on privaTraVerifyCallback. While it is null, this is the first
 * verification: failure closes the screen, and success posts a DelayedActivityTask after 400 ms.
 * While it is set, the verification was re-requested through showVerifyAfterBarcodeExpired:
 * success notifies that callback, and either result clears it. showPayCodeFragment reads the card
 * id extra back and installs the pay code fragment in the container.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraBasePayActivity;
import com.huawei.wallet.bankcard.privatra.view.inter.PrivaTraVerifyCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import unnamed.DelayedActivityTask;

public class PrivaTraPayCodeActivity extends PrivaTraBasePayActivity {
    private static final String TAG = PrivaTraPayCodeActivity.class.getName();

    /**
     * Extra key written by startActivity and read back by showPayCodeFragment; both sides must use
     * the same key.
     */
    private static final String TARGET_PAY_CODE_CARD_ID = "target_pay_code_card_id";

    /**
     * Non-null only from showVerifyAfterBarcodeExpired until the next verify result, which always
     * resets it to null; it decides which branch both result callbacks take.
     */
    private PrivaTraVerifyCallback privaTraVerifyCallback = null;

    public static void startActivity(Activity sourceContext, String cardRefId) {
        // A null context or a null or empty card id drops the launch and only logs; the log says
        // "cardRefId == null" for an empty id as well.
        if (sourceContext != null && !TextUtils.isEmpty(cardRefId)) {
            Intent intent = new Intent(sourceContext, PrivaTraPayCodeActivity.class);
            intent.putExtra(TARGET_PAY_CODE_CARD_ID, cardRefId);
            SafeStartActivityUtil.startActivity(sourceContext, intent);
        } else {
            String msg = sourceContext == null ? "sourceContext == null" : "cardRefId == null";
            LogC.i(TAG, msg, false);
        }
    }

    public void showVerifyAfterBarcodeExpired(PrivaTraVerifyCallback callback) {
        // Stored before the dialog is shown so the verify result is routed to this callback
        // instead of finishing the screen.
        privaTraVerifyCallback = callback;
        showVerifyPayDialogOrGotoSetPasswd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privatra_payment_code_layout);
        UiUtil.adapterRing(findViewById(R.id.container));
        UIUtil.setHwSecureFlag(getWindow(), true);
        showHead(R.string.pay_to_merchant);
        // Verification runs on every creation; no pay code fragment is added until a successful
        // result leads there.
        showVerifyPayDialogOrGotoSetPasswd();
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse rsp) {
        super.onPayPassVerifyFail(errorCode, rsp);
        // A failed re-verification keeps the screen open and drops the callback without telling
        // it, so onVerifySuccess is never called for that expiry.
        if (privaTraVerifyCallback != null) {
            LogC.i(TAG, "onPrivaTraVerifyFail, errorCode is: " + errorCode, false);
            privaTraVerifyCallback = null;
        } else {
            finish();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String encryData, int TPinLen) {
        super.onPayPassVerifySuccess(encryData, TPinLen);
        if (privaTraVerifyCallback != null) {
            LogC.i(TAG, "onPrivaTraVerifySuccess", false);
            privaTraVerifyCallback.onVerifySuccess();
            privaTraVerifyCallback = null;
        } else {
            // First verification succeeded; the next step runs on the UI thread after a 400 ms
            // delay.
            DelayedActivityTask delayedTask = new DelayedActivityTask(this);
            UIUtil.runOnUIThread(delayedTask, 400L);//400ms
        }
    }

    private void setupPayCodeFragment() {
        showPayCodeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as leaving the app or the screen turning off, closes the pay code
        // screen, so it must be verified again when reopened.
        finish();
    }

    private void showPayCodeFragment() {
        Intent intent = this.getIntent();
        // With no intent or no extras the container stays empty and no pay code is shown.
        if (null == intent || null == intent.getExtras()) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String targetCardId = safeIntent.getStringExtra(TARGET_PAY_CODE_CARD_ID);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment paycodeFragment = PrivaTraPayQRCodeFragment.newInstance(targetCardId);
        // replace, rather than add, means a repeated call swaps the fragment instead of stacking a
        // second one.
        ft.replace(R.id.container, paycodeFragment);
        ft.commit();
    }

    /**
     * Static entry that lets other classes run the private setup for this activity.
     */
    public static void invokeSetupPayCodeFragment(PrivaTraPayCodeActivity activity) {
        activity.setupPayCodeFragment();
    }
}
