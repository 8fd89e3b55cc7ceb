/*
 * Completes a PayEnvCheckTask: each outcome fills the task's single result slot, with jsbPayList
 * from the bundle or an empty string on error, then counts the latch down.
 */
package com.huawei.petaljsbsdk;

import android.os.Bundle;

import com.huawei.petaljsbsdk.pay.PayCallback;
import com.huawei.petaljsbsdk.util.LogC;
import com.huawei.petaljsbsdk.util.PayBundle;

public class PayEnvResultListener implements PayCallback {
    public final PayEnvCheckTask task;

    @Override
    public void onResult(int resultCode, Bundle data) {
        LogC.i("JSCoreSyncService", "checkPayEnv onResult, resultCode: " + resultCode, false);
        PayBundle payBundle = new PayBundle(data);

        task.result[0] = payBundle.getString("jsbPayList");

        // Writing the slot before countDown lets the waiting thread read it after await returns;
        // resultCode is only logged, not checked.
        task.latch.countDown();
    }

    @Override
    public void onError(String errorInfo) {
        LogC.e("JSCoreSyncService", "checkPayEnv onError: " + errorInfo, false);
        task.result[0] = "";
        task.latch.countDown();
    }

    public PayEnvResultListener(PayEnvCheckTask task) {
        this.task = task;
    }
}
