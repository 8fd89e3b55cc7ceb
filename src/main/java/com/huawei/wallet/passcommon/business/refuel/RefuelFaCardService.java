/*
 * Exposes refuel card data to other apps through a bound service: the binder checks the calling
 * app, then hands the request JSON to WalletRefuelManager and returns its result string unchanged.
 * When started rather than bound, the service briefly enters the foreground with a bare
 * notification on a quiet channel, then leaves the foreground at once and removes that
 * notification.
 */
package com.huawei.wallet.passcommon.business.refuel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.IRefuelFaCardService;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.util.NotificationManageUtil;

public class RefuelFaCardService extends Service {

    public static final String TAG = "RefuelFaCardService";

    public static final int NOTIFICATION_ID = 11;

    /**
     * Answers with an empty string when the caller check fails, so callers cannot tell a rejected
     * call from a query that found nothing.
     */
    public IBinder binder = new IRefuelFaCardService.Stub() {
        @Override
        public String getCardData(String json) throws RemoteException {
            LogC.info(TAG, "getRefuelInfo" + json);
            Context context = BaseCommonContext.getAppContext();
            if (!CallerCheckUtil.checkCallerByContext(context)) {
                LogC.error(TAG, "check permission failed");
                return "";
            }
            return WalletRefuelManager.getInstance().getRefuelInfo(json);
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        LogC.info(TAG, "onBind: ");
        // Every bind gets the same binder instance held in the field.
        return binder;
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        if (getApplicationContext() == null) {
            stopSelf();
        }
        LogC.info(TAG, " onStartCommand in ");
        // The notification passed here comes from the API O channel path; stopForeground(true) on
        // the next line takes the service out of the foreground and removes that notification
        // again.
        startForeground(NOTIFICATION_ID, createForegroundNotification(getApplicationContext()));
        stopForeground(true);
        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification createForegroundNotification(Context context) {
        String channelId = "hw_wallet_message_service";
        NotificationChannel channel = new NotificationChannel(
                channelId, NotificationManageUtil.getChannelName(context, channelId), NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose ID already exists does not add a second one, so repeated starts
        // reuse the one channel.
        notificationManager.createNotificationChannel(channel);
        // The notification carries no icon, title or text, only the channel.
        return new Notification.Builder(context, channelId).build();
    }
}
