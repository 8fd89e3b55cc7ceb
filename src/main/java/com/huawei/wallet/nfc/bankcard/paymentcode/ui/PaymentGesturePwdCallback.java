/*
 * A gesture-password result handler that finishes the supplied activity when the check fails. The
 * finish and success results do nothing.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.app.Activity;

import com.huawei.wallet.system.gesture.GestureGuideUtil;

public class PaymentGesturePwdCallback implements GestureGuideUtil.GestureCallback {
    private Activity activity;

    public PaymentGesturePwdCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail() {
        activity.finish();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess() {
    }
}
