/*
 * Builds and posts transport-message notifications through Android notification channels, which
 * exist only from API 26. Each method that builds or posts registers its channel first, with
 * default importance, no lights and no badge, so the channel is present whether or not it was
 * registered before. The create methods return an empty Notification bound to a channel. The show
 * and send methods first check through NotificationManageUtil that the user's switch for the
 * channel is on, then build the caller's Builder, post it and pass it to
 * NotificationInstrumentation.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.NotificationManageUtil;

/**
 * Nfc send notification method.
 */
public class NfcNotificationManager {
    public static final String TAG = "NfcNotificationManager";

    public static final String NOTIFY_ID_STR = "100";

    /**
     * Fixed ID used by showDefaultNotification; posting again under the same ID replaces the
     * notification already shown instead of adding a second one.
     */
    public static final int NOTIFY_ID_DEFAULT = 200;

    public static final int NOTIFY_ID_201 = 201;

    public static final int NOTIFY_ID_202 = 202;

    public static final int NOTIFY_ID_203 = 203;

    public static final int NOTIFY_ID_204 = 204;

    public static final int NOTIFY_ID_205 = 205;

    /**
     * Needs API 26, so check isAboveOVersion first on older devices. The returned notification
     * carries only its channel, with no icon, title or text set here.
     */
    @TargetApi(26)
    public static Notification createDefaultNotification(Context context) {
        String channelId = "hw_wallet_message_trans";
        String channelName = NotificationManageUtil.getChannelName(context, channelId);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        notificationManager.createNotificationChannel(channel);
        return new Notification.Builder(context, channelId).build();
    }

    /**
     * Same as createDefaultNotification but for a caller-chosen channel ID, whose display name
     * comes from NotificationManageUtil.getChannelName.
     */
    @TargetApi(26)
    public static Notification createNotification(String channelId, Context context) {
        NotificationChannel channel = new NotificationChannel(channelId,
                NotificationManageUtil.getChannelName(context, channelId), NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        notificationManager.createNotificationChannel(channel);
        return new Notification.Builder(context, channelId).build();
    }

    @TargetApi(26)
    @HAInstrumented
    public static void showDefaultNotification(Context context, Notification.Builder builder) {
        // Nothing is posted and no error is raised when the channel switch is off or no builder is
        // given; the void return gives the caller no sign of whether anything showed.
        if (!NotificationManageUtil.isChannelSwitchOn(context, "hw_wallet_message_trans") || builder == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return;
        }
        // The channel is registered again right before posting so notify never targets an
        // unregistered channel; unlike the create methods, vibration is left at its default.
        NotificationChannel channel = new NotificationChannel("hw_wallet_message_trans", NotificationManageUtil.getChannelName(context, "hw_wallet_message_trans"), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLightColor(Color.GREEN);
        channel.enableLights(false);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
        Notification notification = builder.build();
        // Always posts under NOTIFY_ID_DEFAULT, so a later default notification replaces this one.
        notificationManager.notify(NOTIFY_ID_DEFAULT, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager,NOTIFY_ID_DEFAULT,notification);
    }

    /**
     * Like showDefaultNotification but posts under the caller's notifyId, so distinct IDs stay
     * side by side while a repeated ID replaces the earlier one; the ID is logged even when
     * nothing is posted.
     */
    @TargetApi(26)
    @HAInstrumented
    public static void sendNotification(Context context, Notification.Builder builder, int notifyId) {
        LogC.info(TAG, "NfcNotificationManager sendNotification notificationId is :" + notifyId);
        if (!NotificationManageUtil.isChannelSwitchOn(context, "hw_wallet_message_trans")
                || builder == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel("hw_wallet_message_trans", NotificationManageUtil.getChannelName(context, "hw_wallet_message_trans"), NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
        Notification notification = builder.build();
        notificationManager.notify(notifyId, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager,notifyId,notification);
    }

    public static Notification getForegroundNotification(Context context) {
        return createDefaultNotification(context);
    }

    public static Notification createForegroundNotification(Context context) {
        return createDefaultNotification(context);
    }

    public static Notification getNotification(Context context) {
        return createDefaultNotification(context);
    }

    /**
     * True from API 26 (Android O) up, the level every channel-based method here requires.
     */
    public static boolean isAboveOVersion() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    public static void showNotification(Context context, Notification.Builder builder, int notifyId) {
        sendNotification(context, builder, notifyId);
    }
}
