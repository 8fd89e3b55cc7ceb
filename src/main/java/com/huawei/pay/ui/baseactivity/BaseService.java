/*
 * Unbound Android service base that posts a high-importance notification on every start command,
 * briefly enters the foreground with it and leaves the foreground at once. onStartCommand runs
 * click instrumentation, then showForegroundNotification, then returns the default Service result;
 * onDestroy removes any foreground notification.
 */
package com.huawei.pay.ui.baseactivity;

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
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.NotificationManageUtil;

public class BaseService extends Service {
    public static final String TAG = BaseService.class.getSimpleName();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start this service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Instrumentation sees the start intent before the notification is posted; the return
        // value is the plain Service default.
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.m(TAG, "onStartCommand startId " + startId + " flags is " + flags, false);
        showForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    public void showForegroundNotification() {
        LogC.m(TAG, "onStartCommand extractedWhenSDKAbove26", false);
        // The channel id is fixed, and its display name comes from NotificationManageUtil using
        // the shared base context.
        String channelId = "hw_wallet_message_service";
        NotificationChannel channel = new NotificationChannel(channelId,
                NotificationManageUtil.c(BaseCommonContext.c().b(), channelId), NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(BaseCommonContext.c().b(), channelId).build();
        // Notification id 1 puts the service in the foreground; the next call leaves the
        // foreground and removes that notification.
        startForeground(1, notification);
        stopForeground(true);
    }
}
