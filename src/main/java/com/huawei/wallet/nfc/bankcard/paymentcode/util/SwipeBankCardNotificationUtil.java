package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity;

/**
 * Result codes. "0" is also the success code setPayTypeToServer checks.
 */
public final class SwipeBankCardNotificationUtil {
    public static final String SUCCESS_CODE = "0";
    public static final String FAILURE_CODE = "-1";

    /**
     * Posts a pay result that arrives while the screen is locked: tapping the notification opens
     * QrcodePayResultActivity with the intent's extras. The transaction identifier keys both the
     * PendingIntent and the notification, so a later result for it replaces the earlier one.
     */
    public static void doNotify(Context context, Intent intent, String identifier) {
        intent.setClass(context, QrcodePayResultActivity.class);
        intent.putExtra("isNeedVibrate", false);
        int notifyId = identifier == null ? 0 : identifier.hashCode();
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, flags);
        Notification.Builder builder = new Notification.Builder(context, "hw_wallet_message_trans")
                .setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon)
                .setContentTitle(context.getString(R.string.hwpay_pay_result))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setContentIntent(contentIntent);
        NfcNotificationManager.showNotification(context, builder, notifyId);
    }
}
