/*
 * Routes ride-code push messages, received as JSON, to screens, notifications and refresh events.
 * dispatchPushMessage reads the outer "msg" type and passes the "content" string to one of two
 * handlers. handleOfflineMessage refreshes the card list for the signed-in account.
 * handleQrCodeMessage parses the trip payload with parseRideQrCodeMessage and branches on its
 * type. Entry and exit pushes open a result screen only when checkStationTime and
 * isRideQrCodeShowing both pass, and setIntentData with checkGoNewResult picks the newer result
 * screen when the card template allows it. Transaction and unfinished-trip pushes use the two
 * notification builders, which share showNotification and fixed notification ids.
 */
package com.huawei.wallet.transportationridecode.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.lifecycle.push.data.PushRideCodeOfflineMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.BaliCodePushUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationridecode.event.UpdateRecordEvent;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeConsumeRecordActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeScanResultActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeSupplementActivity;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so it keeps no state of its own; everything it changes lives in
 * intents, preferences, the card database and system services.
 */
public class RideCodePushUtil {
    /**
     * Notification id for unfinished-trip notices; showUnfinishNotification passes the same value
     * as a literal, so a newer notice replaces the one already shown.
     */
    public static final int NOTIFY_ID_UNFINISH = 10102;
    public static final String TAG = "PushParseUtil";
    public static final String KEY_MSG = "msg";
    public static final String KEY_CONTENT = "content";
    /**
     * Same class name that isRideQrCodeShowing compares as a literal against the top activity.
     */
    public static final String SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
    public static final String NONPAY_PAYMENT_CODE_ACTIVITY = "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity";
    public static final String TYPE_RIDE_CODE = "ridecode";
    /**
     * Target that setIntentData swaps in when checkGoNewResult allows the newer result screen.
     */
    public static final String SWIPE_RESULT_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity";
    public static final String EXTRA_WITH_ANIM = "withAnim";
    public static final String FONT_COLOR_WHITE = "#FFFFFF";
    /**
     * Notification id for transaction results; showTransactionNotification passes the same value
     * as a literal, so only the latest transaction notice stays visible.
     */
    public static final int NOTIFY_ID_TRANSACTION = 10101;
    /**
     * Freshness window for entry and exit pushes; checkStationTime uses the equal literal 60000L.
     */
    public static final long STATION_TIME_VALID_MILLIS = 60000L;

