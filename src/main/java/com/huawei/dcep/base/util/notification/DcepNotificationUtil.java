package com.huawei.dcep.base.util.notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Posts the trade result notifications (recharge, withdraw) on the wallet's transaction channel.
 */
public class DcepNotificationUtil {
    private static final String TAG = "DcepNotificationUtil";

    /** Channel created at application start (PayApplicationAsyncLoader). */
    private static final String CHANNEL_ID = "hw_wallet_message_trans";

    private static final int NOTIFICATION_ID = 0x0DCE;

    private DcepNotificationUtil() {
    }

    public static void notificate(Context context, String title, String content) {
        if (context == null) {
            LogC.e(TAG, "notificate, context is null");
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            LogC.e(TAG, "notificate, NotificationManager is null");
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
