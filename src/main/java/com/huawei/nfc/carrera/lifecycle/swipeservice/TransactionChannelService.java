/*
 * Started service that, for each non-null start intent, holds a 10-second wake lock, closes the
 * transaction channel and then stops itself. If the user agreement is not accepted it closes
 * directly. Otherwise it passes itself to SwipeTransactionManager and waits for
 * onCloseTransactionChannel. Either close path releases the lock, calls stopSelf and schedules a
 * CloseTimeTask 30 seconds later, which restarts the app when Util.isEnabled() returns true.
 */
package com.huawei.nfc.carrera.lifecycle.swipeservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.CloseTransactionChannelCallback;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TransactionChannelService extends Service implements CloseTransactionChannelCallback {
    public static final String TAG = "TransactionChannelService";

    public static final String WAKE_LOCK_TAG = "channelSwitchWakeLock";

    public static final int TIMEOUT_MILLIS = 10 * 1000;

    public static final Object WAKE_LOCK_LOCK = new Object();

    public PowerManager.WakeLock wakeLock;

    /**
     * Runs on every close. The 30000 ms (30 s) task is scheduled after stopSelf and runs on the
     * Timer's own thread, apart from this service's lifecycle.
     */
    private void releaseWakeLockAndStop() {
        WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKE_LOCK_LOCK, wakeLock, WAKE_LOCK_TAG);
        wakeLock = null;
        stopSelf();
        CloseTimeTask task = new CloseTimeTask();
        Timer timer = new Timer();
        timer.schedule(task, 30000);
    }

    @Override
    public void onCloseTransactionChannel() {
        closeTransactionChannel();
    }

    public void closeTransactionChannel() {
        LogC.infoWithFlag(TAG, "TransactionChannelService closeTransactionChannel", false);
        releaseWakeLockAndStop();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the service is driven only through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(
                getApplicationContext(), WAKE_LOCK_LOCK, WAKE_LOCK_TAG);
        LogC.infoWithFlag(TAG, "TransactionChannelService onCreate.", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "TransactionChannelService onDestroy.", false);
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        // A null intent returns before any wake lock is taken, so there is nothing to release.
        if (intent == null) {
            LogC.error(TAG, "TransactionChannelService, but intent is illegal.");
            return Service.START_NOT_STICKY;
        }
        if (wakeLock == null) {
            wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(
                    getApplicationContext(), WAKE_LOCK_LOCK, WAKE_LOCK_TAG);
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(
                WAKE_LOCK_LOCK, wakeLock, TIMEOUT_MILLIS, WAKE_LOCK_TAG);
        super.onStartCommand(intent, flags, startId);
        LogC.infoWithFlag(TAG, "TransactionChannelService onStartCommand", false);
        // When the agreement is not accepted, the manager is skipped, but the same release,
        // stopSelf and 30-second timer still happen.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.infoWithFlag(TAG, "TransactionChannelService isAcceptAgreement == false", false);
            closeTransactionChannel();
            return Service.START_NOT_STICKY;
        }
        SwipeTransactionManager.getInstance(getApplicationContext()).closeTransactionChannel(this);
        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it unless a new start request arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * As a static nested class, the task keeps no reference to the stopped service and takes its
     * context from BaseCommonContext instead.
     */
    public static class CloseTimeTask extends TimerTask {
        @Override
        public void run() {
            if (Util.isEnabled()) {
                Util.restartApp(BaseCommonContext.getInstance().getContext());
            }
        }
    }
}
