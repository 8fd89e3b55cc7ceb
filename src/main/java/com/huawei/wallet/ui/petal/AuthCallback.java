package com.huawei.wallet.ui.petal;

import com.huawei.pay.logic.service.callback.GameCardPayCallback;
import com.huawei.pay.utils.PayLog;

import java.lang.ref.WeakReference;

/**
 * The petal screen's auth answer: once passed, the balance is loaded again quietly.
 */
public class AuthCallback implements GameCardPayCallback {
    private final WeakReference<MyPetalActivity> activityRef;

    public AuthCallback(MyPetalActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPayResult(int resultCode, String data) {
        MyPetalActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (resultCode == 0) {
            activity.runOnUiThread(() -> activity.loadBalance(false));
        } else {
            PayLog.info("petal auth failed: " + data);
        }
    }
}
