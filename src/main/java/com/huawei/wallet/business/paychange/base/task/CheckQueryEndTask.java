/*
 * Waits on a shared CountDownLatch for up to timeoutSeconds, logs whether the count reached zero
 * in time, then reports true to the optional callback. The result is true whether the wait
 * finished, timed out or was interrupted, so the callback learns only that the waiting has ended.
 */
package com.huawei.wallet.business.paychange.base.task;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CheckQueryEndTask implements WalletRunnable {
    public static final String TAG = "CheckQueryEndTask";

    public ResultCall<Boolean> callback;

    public CountDownLatch latch;

    /**
     * Defaults to 3 seconds and is read when run starts, so a change must be made before the task
     * runs.
     */
    public long timeoutSeconds = 3;

    public CheckQueryEndTask(ResultCall<Boolean> callback, CountDownLatch latch) {
        super();
        this.latch = latch;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            boolean temp = latch.await(timeoutSeconds, TimeUnit.SECONDS);
            LogPayChange.logWarn(TAG, "CheckQueryEndTask temp:" + temp, false);
        } catch (InterruptedException e) {
            LogPayChange.logDebug(TAG, "CheckQueryEndTask", false);
        }
        if (null != callback) {
            callback.onResult(true);
        }
    }
}
