/*
 * Handles ride code push messages. `parseMsgContent` reads the JSON envelope's "msg" type and
 * hands its "content" string to one of two handlers. An "unActiveQrcode" message tells the ride
 * code logic to go offline, but only for the signed-in account. A "qrcodeTripMsg" message is
 * parsed into a trip message. Depending on its type, it either opens the scan result page, when a
 * ride code page is in front, or posts a system notification that opens that page. Notifications
 * go out through the builder for the platform level, with one fixed id per notification type.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.nfc.carrera.lifecycle.push.data.PushRideCodeOfflineMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeMainActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeScanResultActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideQRCodeActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodePushUtil {
    /**
     * Returns true for either known type even when its content is empty or cannot be parsed. It
     * returns false for blank data, a null context, invalid JSON, a missing "msg" field or any
     * other type.
     */
    public static boolean parseMsgContent(String msgData, Context context) {
        LogC.d("PushParseUtil", "parseMsgContent start");
        if (StringUtil.isEmpty(msgData, true) || context == null) {
            return false;
        }

        // 对获取的消息体信息msgData进行解析
        JSONObject msgDataObject;
        try {
            msgDataObject = new JSONObject(msgData);
        } catch (JSONException e) {
            msgDataObject = null;
            LogC.i("PushParseUtil", "parseMsgContent, get json exception.", false);
        }

        if (msgDataObject == null) {
            return false;
        }
        String pushMsgType = JsonUtil.getStringValue(msgDataObject, "msg");
        if (pushMsgType == null) {
            return false;
        }
        // Trimmed so a padded type such as " qrcodeTripMsg " still matches.
        pushMsgType = pushMsgType.trim();
        LogC.i("PushParseUtil", "pushMsgType: " + pushMsgType);
        String pushMsgContent = JsonUtil.getStringValue(msgDataObject, "content");
        if (pushMsgType.equals("unActiveQrcode")) {
            handleOfflineMsg(pushMsgContent, context);
            return true;
        } else if ("qrcodeTripMsg".equals(pushMsgType)) {
            handleRideQrCodeMsg(pushMsgContent, context);
            return true;
        }
        return false;
    }

    private static void handleOfflineMsg(String pushMsgContent, Context context) {
        if (TextUtils.isEmpty(pushMsgContent)) {
            LogC.i("PushParseUtil", "parseRideCodeOfflineMsg error");
            return;
        }
        PushRideCodeOfflineMessage message = new PushRideCodeOfflineMessage();
        JSONObject contentObject;
        try {
            contentObject = new JSONObject(pushMsgContent);
            message.setAccountId(JsonUtil.getStringValue(contentObject, "userId"));
        } catch (JSONException e) {
            LogC.i("PushParseUtil", "parseRideCodeOfflineMsg error");
        }
        // If the content did not parse, the account id is whatever a new message holds, and the
        // offline notice fires only if that equals the current account.
        String userAccount = message.getAccountId();
        String nowAccount = NFCAccountManager.getAccountUserId();
        if (TextUtils.equals(userAccount, nowAccount)) {
            RideCodeOperateLogic.getInstance(context).notifyOffLine();
        }
    }

    private static void handleRideQrCodeMsg(String pushMsgContent, Context context) {
        if (TextUtils.isEmpty(pushMsgContent)) {
            LogC.i("PushParseUtil", "parseRideQrCodeMsg error");
            return;
        }
        PushRideQrCodeMessage message = parseRideQrCodeMessage(pushMsgContent);
        // One intent targets the scan result page and is shared by all four trip types; each
        // branch adds its own extras.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, RideCodeScanResultActivity.class);
        // `FLAG_ACTIVITY_NEW_TASK` is needed because the context here may not be an Activity, and
        // `CLEAR_TOP` reuses an existing scan result page instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", message.getType());
        boolean isRideCodePageOnTop = isRideCodePageOnTop(context);
        // True when `serviceId` is a prefix of "0200", for example "0", "02" or "0200"; "0100" is
        // not treated as bus.
        boolean isBus = !TextUtils.isEmpty(message.getServiceId())
            && "0200".startsWith(message.getServiceId());
        String type = message.getType();
        // Type "1" (entry) opens the page only for non-bus trips, and type "2" (exit) for any
        // trip; both need a ride code page in front. Otherwise these are dropped without a
        // notification.
        if ("1".equals(type) && !isBus && isRideCodePageOnTop) {
            intent.putExtra("inStationName", message.getInStationName());
            intent.putExtra("inTime", message.getInStationTime());
            SafeStartActivityUtil.startActivity(context, intent);
        } else if ("2".equals(type) && isRideCodePageOnTop) {
            intent.putExtra("outStationName", message.getOutStationName());
            intent.putExtra("outTime", message.getOutStationTime());
            SafeStartActivityUtil.startActivity(context, intent);
        } else if ("3".equals(type)) {
            showConsumeNotification(intent, message, context);
        } else if ("4".equals(type)) {
            showUnfinishNotification(intent, message, context);
        } else {
            LogC.i("PushParseUtil", "handleRideQRCodeMsg match type error: " + type);
        }
    }

    /**
     * On a parse error the message is still returned with whatever fields were set before, so
     * callers never receive null.
     */
    private static PushRideQrCodeMessage parseRideQrCodeMessage(String pushMsgContent) {
        PushRideQrCodeMessage message = new PushRideQrCodeMessage();
        try {
            JSONObject contentObject = new JSONObject(pushMsgContent);
            message.setType(JsonUtil.getStringValue(contentObject, "type"));
            message.setOpId(JsonUtil.getStringValue(contentObject, "opId"));
            message.setServiceId(JsonUtil.getStringValue(contentObject, "serviceId"));
            message.setInStationName(JsonUtil.getStringValue(contentObject, "inStationName"));
            message.setInStationTime(JsonUtil.getStringValue(contentObject, "inTime"));
            message.setOutStationTime(JsonUtil.getStringValue(contentObject, "outTime"));
            message.setOutStationName(JsonUtil.getStringValue(contentObject, "outStationName"));
            message.setTransAmount(JsonUtil.getStringValue(contentObject, "transAmount"));
            message.setStatus(JsonUtil.getStringValue(contentObject, "status"));
            message.setUnionCode(JsonUtil.getStringValue(contentObject, "unionCode"));
            message.setTripNo(JsonUtil.getStringValue(contentObject, "tripNo"));
            message.setFellowNo(JsonUtil.getStringValue(contentObject, "fellowNo"));
            message.setMaxFee(JsonUtil.getStringValue(contentObject, "maxFee"));
            message.setClaimTimeLimit(JsonUtil.getStringValue(contentObject, "claimTimeLimit"));
        } catch (JSONException e) {
            LogC.i("PushParseUtil", "parseRideQrCodeMsg error");
        }
        return message;
    }

    private static void showConsumeNotification(SafeIntent intent, PushRideQrCodeMessage message,
        Context context) {
        RideCodeDataOperator operator = new RideCodeDataOperator(context);
        // The card name comes from the local ride code record matched by `opId` and `serviceId`;
        // with no record, the generic ride code title is shown.
        RideCodeInfoItem item = operator.queryRideCode(message.getOpId(), message.getServiceId());
        String cardName = item != null
            ? item.getCardName()
            : context.getString(R.string.transportation_ridecode_title);
        String amountStr = MoneyUtil.convertFenToYuan(message.getTransAmount());
        // Only status "02" counts as success; any other or missing status uses the failure title
        // and text.
        String title = "02".equals(message.getStatus())
            ? context.getString(R.string.transportation_ride_code_push_consume_success_title)
            : context.getString(R.string.transportation_ride_code_push_consume_failed_title);
        String content = "02".equals(message.getStatus())
            ? context.getString(R.string.transportation_ride_code_push_consume_success_content,
            cardName, amountStr)
            : context.getString(R.string.transportation_ride_code_push_consume_failed_content,
                cardName, amountStr);

        // These extras let the result page show the trip without another lookup.
        intent.putExtra("transAmount", amountStr);
        intent.putExtra("opId", message.getOpId());
        intent.putExtra("serviceId", message.getServiceId());
        intent.putExtra("inTime", message.getInStationTime());
        intent.putExtra("outTime", message.getOutStationTime());
        intent.putExtra("inStationName", message.getInStationName());
        intent.putExtra("outStationName", message.getOutStationName());
        intent.putExtra("status", message.getStatus());
        intent.putExtra("unionCode", message.getUnionCode());

        // Each notification type uses its own request code for the same activity. With
        // FLAG_UPDATE_CURRENT, the newest extras replace those of the same type already issued.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10101, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        sendNotification(context, title, content, pendingIntent, 10101);
    }

    private static void showUnfinishNotification(SafeIntent intent, PushRideQrCodeMessage message,
        Context context) {
        RideCodeDataOperator operator = new RideCodeDataOperator(context);
        RideCodeInfoItem item = operator.queryRideCode(message.getOpId(), message.getServiceId());
        String cardName = item != null
            ? item.getCardName()
            : context.getString(R.string.transportation_ridecode_title);
        String title = context.getString(R.string.transportation_ride_code_push_unfinish_title);
        String claim_time_limit = message.getClaimTimeLimit();
        // A missing fee becomes "" so the formatted text does not print "null".
        String maxFee = TextUtils.isEmpty(message.getMaxFee()) ? "" : message.getMaxFee();
        String content = context.getString
            (R.string.transportation_ride_code_push_unfinish_content, cardName, claim_time_limit,
                maxFee);

        // Only trip and fellow numbers are added here; the opened page gets no station or amount
        // extras from this branch.
        intent.putExtra("tripNo", message.getTripNo());
        intent.putExtra("fellowNo", message.getFellowNo());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10102, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        sendNotification(context, title, content, pendingIntent, 10102);
    }

    /**
     * Posts one notification under `id`. Because `notify` replaces a shown notification with the
     * same id, a new push of the same type overwrites the previous one.
     */
    private static void sendNotification(Context context, String title, String content,
        PendingIntent pendingIntent, int id) {
        NotificationManager nm = (NotificationManager)context
            .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        // Below Android O no channel is needed, so the compat builder is used without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title).bigText(content);
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);
            notification = compatBuilder.setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setContentTitle(title).setContentText(content)
                .setAutoCancel(true).setStyle(style).setContentIntent(pendingIntent).build();
        } else {
            String channelId = "100";
            // Creating the channel on every call is harmless because the system keeps a single
            // channel per id; its importance is low.
            NotificationChannel channel = new NotificationChannel(channelId,
                "HiWalletChannel", NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);

            Notification.BigTextStyle style = new Notification.BigTextStyle()
                .setBigContentTitle(title).bigText(content);
            Notification.Builder builder = new Notification.Builder(context);
            notification = builder.setChannelId(channelId).setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setContentTitle(title).setContentText(content)
                .setContentIntent(pendingIntent).setAutoCancel(true).setStyle(style).build();
        }
        nm.notify(id, notification);
    }

    /**
     * True only when both hold: the top activity of the most recent task is one of three ride code
     * or payment code pages in the wallet package, and the stored "is_qr_code_show" flag is true.
     */
    private static boolean isRideCodePageOnTop(Context context) {
        ActivityManager activityManager = (ActivityManager)context
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        boolean isRideCodeShow = false;
        // With no task info available, the page is treated as not shown.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName runningTopActivity = runningTaskInfos.get(0).topActivity;
            if ("com.huawei.wallet".equals(runningTopActivity.getPackageName()) && (
                RideCodeMainActivity.class.getName().equals(runningTopActivity.getClassName())
                    || RideQRCodeActivity.class.getName().equals(runningTopActivity.getClassName())
                    || "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity"
                    .equals(runningTopActivity.getClassName()))) {
                isRideCodeShow = true;
            }
        }
        LogC.i("PushParseUtil", "push isRideQRCode: " + isRideCodeShow);
        return isRideCodeShow
            && NFCPreferences.getInstance(context).getBoolean("is_qr_code_show", false);
    }
}
