/*
 * Android service that, when started, briefly enters the foreground with a minimal low-importance
 * notification and immediately leaves it. It then hands the UWB CHR report to a thread pool so the
 * work runs off the main thread. The report sends UwbOperator's dump info through
 * UwbReportUtil.reportEvent with no car key info. The service cannot be bound, and it is not
 * restarted by the system after being killed.
 */
package com.huawei.wallet.passcommon.business.uwb.report;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.uwb.base.UwbOperator;

/**
 * 上报Uwb ChrService
 */
public class UwbReportService extends Service {
    public static final String logTag = UwbReportService.class.getSimpleName();

    public static final int NOTIFICATION_ID = 1;
    public static final String CHANNEL_ID = "channel_id";
    public static final CharSequence CHANNEL_NAME = "channel_name";

    /**
     * Passes null car key info, so the report carries only the event result and any CHR fields
     * parsed from the dump.
     */
    public static void reportUwbChrInfo() {
        UwbReportUtil.reportEvent("uwb_report_service",
            null, UwbOperator.getInstance().getDumpInfo());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        UwbReportUtil.logInfo(logTag, "onStartCommand, getUwbChrAndReport");
        // 短暂进入前台后立即退出，再在线程池中上报
        NotificationChannel notificationChannel = new NotificationChannel(
            CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
            Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        Notification notification = builder.build();
        // startForeground followed at once by stopForeground(true) puts the service in the
        // foreground only briefly and removes the notification again.
        startForeground(NOTIFICATION_ID, notification);
        stopForeground(true);
        ThreadPoolFactory.executeByType(10020, logTag, "getUwbChrAndReport",
            UwbReportService::reportUwbChrInfo);
        // START_NOT_STICKY: if the process is killed, the service is not recreated until it is
        // started again.
        return Service.START_NOT_STICKY;
    }
}
