/*
 * Delays a swipe notification and tracks whether the service runs, through the static serviceState
 * shared with stopServiceIfRunning. Each onStartCommand calls updateForegroundState, then
 * overwrites latestIntent and latestStartId. The first start after onCreate builds the executor
 * and schedules one task for five seconds later. That task reads the extras of latestIntent, may
 * show the notification through BusCardSwipeNotificationUtil, and calls stopSelf with
 * latestStartId. onDestroy resets the state, cancels the task and shuts the executor down.
 */
package com.huawei.nfc.carrera.lifecycle.swipeservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardSwipeNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows the swipe notification for the latest start five seconds after the first start, then
 * stops itself.
 */
public class SwipeNotificationService extends Service {

    public static final String TAG = SwipeNotificationService.class.getSimpleName();

    /**
     * Values of serviceState while running; -1 means not started or destroyed.
     */
    public static final int STATE_STARTED_NORMAL = 1;
    public static final int STATE_STARTED_FOREGROUND = 2;

    /**
     * Static, so stopServiceIfRunning can read it without an instance; onCreate, onDestroy and
     * each start reset it to -1 before updateForegroundState sets 1 or 2.
     */
    public static int serviceState = -1;
    public ScheduledExecutorService executor = null;
    public TimerTask timerTask = null;
    /** The intent and id of the latest start; the scheduled task reads these. */
    private volatile Intent latestIntent = null;
    private volatile int latestStartId = 0;


    public static String getTag() {
        return TAG;
    }

    public static void setState(int state){
        serviceState = state;
    }

    /**
     * Sends stopService only when serviceState is 1 or 2, using an explicit component in this
     * app's package; in any other state it only logs.
     */
    public static void stopServiceIfRunning() {
        Context context = BaseCommonContext.getContext();
        LogC.info(TAG, "stopService, " + serviceState);
        if (serviceState == STATE_STARTED_NORMAL || serviceState == STATE_STARTED_FOREGROUND) {
            Intent stopServiceIntent = new SafeIntent(new Intent());
            stopServiceIntent.setClassName(context.getPackageName(), SwipeNotificationService.class.getName());
            context.stopService(stopServiceIntent);
        }
    }

    /**
     * A true foreground extra makes the service call startForeground with notification id 35 and
     * then stopForeground(true) at once, recording state 2; otherwise the state is 1.
     */
    public final void updateForegroundState(Intent intent) {
        setState(-1);
        BaseBundle extras = new SafeIntent(intent).getExtras();
        if (extras != null && extras.getBoolean("foreground")) {
            //启动前台模式
            startForeground(35, NfcNotificationManager.getForegroundNotification(SwipeNotificationService.this));
            stopForeground(true);
            serviceState = STATE_STARTED_FOREGROUND;
            LogC.info(TAG, "SwipeNotificationService startForeground.");
            BaseHianalyticsUtil.report("service", "SwipeNotificationService startForeground.");
        } else {
            serviceState = STATE_STARTED_NORMAL;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setState(-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setState(-1);
        //取消定时任务并关闭线程池
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.timerTask = null;
        }
        ExecutorService executor = this.executor;
        if (executor != null) {
            executor.shutdownNow();
            this.executor = null;
        }
        BaseHianalyticsUtil.report("service", "SwipeNotificationService onDestroy");
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startIds) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startIds);
        // 启动前台模式
        updateForegroundState(intent);
        latestIntent = intent;
        latestStartId = startIds;
        // Only the first start after creation schedules the task; the task reads the intent and
        // id of the latest start that arrived before it runs.
        if (executor == null) {
            // Core pool size 2; only one task is ever scheduled on it per service instance,
            // because the executor is nulled only in onDestroy.
            executor = new ScheduledThreadPoolExecutor(2);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Extras missing from the latest intent come back as null strings or false.
                    SafeIntent safeIntent = new SafeIntent(latestIntent);
                    String issueId = safeIntent.getStringExtra("issueId");
                    String aid = safeIntent.getStringExtra("aid");
                    String productId = safeIntent.getStringExtra("productId");
                    boolean hasReportBalance = safeIntent.getBooleanExtra("hasReportBalance", false);
                    boolean isNotifySwipeInfo = safeIntent.getBooleanExtra("isNotifySwipeInfo", false);
                    boolean isIndicateSwipe = safeIntent.getBooleanExtra("isHandleInOutStatus", false);

                    LogC.info(getTag(), "isNotifySwipeInfo is " + isNotifySwipeInfo + " isHandleInOutStatus is "
                        + isIndicateSwipe);
                    // The notification is suppressed only when both flags are true; for example,
                    // isNotifySwipeInfo true with isHandleInOutStatus false still shows it,
                    // passing issueId, aid, productId and hasReportBalance.
                    if (!isNotifySwipeInfo || !isIndicateSwipe) {
                        BusCardSwipeNotificationUtil.showSwipeNotification(getApplicationContext(), issueId,
                            aid, productId, hasReportBalance);

                    }

                    // stopSelf(int) stops only if no start arrived after the one read above. Such
                    // a start keeps the service alive with no task scheduled.
                    stopSelf(latestStartId);
                }
            };
            // Fires 5000 ms after the first start; later starts within that window only change
            // which intent and start id the task uses.
            executor.schedule((timerTask), 5000L, TimeUnit.MILLISECONDS);
        }
        return super.onStartCommand(intent, flags, startIds);
    }
}
