/*
 * Runs as a JobScheduler job that holds a wake lock while SwipeTransactionManager closes the
 * transaction channel, and ends the job when the manager calls back. onCreate creates the wake
 * lock. onStartJob acquires it with a 10-second timeout, stores the job parameters and passes this
 * service to the manager as its callback. onCloseTransactionChannel leads to finishJob, which
 * releases the lock and reports the job done. onStopJob releases the lock without reporting.
 */
package com.huawei.nfc.carrera.lifecycle.swipeservice;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PowerManager;

import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.CloseTransactionChannelCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;

@TargetApi(21)
public class TransactionChannelJobService extends JobService implements CloseTransactionChannelCallback {
    public static final int JOB_ID = 9999;

    public static final String WAKE_LOCK_TAG = "transactionChannelWakeLock";

    /**
     * 10 * 1000 ms, so the acquired wake lock lapses after 10 seconds even if no callback arrives.
     */
    public static final int TIMEOUT_MILLIS = 10 * 1000;

    public static final String TAG = "TransactionChannelJobService";

    /**
     * Static object passed as the lock argument to every WakeLockDistinctUtil call in this class.
     */
    public static final Object WAKE_LOCK_LOCK = new Object();

    public JobParameters jobParameters = null;

    public PowerManager.WakeLock wakeLock;

    @Override
    public void onCloseTransactionChannel() {
        closeTransactionChannel();
    }

    public void closeTransactionChannel() {
        LogC.infoWithFlag(TAG, "TransactionChannelJobService closeTransactionChannel", false);
        finishJob();
    }

    public final void finishJob() {
        releaseWakeLock();
        // jobParameters is cleared after jobFinished, so a repeated callback makes no second
        // jobFinished call for the same job; false asks the scheduler not to reschedule it.
        if (jobParameters != null) {
            jobFinished(jobParameters, false);
            jobParameters = null;
        }
    }

    public final void releaseWakeLock() {
        WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKE_LOCK_LOCK, wakeLock, WAKE_LOCK_TAG);
        wakeLock = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(), WAKE_LOCK_LOCK, WAKE_LOCK_TAG);
        LogC.infoWithFlag(TAG, "TransactionChannelJobService onCreate", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "TransactionChannelJobService onDestroy", false);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogC.infoWithFlag(TAG, "TransactionChannelJobService onStartJob", false);
        // releaseWakeLock sets the field to null, so a later job on the same instance needs a new
        // wake lock.
        if (wakeLock == null) {
            wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(
                    getApplicationContext(), WAKE_LOCK_LOCK, WAKE_LOCK_TAG);
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKE_LOCK_LOCK, wakeLock, TIMEOUT_MILLIS, WAKE_LOCK_TAG);
        jobParameters = params;
        SwipeTransactionManager.getInstance(getApplicationContext()).closeTransactionChannel(this);
        BaseHianalyticsUtil.reportSwipeStep("TransactionChannelJobService onStartJob, closeTransactionChannel");
        // Returning true keeps the job running after this method returns, until finishJob calls
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogC.infoWithFlag(TAG, "TransactionChannelJobService onStopJob", false);
        releaseWakeLock();
        jobParameters = null;
        // False tells the scheduler not to reschedule the stopped job.
        return false;
    }
}