    /**
     * Returns true only when "msg" names one of the two recognised types, whether or not the
     * handler then finds usable content; blank input, a null context, bad JSON or a missing type
     * all return false.
     */
    public static boolean dispatchPushMessage(String pushMsg, Context context) {
        if (StringUtil.isEmpty(pushMsg, true) || context == null) {
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(pushMsg);
        } catch (JSONException e2) {
            logMessage(TAG, "parseMsgContent, get json exception.");
        }
        if (jsonObject == null) {
            return false;
        }
        String pushMsgType = JsonUtil.getString(jsonObject, KEY_MSG);
        if (pushMsgType == null) {
            return false;
        }
        // The type is trimmed so padding around the value still matches the two literals below.
        pushMsgType = pushMsgType.trim();
        logMessage(TAG, "pushMsgType: " + pushMsgType);
        String content = JsonUtil.getString(jsonObject, KEY_CONTENT);
        if (pushMsgType.equals("unActiveQrcode")) {
            handleOfflineMessage(content, context);
            return true;
        } else if ("qrcodeTripMsg".equals(pushMsgType)) {
            handleQrCodeMessage(content, context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Falls back to the platform log when LogC cannot be linked at runtime (NoSuchMethodError), so
     * logging never breaks message handling.
     */
    public static void logMessage(String tag, String msg) {
        try {
            LogC.info(tag, msg);
        } catch (NoSuchMethodError e2) {
            Log.i(tag, "not load LogC, msg: " + msg);
        }
    }

    /**
     * Refreshes the ride-code card list only when the pushed userId equals the current account's
     * user id; pushes meant for another account are ignored.
     */
    public static void handleOfflineMessage(String msgContent, Context context) {
        if (TextUtils.isEmpty(msgContent)) {
            logMessage(TAG, "parseRideCodeOfflineMsg error");
            return;
        }
        PushRideCodeOfflineMessage pushRideCodeMessage = new PushRideCodeOfflineMessage();
        try {
            pushRideCodeMessage.setUserId(JsonUtil.getString(new JSONObject(msgContent), "userId"));
        } catch (JSONException e2) {
            logMessage(TAG, "parseRideCodeOfflineMsg error");
        }
        if (TextUtils.equals(pushRideCodeMessage.getUserId(), NFCAccountManager.getInstance().getUserId())) {
            RideCodeOperateLogic.getInstance(context).notifyCardListChanged();
        }
    }

    public static void handleQrCodeMessage(String msgContent, Context context) {
        if (TextUtils.isEmpty(msgContent)) {
            logMessage(TAG, "parseRideQrCodeMsg error");
            return;
        }
        // True only when the push is fresh and a ride QR code screen is in front, which is what
        // lets types 1 and 2 open the result screen.
        boolean isRideCode;
        PushRideQrCodeMessage pushRideQrCodeMessage = parseRideQrCodeMessage(msgContent);
        // One intent is built for all branches; setIntentData or showTransactionNotification may
        // later replace its target class.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", RideCodeScanResultActivity.class.getName());
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(335544320);
        intent.putExtra("type", pushRideQrCodeMessage.getType());
        intent.putExtra("opId", pushRideQrCodeMessage.getOpId());
        intent.putExtra("cardId", pushRideQrCodeMessage.getCardId());
        intent.putExtra("serviceId", pushRideQrCodeMessage.getServiceId());
        if (checkStationTime(pushRideQrCodeMessage) && isRideQrCodeShowing(context)) {
            isRideCode = true;
        } else {
            isRideCode = false;
        }
        // Reports every ride-code push to analytics before branching, including those that end up
        // ignored.
        BaseHianalyticsUtil.reportEvent("ridecode_push", 2, "pushType: " + pushRideQrCodeMessage.getType() + ", opId: " + pushRideQrCodeMessage.getOpId() + ", cardId: " + pushRideQrCodeMessage.getCardId() + ", serviceId: " + pushRideQrCodeMessage.getServiceId() + ", tripNo: " + pushRideQrCodeMessage.getTripNo() + ", unionCode: " + pushRideQrCodeMessage.getUnionCode() + ", isRideCode: " + isRideCode + ", status: " + pushRideQrCodeMessage.getStatus() + ", notNotify: " + pushRideQrCodeMessage.getNotNotify());
        // May be null when no stored card matches; the notification builders fall back to a
        // default title, and checkGoNewResult returns false for a null item.
        RideCodeInfoItem item = RideCommonUtil.findCodeInfoItem(new RideCodeDataOperator(context), pushRideQrCodeMessage.getOpId(), pushRideQrCodeMessage.getServiceId(), pushRideQrCodeMessage.getCardId());
        String type = pushRideQrCodeMessage.getType();
        // On devices with a back screen, types 1 and 2 are always forwarded there and return
        // early, before any freshness or foreground check.
        if (RomUtil.supportBackScreen()) {
            if ("1".equals(type) || "2".equals(type)) {
                logMessage(TAG, "parseRideQrCodeMsg send msg to back screen ");
                BaliCodePushUtil.dispatchPushMessage(pushRideQrCodeMessage);
                return;
            }
        }
        // Entry push (type "1") that passed both checks: adds entry station and time, then
        // setIntentData may redirect to the newer result screen.
        if ("1".equals(type) && isRideCode) {
            logMessage(TAG, "parseRideQrCodeMsg type is PUSH_TYPE_IN_STATION");
            intent.putExtra("inStationName", pushRideQrCodeMessage.getInStationName());
            intent.putExtra("inTime", pushRideQrCodeMessage.getInTime());
            setIntentData(intent, context, item);
            SafeStartRideActivityUtil.startActivity(context, intent);
        } else if ("2".equals(type) && isRideCode) {
            logMessage(TAG, "parseRideQrCodeMsg type is PUSH_TYPE_OUT_STATION");
            intent.putExtra("outStationName", pushRideQrCodeMessage.getOutStationName());
            intent.putExtra("outTime", pushRideQrCodeMessage.getOutTime());
            setIntentData(intent, context, item);
            SafeStartRideActivityUtil.startActivity(context, intent);
        } else if ("3".equals(type)) {
            logMessage(TAG, "parseRideQrCodeMsg type is PUSH_TYPE_TRANSACTION");
            if (!"true".equals(pushRideQrCodeMessage.getNotNotify())) {
                showTransactionNotification(intent, pushRideQrCodeMessage, context, item);
            }
            EventBus.getDefault().post(new UpdateRecordEvent());
        } else if ("4".equals(type) && !"true".equals(pushRideQrCodeMessage.getNotNotify())) {
            SafeIntent supplementIntent = new SafeIntent(new Intent());
            supplementIntent.setClassName("com.huawei.wallet", RideCodeSupplementActivity.class.getName());
            supplementIntent.addFlags(335544320);
            showUnfinishNotification(supplementIntent, pushRideQrCodeMessage, context, item);
        } else {
            logMessage(TAG, "handleRideQRCodeMsg match type error: " + type);
        }
    }

    /**
     * Always returns a message object; when the JSON fails to parse, fields set before the failure
     * keep their values and later ones stay unset.
     */
    public static PushRideQrCodeMessage parseRideQrCodeMessage(String msgContent) {
        PushRideQrCodeMessage pushRideQrCodeMessage = new PushRideQrCodeMessage();
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            pushRideQrCodeMessage.setType(JsonUtil.getString(jsonObject, "type"));
            pushRideQrCodeMessage.setOpId(JsonUtil.getString(jsonObject, "opId"));
            pushRideQrCodeMessage.setServiceId(JsonUtil.getString(jsonObject, "serviceId"));
            pushRideQrCodeMessage.setInStationName(JsonUtil.getString(jsonObject, "inStationName"));
            pushRideQrCodeMessage.setInTime(JsonUtil.getString(jsonObject, "inTime"));
            pushRideQrCodeMessage.setOutTime(JsonUtil.getString(jsonObject, "outTime"));
            pushRideQrCodeMessage.setOutStationName(JsonUtil.getString(jsonObject, "outStationName"));
            pushRideQrCodeMessage.setTransAmount(JsonUtil.getString(jsonObject, "transAmount"));
            pushRideQrCodeMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
            pushRideQrCodeMessage.setUnionCode(JsonUtil.getString(jsonObject, "unionCode"));
            pushRideQrCodeMessage.setTripNo(JsonUtil.getString(jsonObject, "tripNo"));
            pushRideQrCodeMessage.setFellowNo(JsonUtil.getString(jsonObject, "fellowNo"));
            pushRideQrCodeMessage.setMaxFee(JsonUtil.getString(jsonObject, "maxFee"));
            pushRideQrCodeMessage.setClaimTimeLimit(JsonUtil.getString(jsonObject, "claimTimeLimit"));
            pushRideQrCodeMessage.setCardId(JsonUtil.getString(jsonObject, "cardId"));
            pushRideQrCodeMessage.setNotNotify(JsonUtil.getString(jsonObject, "notNotify"));
        } catch (JSONException e2) {
            logMessage(TAG, "parseRideQrCodeMsg error");
        }
        return pushRideQrCodeMessage;
    }

    /**
     * Compares the current time with inTime for type "1" or outTime for type "2". For example, an
     * inTime 30 s old gives 30000 ≤ 60000 and returns true, while one 90 s old returns false. A
     * time that parses to the 0 default makes the difference huge, so the result is false. Other
     * types, or an empty time, also return false.
     */
    public static boolean checkStationTime(PushRideQrCodeMessage message) {
        if (message == null) {
            return false;
        }
        boolean isRideCode = false;
        if ("1".equals(message.getType()) && !TextUtils.isEmpty(message.getInTime())) {
            isRideCode = System.currentTimeMillis() - DateUtil.parseDateMillisOrDefault(message.getInTime(), "yyyy/MM/dd HH:mm:ss", 0L) <= 60000L;
        } else if ("2".equals(message.getType()) && !TextUtils.isEmpty(message.getOutTime())) {
            isRideCode = System.currentTimeMillis() - DateUtil.parseDateMillisOrDefault(message.getOutTime(), "yyyy/MM/dd HH:mm:ss", 0L) <= 60000L;
        }
        logMessage(TAG, "checkStationTime valid: " + isRideCode);
        return isRideCode;
    }

    /**
     * Needs both a matching top activity and the stored is_qr_code_show flag; either one alone
     * gives false.
     */
    public static boolean isRideQrCodeShowing(Context context) {
        boolean isRideCode = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Only the single most recent task is read, and the check uses its top activity.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (!(list == null || list.isEmpty())) {
            ComponentName cn = list.get(0).topActivity;
            // Matches the transport main screen or one of the two payment-code screens, and only
            // inside the wallet package.
            isRideCode = "com.huawei.wallet".equals(cn.getPackageName()) && (TrafficMainActivity.class.getName().equals(cn.getClassName()) || "com.huawei.nfc.carrera.ui.swipe.SwipeActivity".equals(cn.getClassName()) || "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity".equals(cn.getClassName()));
        }
        logMessage(TAG, "push isRideQRCode: " + isRideCode);
        return isRideCode ? NFCPreferences.getInstance(context).getBoolean("is_qr_code_show", false) : false;
    }

    /**
     * Changes the intent only when checkGoNewResult returns true, and that method has already
     * rejected a null item before item.getCardId() is reached here.
     */
    public static void setIntentData(SafeIntent intent, Context context, RideCodeInfoItem item) {
        boolean jumpNewResult = checkGoNewResult(context, item);
        logMessage(TAG, "setIntentData jumpNewResult: " + jumpNewResult);
        if (jumpNewResult) {
            intent.setClassName("com.huawei.wallet", SWIPE_RESULT_ACTIVITY);
            intent.putExtra(EXTRA_WITH_ANIM, true);
            // Stores card info for the result screen, using the card id both as the card id and as
            // the issuer id.
            UniCardInfo uniCardInfo = new UniCardInfo();
            uniCardInfo.setCardID(item.getCardId());
            uniCardInfo.setPayIssuerId(item.getCardId());
            uniCardInfo.setCardGroup(9);
            uniCardInfo.setFontColor(FONT_COLOR_WHITE);
            ExtendServiceUtil.saveCardInfo(uniCardInfo);
        }
    }

    /**
     * Finds the first ride-code template whose card type equals the item's card id and reads
     * minWalletVersion from its result-service JSON. For example, a minimum of "100" against an
     * installed version code of 120 returns true. No template, an empty result JSON or a parse
     * error returns false.
     */
    public static boolean checkGoNewResult(Context context, RideCodeInfoItem item) {
        if (context == null || item == null) {
            logMessage(TAG, "checkGoNewResult param error");
            return false;
        }
        WalletCardInfoDBManager cardInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        if (cardInfoDBManager == null) {
            logMessage(TAG, "checkGoNewResult cardInfoDBManager is null");
            return false;
        }
        List<CardServiceTemplateInfo> infos = cardInfoDBManager.queryCardServiceTemplatesByKey("ridecode");
        if (ListUtils.isEmpty(infos)) {
            logMessage(TAG, "checkGoNewResult infos is null or empty");
            return false;
        }
        String resultJson = "";
        // The loop stops at the first match, so later templates for the same card are never read.
        for (int index = 0; index < infos.size(); index++) {
            CardServiceTemplateInfo templateInfo = infos.get(index);
            String cardId = templateInfo.getCardType();
            if (TextUtils.equals("ridecode", templateInfo.getMainService()) && TextUtils.equals(item.getCardId(), cardId)) {
                resultJson = templateInfo.getResultService();
                break;
            }
        }
        if (TextUtils.isEmpty(resultJson)) {
            logMessage(TAG, "checkGoNewResult resultJson is null");
            return false;
        }
        try {
            String minVer = JSONHelper.getString(new JSONObject(resultJson), "minWalletVersion");
            int walletVersion = PackageUtil.getVersionCode(context);
            if (walletVersion >= StringUtil.parseInt(minVer)) {
                return true;
            }
            return false;
        } catch (JSONException e2) {
            LogC.e(TAG, "checkGoNewResult parse info error");
        }
        return false;
    }

    /**
     * Notification body names the card (or the default ride-code title) and the claim time limit;
     * the trip and fellow numbers ride along as extras for the supplement screen.
     */
    @HAInstrumented
    public static void showUnfinishNotification(SafeIntent intent, PushRideQrCodeMessage message, Context context, RideCodeInfoItem item) {
        String title;
        if (item != null) {
            title = item.getCardName();
        } else {
            title = context.getString(R.string.transportation_ridecode_title);
        }
        String unfinishTitle = context.getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_push_unfinish_title);
        String unfinishContent = context.getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_push_unfinish_content2, new Object[]{StringUtil.formatText(title, true), StringUtil.formatText(message.getClaimTimeLimit(), true)});
        intent.putExtra("tripNo", message.getTripNo());
        intent.putExtra("fellowNo", message.getFellowNo());
        ActivityUtil.setPackage(intent, "com.huawei.wallet");
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        NotificationInstrumentation.handleIntentByGetActivity(context, 0, intent, 201326592);
        // Request code 0 with the update flag means a later unfinished-trip notice reuses this
        // PendingIntent and replaces its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
        NotificationInstrumentation.handlePendingIntentByGetActivity(contentIntent, context, 0, intent, 201326592);
        showNotification(context, unfinishTitle, unfinishContent, contentIntent, 10102);
    }

