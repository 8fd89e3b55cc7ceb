/*
 * Background service that takes a CPLC string and, when NFC is on and the string equals the CPLC
 * read from the local secure element, runs the eSE TSM init loader in push mode on a worker
 * thread. A counter of pending starts keeps the service and a shared wake lock alive. Each start
 * increments it, and an early rejection or the worker's completion, posted back to the main
 * thread, decrements it. When the counter reaches zero, the wake lock is released and the service
 * stops itself.
 */
package com.huawei.nfc.carrera.lifecycle.initeseservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class InitEseService extends Service {
    public static final String EXTRA_CPLC = "cplc";
    /**
     * Two minutes in milliseconds; onStartCommand passes the same value as a literal.
     */
    public static final int WAKE_LOCK_TIMEOUT = 120000;
    public static final String WAKE_LOCK_TAG = "initEseWakeLock";
    public static final Object WAKE_LOCK_MONITOR = new Object();
    public static final String TAG = "InitEseService";
    /**
     * Touched only on the main thread: onStartCommand runs there, and worker completions reach
     * releaseTask through mainHandler.
     */
    public int activeRequests = 0;
    public Handler mainHandler = null;
    public PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(), WAKE_LOCK_MONITOR, WAKE_LOCK_TAG);
        LogC.debug(TAG, "InitEseService onCreate");
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.debug(TAG, "InitEseService onStartCommand");
        // Counted before any check, so each early return can balance it with releaseTask.
        acquireTask();
        // releaseTask nulls the lock when the count hits zero, so a later start on the same
        // instance needs a fresh one.
        if (this.wakeLock == null) {
            this.wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(), WAKE_LOCK_MONITOR, WAKE_LOCK_TAG);
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKE_LOCK_MONITOR, this.wakeLock, 120000, WAKE_LOCK_TAG);
        if (intent == null || !NfcUtil.isNfcOpened(this)) {
            LogC.info(TAG, "InitEseService, isEnabledNFC: false or intent is illegal.");
            releaseTask();
            // 2 is START_NOT_STICKY, so the system will not recreate the service for this rejected
            // start.
            return 2;
        }
        String mCplc = SecureCommonUtil.getStringExtra(intent, EXTRA_CPLC);
        if (mCplc == null) {
            LogC.info(TAG, "InitEseService, push cplc is null");
            releaseTask();
            return 2;
        }
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(getMainLooper());
        }
        verifyAndInitEse(this, mCplc);
        // 1 is START_STICKY; the count for this start is released later by notifyInitFinished, not
        // here.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.debug(TAG, "InitEseService onDestroy");
    }

    public final void acquireTask() {
        this.activeRequests++;
    }

    public final void releaseTask() {
        this.activeRequests--;
        if (this.activeRequests == 0) {
            // Runs only when the last pending start finishes, so overlapping starts share one lock
            // and one stopSelf.
            WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKE_LOCK_MONITOR, this.wakeLock, WAKE_LOCK_TAG);
            this.wakeLock = null;
            stopSelf();
        }
    }

    public final void verifyAndInitEse(final Context context, final String cplc) {
        ThreadPoolFactory.executeByType(10010, TAG, "initEse", new WalletRunnable() {
            @Override
            public void run() {
                // cplc is non-null here, so a null result from queryCplc counts as a mismatch.
                if (cplc.equals(ESEApiFactory.createEseApi(context).queryCplc())) {
                    EseTsmInitLoader mEseTsmInitLoader = new EseTsmInitLoader(context);
                    mEseTsmInitLoader.setPushInit(true);
                    mEseTsmInitLoader.checkAndInitEse();
                    // Both the match and mismatch branches call notifyInitFinished so the start
                    // counted in onStartCommand gets released.
                    InitEseService.this.notifyInitFinished();
                    return;
                }
                LogC.info(InitEseService.TAG, "InitEseService, push cplc not equal local cplc");
                InitEseService.this.notifyInitFinished();
            }
        });
    }

    public final void notifyInitFinished() {
        LogC.info(TAG, "InitEseService, afterInitEse");
        // Moves back to the main thread so the counter and stopSelf run on the same thread as
        // onStartCommand. mainHandler was set before the worker was scheduled.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InitEseService.this.releaseTask();
            }
        });
    }
}
