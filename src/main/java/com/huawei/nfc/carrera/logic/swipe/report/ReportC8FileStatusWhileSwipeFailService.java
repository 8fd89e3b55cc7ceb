/*
 * Started service that reads the issuer ID from the intent extra "IssuerId" and queries the C8
 * file status of an offline traffic card for it. When that status equals the abnormal value, it
 * reports an analytics event. The constructor starts a HandlerThread, and its handler runs two
 * messages one at a time: QUERY_C8_STATUS_WHAT starts the query, and STOP_SELF_WHAT stops the
 * service and releases the wake lock and thread. Each start holds a wake lock for at most 15 s and
 * schedules a stop after 10 s. The query callback schedules an immediate stop, so whichever comes
 * first ends the service.
 */
package com.huawei.nfc.carrera.logic.swipe.report;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardC8FileInfoReader;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class ReportC8FileStatusWhileSwipeFailService extends Service {
    public static final String TAG = ReportC8FileStatusWhileSwipeFailService.class.getSimpleName();

    public static final int STOP_SELF_WHAT = 11;

    public static final int QUERY_C8_STATUS_WHAT = 12;

    /**
     * Set in onCreate and used later by the query and by the abnormal-status report.
     */
    public Context context;

    public HandlerThread handlerThread;

    public PowerManager.WakeLock wakeLock;

    public Handler handler;

    /**
     * 15000 ms is longer than the 10 s fallback stop set in onStartCommand, so the lock is still
     * held when that stop fires unless it was released sooner.
     */
    public static final int WAKE_LOCK_TIMEOUT = 15 * 1000;

    public static final String WAKE_LOCK_TAG =
            ReportC8FileStatusWhileSwipeFailService.class.getSimpleName() + " WakeLock";

    /**
     * Overwritten on every start, and read when the queued query runs, so a second start before
     * the first query runs makes both queries use the newer ID.
     */
    public String issuerId;

    /**
     * One static key shared by all instances, which identifies this service's wake lock to
     * WakeLockDistinctUtil for create, acquire and release.
     */
    public static final Object WAKE_LOCK_KEY = new Object();

    /**
     * Building the handler thread here means the handler exists before onStartCommand posts to it.
     */
    public ReportC8FileStatusWhileSwipeFailService() {
        setupHandlerThread();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(),
                WAKE_LOCK_KEY, WAKE_LOCK_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @HAInstrumented
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        // With a null intent nothing is acquired or queued, so no stop is scheduled either.
        if (intent == null) {
            LogC.warn(TAG, "ReportC8FileStatusWhileSwipeFailService, restart, intent is null");
            return START_NOT_STICKY;
        }
        // releaseResources sets wakeLock to null, so a later start creates a fresh lock before
        // acquiring it.
        if (wakeLock == null) {
            wakeLock = WakeLockDistinctUtil.getInstance().
                    createWakeLock(getApplicationContext(), WAKE_LOCK_KEY, WAKE_LOCK_TAG);
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKE_LOCK_KEY, wakeLock,
                WAKE_LOCK_TIMEOUT, WAKE_LOCK_TAG);

        issuerId = SecureCommonUtil.getStringExtra(intent, "IssuerId");

        // The query runs on the handler thread, not on the thread that called onStartCommand.
        handler.sendEmptyMessage(QUERY_C8_STATUS_WHAT);
        // Fallback stop in case the query callback never arrives; a successful callback stops the
        // service sooner.
        scheduleStopSelf(10 * 1000);
        return START_NOT_STICKY;
    }

    /**
     * Each call queues one more delayed STOP_SELF_WHAT message; earlier ones are not removed.
     */
    public final void scheduleStopSelf(int milliSecond) {
        LogC.debug(TAG, "ReportC8FileStatusWhileSwipeFailService send empty message to stopself. "
                + "delay = " + milliSecond);
        handler.sendEmptyMessageDelayed(STOP_SELF_WHAT, milliSecond);
    }

    public final void setupHandlerThread() {
        handlerThread = new HandlerThread("excThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int msgWhat = msg.what;
                if (STOP_SELF_WHAT == msgWhat) {
                    LogC.info(TAG, "ReportC8FileStatusWhileSwipeFailService stopself.");
                    // The service is stopped first, and then the wake lock is released and the
                    // thread quit; onDestroy calls releaseResources again.
                    stopSelf();
                    releaseResources();
                } else if (QUERY_C8_STATUS_WHAT == msgWhat) {
                    LogC.info(TAG,
                            "ReportC8FileStatusWhileSwipeFailService QUERY_C8_FILE_STATUS_EVEVT.");
                    queryC8FileStatus();
                }
            }
        };
    }

    public final void queryC8FileStatus() {
        CardOperateLogic.getInstance(context)
                .queryC8FileStatus(issuerId, new QueryOffileTrafficC8FileStatus());
    }

    /**
     * Nulling wakeLock makes a second call a no-op. For example, the stop message and then
     * onDestroy release the lock and quit the thread only once.
     */
    public final void releaseResources() {
        if (wakeLock != null) {
            WakeLockDistinctUtil.getInstance().
                    releaseWakeLock(WAKE_LOCK_KEY, wakeLock, WAKE_LOCK_TAG);
            wakeLock = null;
            handlerThread.quit();
        }
    }

    /**
     * Passed to CardOperateLogic, which reports the C8 query result back through
     * onOfflineCardInfoResult.
     */
    public class QueryOffileTrafficC8FileStatus implements QueryOfflineTrafficCardInfoCallback {
        private QueryOffileTrafficC8FileStatus() {
        }

        @Override
        public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo cardInfo) {
            LogC.debug(TAG, "ReportC8FileStatusWhileSwipeFailService QueryOffileTrafficC8FileStatus "
                    + "queryOfflineTrafficCardInfoCallback resultCode is "
                    + resultCode + ", issuerId = " + issuerId);

            if (0 == resultCode) {
                LogC.info(TAG, "ReportC8FileStatusWhileSwipeFailService "
                        + "queryOfflineTrafficCardInfoCallback, query success.");
                if (cardInfo != null) {
                    // The C8 status comes back in the balance field of OfflineTrafficCardInfo;
                    // when it is null, nothing is reported.
                    Integer c8FileStatus = cardInfo.getBalance();
                    if (c8FileStatus != null) {
                        LogC.info(TAG, "ReportC8FileStatusWhileSwipeFailService "
                                + "QueryOffileTrafficC8FileStatus "
                                + "queryOfflineTrafficCardInfoCallback, query success, "
                                + "c8FileStatus = " + c8FileStatus.toString()
                                + ", issuerId = " + issuerId);
                        // The values are compared as ints, and only a value equal to the reader's
                        // abnormal constant triggers the analytics report.
                        if (c8FileStatus.intValue() ==
                                CardC8FileInfoReader.C8_FILE_STATUS_ABNORMAL.intValue()) {
                            NfcHianalyticsUtil.reportC8FileAbnormal(context);
                        }
                    } else {
                        LogC.info(TAG, "ReportC8FileStatusWhileSwipeFailService "
                                + "QueryOffileTrafficC8FileStatus "
                                + "queryOfflineTrafficCardInfoCallback, "
                                + "query success but c8FileStatus is null., issuerId = "
                                + issuerId);
                    }
                } else {
                    LogC.info(TAG, "ReportC8FileStatusWhileSwipeFailService "
                            + "QueryOffileTrafficC8FileStatus queryOfflineTrafficCardInfoCallback, "
                            + "query success but cardInfo is null., issuerId = " + issuerId);
                }
            } else {
                LogC.debug(TAG, "ReportC8FileStatusWhileSwipeFailService "
                        + "QueryOffileTrafficC8FileStatus getC8FileStatus, query failed. resultCode = "
                        + resultCode
                        + ", issuerId = " + issuerId);
            }
            // Every outcome, success or failure, ends here with an immediate stop, without waiting
            // for the 10 s fallback.
            scheduleStopSelf(0);
        }
    }
}