    /**
     * Status "02" picks the success title and text and sends a tap to the consume record screen.
     * Any other status keeps the scan result screen and passes status and unionCode to it.
     */
    @HAInstrumented
    public static void showTransactionNotification(SafeIntent intent, PushRideQrCodeMessage message, Context context, RideCodeInfoItem item) {
        String title;
        if (item != null) {
            title = item.getCardName();
        } else {
            title = context.getString(R.string.transportation_ridecode_title);
        }
        // The formatted amount fills the second placeholder of both the success and the failure
        // text.
        String transAmount = MoneyUtil.formatAmount(message.getTransAmount());
        String transactionTitle = "02".equals(message.getStatus()) ? context.getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_push_consume_success_title) : context.getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_push_consume_failed_title);
        String transactionContent = "02".equals(message.getStatus()) ? context.getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_push_consume_success_content, new Object[]{title, transAmount}) : context.getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_push_consume_failed_content, new Object[]{title, transAmount});
        if ("02".equals(message.getStatus())) {
            intent.setClassName("com.huawei.wallet", RideCodeConsumeRecordActivity.class.getName());
        } else {
            intent.putExtra("status", message.getStatus());
            intent.putExtra("unionCode", message.getUnionCode());
        }
        ActivityUtil.setPackage(intent, "com.huawei.wallet");
        NotificationInstrumentation.handleIntentByGetActivity(context, 0, intent, 201326592);
        // Request code 0 with the update flag means a newer transaction notice overwrites the
        // extras of the earlier PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
        NotificationInstrumentation.handlePendingIntentByGetActivity(contentIntent, context, 0, intent, 201326592);
        showNotification(context, transactionTitle, transactionContent, contentIntent, 10101);
    }

    /**
     * Posts nothing when the message channel is disabled or no NotificationManager is available.
     */
    @HAInstrumented
    public static void showNotification(Context context, String contentTitle, String contentText, PendingIntent contentIntent, int id) {
        NotificationManager notifyManager = (NotificationManager) context.getSystemService("notification");
        if (NotificationManageUtil.isChannelEnabled(context, "hw_wallet_message_trans") && notifyManager != null) {
            // Creating a channel that already exists does not reset it, so calling this on every
            // post is harmless.
            notifyManager.createNotificationChannel(new NotificationChannel("hw_wallet_message_trans", NotificationManageUtil.getChannelName(context, "hw_wallet_message_trans"), 2));
            // Auto-cancel clears the notice once tapped, and the big-text style shows the full
            // message when it is expanded.
            Notification notification = new Notification.Builder(context).setChannelId("hw_wallet_message_trans").setSmallIcon(R.drawable.huaweipay_apk_icon).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).setAutoCancel(true).setStyle(new Notification.BigTextStyle().setBigContentTitle(contentTitle).bigText(contentText)).build();
            notifyManager.notify(id, notification);
            NotificationInstrumentation.onNotifyEvent(notifyManager, id, notification);
        }
    }
}
