package com.huawei.oto.ui.mossel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.logic.order.PayManager;

import java.lang.ref.WeakReference;

/** The result screen's payment messages: a payment that could not start frees the pay-again button. */
class PayHandler extends Handler {
    private final WeakReference<PayResultActivity> activityRef;

    PayHandler(PayResultActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<PayResultActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PayResultActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == PayManager.PAY_NOT_AVAILABLE) {
            activity.payInProgress = false;
        }
    }
}
