/*
 * Shows transport-card notifications: a low-balance warning and a recharge-success notice. For low
 * balance, notifyLowBalance drops entrusted cards, issuers whose switch is off and balances at or
 * above the issuer's threshold. For the rest it either asks the server to send a message, through
 * doSendImMessage and SendImMessageTask on a pool thread, or it posts a local notification via
 * queryTrafficCardInfo, Callback and showNewNotification. The local path is taken when the device
 * is offline, when the send is throttled or when the server call fails. The static
 * lowBalanceThreshold is shared state: notifyLowBalance overwrites it and getBalanceLackContent
 * reads it, so text built without a prior notifyLowBalance uses the last stored value. For
 * recharges, queryRecordsAndNotify gathers the display name, aid and card number and queries
 * records, and QueryRecordsCallback posts the notice from the first usable record.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.SendImResponse;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SendTransportationImRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.List;

public class BusCardNotificationUtil {
    public static final String TAG = "BusCardNotificationUtil";

    /**
     * Starts at 10 and is replaced by CardControlUtil.getBalanceThreshold(issuerId) on each
     * notifyLowBalance call that passes the switch check; being one static field, calls for
     * different issuers overwrite one another.
     */
    public static int lowBalanceThreshold = 10;

    public static String getTag() {
        return TAG;
    }

    /**
     * Reached from Callback once the card name is known; a null context ends it without any
     * notification.
     */
    public static void notify(Context context, String issuerId, String cardName) {
        notifyIfContextValid(context, issuerId, cardName);
    }

    /**
     * Goes through the card-info query rather than showing directly, so the warning text carries
     * the name the card-info API returns.
     */
    public static void queryCardAndNotify(Context context, String issuerId) {
        queryTrafficCardInfo(context, issuerId);
    }

    /**
     * Builds the warning from cardName and the current lowBalanceThreshold; issuers flagged by
     * useNewBalanceLackContent get the amount after their currency symbol and a space, e.g. symbol
     * S and threshold 10 give "S 10", others get the bare integer 10.
     */
    public static String getBalanceLackContent(Context context, String issuerId, String cardName) {
        String str;
        if (IssuerInfoUtils.useNewBalanceLackContent(context, issuerId)) {
            str = context.getString(
                    R.string.transportation_balance_lack_warning_content_new,
                    cardName, TransportCommonUtil.getCurrencyInfo(context, issuerId).getSymbol() + " " + lowBalanceThreshold);
        } else {
            str = context.getString(
                    R.string.transportation_balance_lack_warning_content,
                    cardName, Integer.valueOf(lowBalanceThreshold));
        }
        return str;
    }

    public static void notifyLowBalance(Context context, String issuerId, String balance) {
        // Order matters: parameters are checked before the card number is read, entrusted cards
        // return before the switch is consulted, and the threshold is refreshed only after both
        // checks pass.
        if (context == null || StringUtil.isEmpty(issuerId, true)) {
            LogC.errorDefault(TAG, "BusCardNotificationUtil, notify with illegal parameter: "
                    + "context=" + context + ", issuerId=" + issuerId);
            return;
        }

        // logicCardNo serves both the entrusted check and the logic card number sent in the server
        // request.
        String logicCardNo = BusCardNumUtil.getCardNumber(context, issuerId, 2);
        if (AutoRechargeUtil.isEntrustedCard(context, "2", logicCardNo)) {
            LogC.info(TAG, "entrusted card don't notify");
            return;
        }

        if (!CardControlUtil.isSwitchEnabled(issuerId)) {
            return;
        }

        lowBalanceThreshold = CardControlUtil.getBalanceThreshold(issuerId);

        // Example: with a threshold of 10, a parsed balance of 8 goes on to notify, while 10 or
        // more returns with nothing shown.
        if (TransportNumberUtil.parseNumber(balance) < lowBalanceThreshold) {
            // Offline, the server message cannot be sent, so the local notification is built
            // straight from the card-info query.
            if (!NetworkUtil.isNetworkConnected(context.getApplicationContext())) {
                queryTrafficCardInfo(context.getApplicationContext(), issuerId);
                return;
            }
            // The balance text is turned into a long with toCent for the request; a failed or
            // rejected send becomes a local notification through SendImResultCallBack.
            doSendImMessage(
                    issuerId,
                    TransportMoneyUtil.getInstance().toCent(balance),
                    logicCardNo,
                    new SendImResultCallBack(issuerId));
        }
    }

    public static void notifyIfContextValid(Context context, String issuerId, String cardName) {
        if (context == null) {
            return;
        }
        showNewNotification(context, issuerId, cardName);
    }

    /**
     * Queues a ready-made request on the same pool type as doSendImMessage, but skips the issuer
     * check, the daily throttle and the marker update.
     */
    public static void sendImMessageAsync(
            SendTransportationImRequest request,
            WalletResultCallBack<SendImResponse> callback) {
        SendImMessageTask task = new SendImMessageTask(request, callback);
        ThreadPoolFactory.executeByType(
                10010,
                TAG,
                "doSendImMessage",
                task);
    }

    public static void doSendImMessage(
            String issuerId,
            long balance,
            String logicCardNo,
            WalletResultCallBack<SendImResponse> callback) {
        // An empty issuerId ends here with only a log line, so neither the server message nor a
        // local notification follows.
        if (TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "doSendImMessage , issuerId is null");
            return;
        }

        SendTransportationImRequest request = new SendTransportationImRequest();
        request.setIssuerId(issuerId);
        request.setBalance(balance);
        request.setLogicCardNo(logicCardNo);
        request.setMsgType(1);

        // The last-send marker is stored per issuer under a key formed by appending issuerId, and
        // reads as 0 when none was saved.
        long lastSendTime = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getLong("send_im_message_last_time" + issuerId, 0L);
        long now = TimeUtil.currentCompactDate();

        // The server message is sent at most once a day per issuer; otherwise notify locally.
        if ((now - lastSendTime) == 0L) {
            LogC.info(TAG, "/app/v1/sendIm:" + issuerId + " This interface can be requested only once a day.");
            queryTrafficCardInfo(BaseCommonContext.getContext(), issuerId);
            return;
        }

        // The marker is saved before the task runs, so this attempt counts even if the server call
        // later fails; that failure still reaches the local path through the callback.
        NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putLong("send_im_message_last_time" + issuerId, now);

        SendImMessageTask task = new SendImMessageTask(request, callback);
        ThreadPoolFactory.executeByType(
                10010,
                TAG,
                "doSendImMessage",
                task);
    }

    /**
     * Card info is looked up with the application context, but Callback keeps the context given
     * here and later builds the notification with it.
     */
    public static void queryTrafficCardInfo(Context context, String issuerId) {
        LogicApiFactory.createCardInfoManagerApi(context.getApplicationContext())
                .queryTrafficCardInfo(issuerId, 0, new Callback(context, issuerId));
    }

    /**
     * Posts the low-balance warning on the hw_wallet_message_trans channel through
     * NfcNotificationManager under the fixed id passed at the end.
     */
    @HAInstrumented
    public static void showNewNotification(Context context, String issuerId, String cardName) {
        LogC.info(TAG, "BusCardNotificationUtil newNotify");

        // Issuers for which isNewSignPackageShCard is true get no warning at all.
        if (IssuerInfoUtils.isNewSignPackageShCard(context, issuerId)) {
            LogC.info(TAG, "new sign package and card is sh, don't notify");
            return;
        }

        Notification.Builder builder = new Notification.Builder(context, "hw_wallet_message_trans");

        String contentText = getBalanceLackContent(context, issuerId, cardName);
        // A non-blank per-issuer tip from CardControlUtil replaces the default text from
        // getBalanceLackContent, in both the short and the expanded view.
        if (!StringUtil.isEmpty(CardControlUtil.getLowBalanceTip(issuerId), true)) {
            contentText = CardControlUtil.getLowBalanceTip(issuerId);
        }

        builder.setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon)
                .setContentTitle(context.getString(R.string.transportation_balance_lack_warning_title))
                .setAutoCancel(true)
                .setDefaults(2)
                .setContentText(contentText)
                .setStyle(new Notification.BigTextStyle().bigText(contentText));

        // Tapping opens the recharge screen through an action limited to this app's package, with
        // the issuer and a push entry source as extras.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.nfc.intent.action.NFC_ENTER_BUS_CARD_RECHARGE");
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("traffic_enter_source", "enter_source_push");

        // The two instrumentation calls take exactly the arguments of getActivity, so they must
        // change together with it.
        NotificationInstrumentation.handleIntentByGetActivity(context, 0, intent, 335544320);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 335544320);
        NotificationInstrumentation.handlePendingIntentByGetActivity(contentIntent, context, 0, intent, 335544320);
        builder.setContentIntent(contentIntent);
        NfcNotificationManager.sendNotification(
                context,
                builder,
                202);
    }

    public static void queryRecordsAndNotify(Context context, String issuerId, int notifyId) {
        if (context == null || TextUtils.isEmpty(issuerId)) {
            LogC.errorDefault(TAG, "BusCardNotificationUtil, notify with illegal parameter: "
                    + "context=" + context + ", issuerId=" + issuerId);
            return;
        }

        // When the issuer is unknown, the notice still goes ahead with an empty name, aid and card
        // number.
        IssuerInfoItem issuerInfoItem =
                Router.getIssuerInfoApi(context.getApplicationContext()).queryIssuerInfoById(issuerId);

        String productDesc = "";
        String aid = "";
        String cardNo = "";

        if (issuerInfoItem != null) {
            LogC.info(TAG, "BusCardNotificationUtil, IssuerInfoItem is not null");
            productDesc = OpenCardAndRechargeUtils.getDisplayName(context, issuerInfoItem, issuerInfoItem.getName());
            aid = issuerInfoItem.getAid();

            // The card number comes from the TA store keyed by the issuer's aid and stays empty
            // when that lookup returns null.
            TACardInfo tACardInfo =
                    WalletTaManager.getOrInitInstance(context.getApplicationContext())
                            .queryCardByWalletId(issuerInfoItem.getAid());
            if (tACardInfo != null) {
                cardNo = tACardInfo.getCardNumber();
            }
        }

        CardOperateLogicApi cardOperateLogicApi =
                LogicApiFactory.createCardOperateLogicApi(context.getApplicationContext());
        QueryRecordsCallback queryRecordsCallback =
                new QueryRecordsCallback(context, notifyId, issuerId, productDesc, cardNo, aid);

        // Asks for this issuer's records with status 0 and isMultiReadable false; the answer
        // arrives in QueryRecordsCallback, which decides whether anything is shown.
        ContentValues queryParams = new ContentValues();
        queryParams.put("issuerId", issuerId);
        queryParams.put("recordStatus", Integer.valueOf(0));
        queryParams.put("isMultiReadable", Boolean.valueOf(false));

        cardOperateLogicApi.queryRecordsList(queryParams, queryRecordsCallback);
    }

    /**
     * Posts directly through NotificationManager under notifyId, so a later post with the same id
     * replaces this one and cancelNotification can remove it.
     */
    @HAInstrumented
    public static void showRechargeSuccessNotification(
            Context context,
            int amount,
            int notifyId,
            String issuerId,
            String productDesc,
            String cardNo,
            String aid) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon)
                        .setContentTitle(context.getString(com.huawei.nfc.R.string.nfc_bus_card_recharge_success))
                        .setAutoCancel(true)
                        .setDefaults(2)
                        .setContentText(context.getString(
                                com.huawei.nfc.R.string.nfc_bus_card_recharge_success_warning,
                                productDesc,
                                Integer.valueOf(amount)));

        // Tapping opens BusCardTradeRecordActivity with enter_type 1 and the card's issuer, name,
        // aid and number as extras.
        SafeIntent intent = new SafeIntent(new Intent(context, BusCardTradeRecordActivity.class));
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        intent.putExtra("enter_type", 1);
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("productName", productDesc);
        intent.putExtra("appletAid", aid);
        intent.putExtra("cardNo", cardNo);

        NotificationInstrumentation.handleIntentByGetActivity(context, notifyId, intent, 335544320);
        // notifyId doubles as the PendingIntent request code, keeping intents for different ids
        // apart, since extras alone do not make PendingIntents distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, 335544320);
        NotificationInstrumentation.handlePendingIntentByGetActivity(contentIntent, context, notifyId, intent, 335544320);
        builder.setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService("notification");
        Notification notification = builder.getNotification();
        notificationManager.notify(notifyId, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, notifyId, notification);
    }

    /**
     * Runs the server call synchronously on the pool thread and hands the response to the callback
     * on that same thread; with a null callback the response is dropped.
     */
    public static class SendImMessageTask implements Runnable {
        public final SendTransportationImRequest request;
        public final WalletResultCallBack<SendImResponse> callback;

        public SendImMessageTask(
                SendTransportationImRequest request,
                WalletResultCallBack<SendImResponse> callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            SendImResponse response =
                    new TransportCommonCardServer(BaseCommonContext.getContext(), "TransportationCard")
                            .sendImMessage(request);
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }

    /**
     * A null response or any non-zero return code falls back to the card-info query and a local
     * warning; on success nothing is shown locally.
     */
    public static class SendImResultCallBack implements WalletResultCallBack<SendImResponse> {
        public final String issuerId;

        public SendImResultCallBack(String issuerId) {
            this.issuerId = issuerId;
        }

        @Override
        public void onResult(SendImResponse response) {
            if (response == null || response.getReturnCode() != 0) {
                queryCardAndNotify(BaseCommonContext.getContext(), issuerId);
            }
        }
    }

    /**
     * Carries what queryRecordsAndNotify gathered until the records arrive; mAmount is set from
     * the record that gets used.
     */
    public static class QueryRecordsCallback implements QueryRecordsListCallback {
        public String aid;
        public int mAmount;
        public int mNotifyId;
        public String cardNo;
        public Context mContext;
        public String mIssuerId;
        public String productDesc;

        public QueryRecordsCallback(
                Context context,
                int notifyId,
                String issuerId,
                String productDesc,
                String cardNo,
                String aid) {
            mContext = context;
            mNotifyId = notifyId;
            mIssuerId = issuerId;
            this.productDesc = productDesc;
            this.cardNo = cardNo;
            this.aid = aid;
        }

        @Override
        public void onRecordsListResult(
                int queryType,
                int resultCode,
                List<RecordInfo> recordInfoList,
                List<Transactions> transactionsList) {
            // A failed query only logs; a non-zero queryType or an empty list also ends without a
            // notice.
            if (resultCode != 0) {
                LogC.errorDefault(BusCardNotificationUtil.getTag(),
                        "BusCardNotificationUtil, queryRecordsListCallback resultCode ="
                                + resultCode);
            } else if (queryType == 0 && !recordInfoList.isEmpty()) {
                for (int i = 0; i < recordInfoList.size(); i++) {
                    RecordInfo recordInfo = recordInfoList.get(i);
                    // the record's amount is in fen, as the card's records are read (and listed)
                    String amountStr = MoneyUtil.formatAmount(recordInfo.getAmount());

                    // Records of trade type 11 are passed over, so the notice uses the first
                    // record of any other type.
                    if (recordInfo.getTradeType() == 11) {
                        continue;
                    }

                    try {
                        // Only the text before the first dot is kept, so a formatted amount of
                        // "12.50" gives 12; whether the parse succeeds or fails, the loop stops at
                        // this record, so at most one notice is posted per result.
                        mAmount = Integer.parseInt(amountStr.substring(0, amountStr.indexOf(".")));
                        showRechargeSuccessNotification(
                                mContext,
                                mAmount,
                                mNotifyId,
                                mIssuerId,
                                productDesc,
                                cardNo,
                                aid);
                        break;
                    } catch (NumberFormatException e) {
                        LogC.errorDefault(BusCardNotificationUtil.getTag(),
                                "BusCardNotificationUtil, notify with illegal parameter: mAmount");
                        break;
                    }
                }
            }
        }
    }

    /**
     * On success passes the returned card name to notify; a failed result code or null info only
     * logs, so no warning appears.
     */
    public static class Callback implements QueryTrafficCardInfoCallback {
        public Context context;
        public String mIssuerId;

        public Callback(Context context, String issuerId) {
            this.context = context;
            mIssuerId = issuerId;
        }

        @Override
        public void onTrafficCardInfo(int resultCode, TrafficCardInfo cardInfo) {
            if (resultCode == 0 && cardInfo != null) {
                String cardName = cardInfo.getName();
                BusCardNotificationUtil.notify(context, mIssuerId, cardName);
            } else {
                LogC.errorDefault(BusCardNotificationUtil.getTag(),
                        "BusCardNotificationUtil Callback, queryTrafficCardInfoCallback query failed: "
                                + "resultCode=" + resultCode + ", cardInfo=" + cardInfo);
            }
        }
    }

    /**
     * The recharge-success notification (id 1) for an amount already known, such as a finished
     * unfinished order; the card's name, aid and number are read as in queryRecordsAndNotify.
     */
    public static void showRechargeNotification(Context context, String issuerId, int amount) {
        if (context == null || TextUtils.isEmpty(issuerId)) {
            return;
        }
        IssuerInfoItem issuerInfoItem =
                Router.getIssuerInfoApi(context.getApplicationContext()).queryIssuerInfoById(issuerId);
        String productDesc = "";
        String aid = "";
        String cardNo = "";
        if (issuerInfoItem != null) {
            productDesc = OpenCardAndRechargeUtils.getDisplayName(context, issuerInfoItem, issuerInfoItem.getName());
            aid = issuerInfoItem.getAid();
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context.getApplicationContext())
                    .queryCardByWalletId(aid);
            if (taCardInfo != null) {
                cardNo = taCardInfo.getCardNumber();
            }
        }
        // The fixed id 1 serves as both notification id and request code, so this replaces
        // whatever this app last posted under id 1.
        showRechargeSuccessNotification(context, amount, 1, issuerId, productDesc, cardNo, aid);
    }

    /** Removes the notification shown under notifyId. */
    public static void cancelNotification(Context context, String issuerId, int notifyId) {
        if (context == null) {
            return;
        }
        // issuerId only appears in the log; the cancel goes by notifyId alone.
        LogC.info(TAG, "cancelNotification " + notifyId + " of " + issuerId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    /**
     * This and the three methods after it only forward to queryRecordsAndNotify, so each ends in
     * the recharge-success notice built from the records.
     */
    public static void queryRechargeAndNotify(Context context, String issuerId, int notifyId) {
        queryRecordsAndNotify(context, issuerId, notifyId);
    }

    public static void showOpenCardNotification(Context context, String issuerId, int notifyId) {
        queryRecordsAndNotify(context, issuerId, notifyId);
    }

    public static void sendNotification(Context context, String issuerId, int notifyId) {
        queryRecordsAndNotify(context, issuerId, notifyId);
    }

    public static void showIssueCardNotification(Context context, String issuerId, int notifyId) {
        queryRecordsAndNotify(context, issuerId, notifyId);
    }

    /**
     * Same checks and flow as notifyLowBalance, which it forwards to.
     */
    public static void notifyBalance(Context context, String issuerId, String balance) {
        notifyLowBalance(context, issuerId, balance);
    }
}
