/*
 * Posts and cancels wallet message notifications through the system NotificationManager, using one
 * lazily created shared instance. showNotification first checks whether the user has the wallet
 * message channel switched on. If so, it optionally wraps the given Intent in a PendingIntent,
 * registers the channel, builds a big-text notification and posts it under the caller's id.
 * cleanNotification cancels by that same id, so callers must pass the id they posted with.
 */
package com.huawei.wallet.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.NotificationManageUtil;

public class WalletNotificationManager {
    /**
     * Zero-length array used only as the monitor that guards creation of the singleton.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "WalletNotificationManager";
    /**
     * Declared volatile so the unlocked first check in getInstance sees a fully constructed
     * object.
     */
    public static volatile WalletNotificationManager instance = null;
    public Context context;

    public WalletNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored. A later call with a different context gets the
     * existing instance, and its argument is ignored.
     */
    public static WalletNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletNotificationManager(context);
                }
            }
        }
        return instance;
    }

    public void cleanNotification(int notifyID) {
        LogC.infoWithFlag(TAG, "cleanNotification start", false);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyID);
    }

    @HAInstrumented
    public void showNotification(int id, String title, String body, Intent intent) {
        LogC.info(TAG, "pushNotificaion received message.");
        // When the channel switch reports off, nothing is posted and no channel is registered.
        boolean switchStatus = NotificationManageUtil.isChannelSwitchOn(this.context, "hw_wallet_message_service");
        if (!switchStatus) {
            LogC.info(TAG, "pushNotificaion switchStatus" + switchStatus);
            return;
        }
        PendingIntent pendingIntent = null;
        // With a null intent the content intent stays null, so tapping the notification opens
        // nothing, though auto-cancel still dismisses it.
        if (intent != null) {
            NotificationInstrumentation.handleIntentByGetActivity(this.context, id, intent, 67108864);
            pendingIntent = PendingIntent.getActivity(this.context, id, intent, 67108864);
            NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, this.context, id, intent, 67108864);
        }
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("hw_wallet_message_service", NotificationManageUtil.getChannelName(this.context, "hw_wallet_message_service"), 2);
        // Registered on every call, before notify, so the channel id set on the builder exists
        // when the notification is posted. Re-registering an existing id does not create a
        // duplicate channel.
        notificationManager.createNotificationChannel(notificationChannel);
        Notification.Builder builder = new Notification.Builder(this.context);
        // Every notification is marked as the summary of the same group, and the body is shown
        // both as the short text and as the expanded big text.
        builder.setChannelId("hw_wallet_message_service").setContentTitle(title).setContentText(body).setAutoCancel(true).setContentIntent(pendingIntent).setSmallIcon(R.drawable.huaweipay_apk_icon).setGroup("wallet_oversea").setGroupSummary(true).setStyle(new Notification.BigTextStyle().bigText(body));
        Notification notification = builder.build();
        notificationManager.notify(id, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, id, notification);
    }
}
