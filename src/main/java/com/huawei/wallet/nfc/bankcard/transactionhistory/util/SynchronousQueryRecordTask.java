/*
 * Waits on a worker thread for a shared latch to reach zero, giving up after five seconds, then
 * refreshes the filter activity's list on the UI thread. The refresh happens whether the wait
 * finished or timed out, and the await result is only logged. The activity is held weakly, so a
 * screen that has already been collected is skipped with a log line.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SynchronousQueryRecordTask implements WalletRunnable {
    public static final String logTag = "SynchronousQueryRecordTask";
    /**
     * Weak, so this task does not by itself keep the activity reachable during the wait.
     */
    public WeakReference<UnCardTransRecordFilterActivity> activityRef = null;
    /**
     * Counted down by whatever shares it with this task; the task itself only waits on it.
     */
    public CountDownLatch queryLatch;

    public SynchronousQueryRecordTask(UnCardTransRecordFilterActivity unCardTransRecordFilterActivity, CountDownLatch countDownLatch) {
        this.queryLatch = countDownLatch;
        this.activityRef = new WeakReference<>(unCardTransRecordFilterActivity);
    }

    @Override
    public void run() {
        try {
            final boolean await = this.queryLatch.await(5, TimeUnit.SECONDS);
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    if (SynchronousQueryRecordTask.this.activityRef == null || SynchronousQueryRecordTask.this.activityRef.get() == null) {
                        LogC.info(SynchronousQueryRecordTask.logTag, "UnCardTransRecordFilterActivity|RecordTask|error", false);
                    } else {
                        // The reference is read again because it can be cleared between the check
                        // above and this read.
                        UnCardTransRecordFilterActivity activity = SynchronousQueryRecordTask.this.activityRef.get();
                        if (activity != null) {
                            LogC.info(SynchronousQueryRecordTask.logTag, "UnCardTransRecordFilterActivity|RecordTask|run isQueryEnd = " + await, false);
                            activity.refreshTransListAdapter();
                        } else {
                            LogC.error(SynchronousQueryRecordTask.logTag, "UnCardTransRecordFilterActivity|RecordTask| recycled", false);
                        }
                    }
                }
            });
        } catch (InterruptedException unused) {
            // An interrupt during the wait skips the UI refresh entirely.
            LogC.error(logTag, "UnCardTransRecordFilterActivity|SynchronousQueryRecordTask|excep", false);
        }
    }
}
