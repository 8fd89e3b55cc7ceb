/*
 * Helpers for the wallet's notification channels and for the tip that asks users to turn
 * notifications on. Two independent channel checks exist: isChannelSwitchOn reads the wallet's own
 * stored switches, and isChannelEnabled asks the system for the channel importance. The tip timing
 * is kept as a close timestamp in UserCenterPreferences; setTipCloseTime writes it and
 * shouldShowTip compares it against a day interval. The remaining methods build or start system
 * settings intents for the app details page, a single channel, or all of the app's notifications.
 */
package com.huawei.wallet.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.base.R;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class NotificationManageUtil {
    public static final String TAG = "NotificationManageUtil";
    public static final String CHANNEL_ID_TRANS = "hw_wallet_message_trans";
    public static final String CHANNEL_ID_SERVICE = "hw_wallet_message_service";
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * Used by shouldShowTip when the caller passes a non-positive interval.
     */
    public static final int DEFAULT_TIP_INTERVAL_DAYS = 14;
    public static final String SP_KEY_TIP_CLOSE_TIME = "notification_tip_close_time";

    public static boolean isChannelSwitchOn(Context context, String channelId) {
        // Defaults to on: outside isChina2, and for any channel id other than the two known ones,
        // the result is true.
        boolean switchStatus = true;
        if (AccountComonUtil.isChina2()) {
            if (CHANNEL_ID_TRANS.equals(channelId)) {
                // The stored switches default to false, so a China user who never set them is
                // treated as switched off.
                switchStatus = UserCenterPreferences.getInstance(context).getBoolean("sp_key_trans_repayment_switch", false);
            } else if (CHANNEL_ID_SERVICE.equals(channelId)) {
                switchStatus = UserCenterPreferences.getInstance(context).getBoolean("sp_key_service_switch", false);
            }
        }
        LogC.infoWithFlag(TAG, "channelId = " + channelId + "; switchStatus = " + switchStatus, false);
        return switchStatus;
    }

    public static boolean isChannelEnabled(Context context, String channelId) {
        // A missing manager counts as disabled, and so does a channel with importance 0. A channel
        // not created yet has not been turned off, so it counts as enabled.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            return true;
        }
        return channel.getImportance() != 0;
    }

    public static String c(Context context, String channelId) {
        // Delegates to getChannelName with the same arguments.
        return getChannelName(context, channelId);
    }

    public static String getChannelName(Context context, String channelId) {
        // channelId is ignored, so every channel gets the same name string.
        return context.getString(R.string.general_server_notification_channel_name);
    }

    public static long getTipCloseTime(Context context) {
        // Returns 0 when no close time was stored. The elapsed time in shouldShowTip then equals
        // the whole current epoch time, so the tip shows.
        return UserCenterPreferences.getInstance(context).getLong(SP_KEY_TIP_CLOSE_TIME, 0L);
    }

    public static Boolean isNotificationEnabled(Context context) {
        boolean enabled;
        try {
            // Any exception from the compat query is treated as disabled rather than propagated.
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception exception) {
            LogC.errorWithFlagRaw(TAG, "areNotificationsEnabled Exception", false);
            enabled = false;
        }
        LogC.info(TAG, "isNotificationEnabled: " + enabled);
        return Boolean.valueOf(enabled);
    }

    public static boolean shouldShowTip(Context context, float closeInterval) {
        float interval;
        if (closeInterval <= 0.0f) {
            interval = DEFAULT_TIP_INTERVAL_DAYS;
        } else {
            interval = closeInterval;
        }
        // Uses the absolute difference, so a close time in the future counts like one in the past.
        // E.g. closed 3 days ago with interval 0 compares 3 days against 14 and gives false;
        // closed 15 days ago gives true. Fractional day intervals work because the comparison is
        // done in float.
        return ((float) Math.abs(System.currentTimeMillis() - getTipCloseTime(context))) >= ((float) ONE_DAY_MILLIS) * interval;
    }

    public static void setTipCloseTime(Context context, long time) {
        UserCenterPreferences.getInstance(context).putLong(SP_KEY_TIP_CLOSE_TIME, time);
    }

    /**
     * Only fills the intent that opens this app's details page; the caller must start it.
     */
    public static void fillAppInfoIntent(Context context, SafeIntent safeIntent) {
        LogC.infoWithFlag(TAG, "startAppInfoActivity", false);
        safeIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        safeIntent.setData(Uri.parse("package:" + context.getPackageName()));
    }

    public static void openChannelSettings(Context context, String channelId) {
        Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
        // Only SINGLE_TOP is added here, unlike the NEW_TASK flag in openAppNotificationSettings.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startContextActivity(context, new SafeIntent(intent));
    }

    public static void openAppNotificationSettings(Context context) {
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        safeIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        safeIntent.putExtra("android.provider.extra.CHANNEL_ID", 0);
        // NEW_TASK allows the activity to be started from a non-activity Context.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context, safeIntent);
    }
}
