/*
 * Routes UMPS push messages by sub-ID to one of three handlers and turns them into user-facing
 * output. An add-processing push opens a dialog activity. A status push is stored as a transaction
 * record and then either posted on EventBus or shown as a notification. A transaction notice
 * triggers a server query, and the newest result becomes a notification. Separately,
 * dealWithScanUmpsQrCode matches a status push against a scanned QR code to open a pay success or
 * failure screen. Notification text is assembled from card, date, merchant, type and amount, and
 * outside zh_Hans_CN the type description is resolved under a temporarily switched English locale.
 */
package com.huawei.wallet.business.bankcardumps.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity.UMPSDialogActivity;
import com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity.UMPSQrcodePayResultActivity;
import com.huawei.wallet.business.bankcardumps.push.PushAddProcessingMessage;
import com.huawei.wallet.business.bankcardumps.push.PushUMPSTransactionMessage;
import com.huawei.wallet.business.bankcardumps.transaction.util.TransactionsInfoUtil;
import com.huawei.wallet.business.financialcommon.api.umps.push.PushTrxStatusMessage;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionInfoOperator;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UmpsPushParseUtil
{

    public static final String TAG = "UmpsPushParseUtil";

    /**
     * Baseline timestamp. In handleQueryResult, transactions dated at or before this moment never
     * replace index 0 as the latest item, because that method parses the same literal.
     */
    public static final String DEFAULT_TIME_STRING = "2018-01-01 00:00:00";

    public static Context getContext()
    {
        return BaseCommonContext.getContext();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" using the device's default locale and time zone, so the same
     * string maps to different millis in different zones. Null, empty or unparseable input returns
     * 0, which callers cannot tell apart from the epoch. A new formatter is built on each call, so
     * concurrent calls share no formatter state.
     */
    public static long parseTimeToMillis(String timeStr)
    {
        if (!TextUtils.isEmpty(timeStr))
        {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                 Locale.getDefault());
            try
            {
                Date date = df.parse(timeStr);
                if (date == null)
                {
                    // A null date is pushed into the same catch block, so it also ends at the
                    // return of 0.
                    throw new ParseException(
                        "Bad time string " + timeStr, 0);
                }
                else
                {
                    return date.getTime();
                }
            }
            catch (ParseException e)
            {
                LogC.error("TransInfoDataUtil:",
                       " dateStringToLong:ParseException:", false);
            }
        }
        return 0;
    }

    /**
     * Returns true only when it opened a result screen. It first rejects an empty message, a null
     * context, or two empty target codes. It then requires the push to carry at least one payload,
     * and at least one non-empty target must equal its counterpart in the push.
     */
    public static boolean dealWithScanUmpsQrCode(Context context, String pushMsg,
                                                 String targeEmvPayCode,
                                                 String targetUrlPayCode)
    {
        if (TextUtils.isEmpty(pushMsg))
        {
            return false;
        }
        else if (context == null)
        {
            LogC.info(TAG,
                   "dealWithScanUmpsQrCode context == null");
            return false;
        }
        else if (TextUtils.isEmpty(targeEmvPayCode) &&
                 TextUtils.isEmpty(targetUrlPayCode))
        {
            LogC.info(TAG,
                   "dealWithScanUmpsQrCode targeEmvPayCode and " +
                   "targeUrlPayCode are both null");
            return false;
        }
        else
        {
            PushTrxStatusMessage trxStatusMessage =
                PushTrxStatusMessage.parseTrxStatusMsg(pushMsg);
            if (trxStatusMessage == null ||
                (TextUtils.isEmpty(trxStatusMessage.getEmvCpqrcPayload()) &&
                TextUtils.isEmpty(trxStatusMessage.getBarcodeCpqrcPayload())))
            {
                LogC.info(TAG,
                       "dealWithScanUmpsQrCode push msg EmvPayCode and" +
                       " urlPayCode are both null");
                return false;
            }
            // Counts as a mismatch only when neither pair matches. For example, a target EMV code
            // "A" against a push EMV payload "B" fails its pair, but a target URL code equal to
            // the push barcode payload still lets the flow continue.
            if ((TextUtils.isEmpty(targeEmvPayCode) ||
                 !TextUtils.equals(targeEmvPayCode, trxStatusMessage.getEmvCpqrcPayload())) &&
                (TextUtils.isEmpty(targetUrlPayCode) ||
                 !TextUtils.equals(targetUrlPayCode,
                                  trxStatusMessage.getBarcodeCpqrcPayload())))
            {
                LogC.info(TAG,
                       "dealWithScanUmpsQrCode pushmsg dismatch" +
                       " the qrCode");
                return false;
            }
            UMPSTransactionItem transactionItem =
                UMPSTransactionItem.fromPushMessage(trxStatusMessage);
            // CONSUME opens the success screen with the item. REJECT opens the failure screen with
            // the push's rejection reason. Any other type returns false without showing anything.
            if (transactionItem.getTransType() ==
                UMPSTransactionItem.TransType.CONSUME)
            {
                UMPSQrcodePayResultActivity.startPaySuccess(context,
                                                            transactionItem);
                return true;
            }
            else if (transactionItem.getTransType() ==
                     UMPSTransactionItem.TransType.REJECT)
            {
                UMPSQrcodePayResultActivity.startPayFailed(context,
                                                           trxStatusMessage.getRejectionReason());
                return true;
            }
            return false;
        }
    }

    /**
     * Fills five positional template arguments in order: card description, formatted transmission
     * date, merchant name, type description and amount with currency. The card description is
     * empty when no card is found for the ref ID. The income template is the default, and consume
     * and pre-authorisation types switch to the outcome template. Locale.ENGLISH governs any
     * locale-sensitive specifiers in the template.
     */
    public static String buildNotificationMessage(UMPSTransactionItem transactionItem)
    {
        BaseCardInfo cardInfo =
            WalletCardInfoManagerUtil.getCard(getContext(),
                                              transactionItem.getRefId());
        String cardDescription = "";
        if (cardInfo != null)
        {
            cardDescription = cardInfo.getCardDesc();
        }
        String merchantName = transactionItem.getMerchantName();
        String formatString =
            getStringById(R.string.bankcard_umps_common_income_transaction_notification_msg_global);
        if (isOutcomeTrans(transactionItem))
        {
            formatString =
                getStringById(R.string.bankcard_umps_common_outcome_transaction_notification_msg_global);
        }
        String pmTransactionDate =
            DateUtil.formatTime(transactionItem.getTransmissionDate());
        String pmTransactionTypeDescription = "";
        if (!"zh_Hans_CN".equalsIgnoreCase(
                LanguageUtil.getLocaleString()))
        {
            // Outside Simplified Chinese the type description is resolved in English, then the locale is restored
            Configuration configuration =
                getContext().getResources().getConfiguration();
            // The captured JVM default locale is what is restored to both Locale.setDefault and
            // the configuration, not the configuration's previous locale.
            Locale currentLocale = Locale.getDefault();
            setAppLocale(Locale.ENGLISH, configuration);
            pmTransactionTypeDescription =
                transactionItem.getTransTypeDescription();
            setAppLocale(currentLocale, configuration);
        }
        else
        {
            pmTransactionTypeDescription =
                transactionItem.getTransTypeDescription();
        }
        // The raw amount string is formatted first, and the currency is then applied to the
        // formatted result.
        String pmTrxAmt =
            CurrencyUtil.formatWithCurrency(EditableFormatUtil.formatAmount(
                               transactionItem.getTrxAmt()),
                                 transactionItem.getTrxCurrency());
        return String.format(Locale.ENGLISH, formatString,
                             cardDescription, pmTransactionDate,
                             merchantName, pmTransactionTypeDescription, pmTrxAmt);
    }

    public static String getStringById(int id)
    {
        return getContext().getString(id);
    }

    /**
     * The same string resource gets three arguments in Arabic (original amount, discount, amount
     * after discount) and two elsewhere (amount after discount, discount). The result is trimmed.
     * handleQueryResult supplies the original amount as transactionAmount and the transaction
     * amount as afterDiscount.
     */
    public static String buildMarketingInfo(String transactionAmount,
                                            String afterDiscount, String discount, String currencyCode)
    {
        boolean isFlip = LanguageUtil.isArabic();
        if (isFlip)
        {
            return getContext().getString(
                R.string.bankcard_umps_trans_marketing_info,
                CurrencyUtil.formatWithCurrency(EditableFormatUtil.formatAmount(transactionAmount),
                                                              currencyCode),
                CurrencyUtil.formatWithCurrency(EditableFormatUtil.formatAmount(discount),
                                                              currencyCode),
                CurrencyUtil.formatWithCurrency(EditableFormatUtil.formatAmount(afterDiscount),
                                                              currencyCode)).trim();

        }
        else
        {
            return getContext().getString(
                R.string.bankcard_umps_trans_marketing_info,
                CurrencyUtil.formatWithCurrency(EditableFormatUtil.formatAmount(afterDiscount),
                                                              currencyCode),
                CurrencyUtil.formatWithCurrency(EditableFormatUtil.formatAmount(discount),
                                                              currencyCode)).trim();

        }
    }

    /**
     * Ignores a null message. The dialog is started from the application context, which is a
     * non-activity context, so FLAG_ACTIVITY_NEW_TASK is required. Both QR payloads, the card ref
     * ID, the amount and the currency travel as string extras.
     */
    public static void handleAddProcessingMessage(PushAddProcessingMessage message)
    {
        if (message == null)
        {
            return;
        }
        LogC.debug(TAG,
               "handleAddProcessingMessage");
        Intent intent = new Intent(getContext(),
                                   UMPSDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("emvCpqrcPayload",
                        message.getEmvCpqrcPayload());
        intent.putExtra("barcodeCpqrcPayload",
                        message.getBarcodeCpqrcPayload());
        intent.putExtra("cardRefId",
                        message.getCardRefId());
        intent.putExtra("trxAmt", message.getTrxAmt());
        intent.putExtra("trxCurrency",
                        message.getTrxCurrency());
        SafeStartActivityUtil.startContextActivity(getContext(),intent);
    }

    /**
     * Every parsed status is first inserted or updated as a transaction record. CONSUME and REJECT
     * then go to EventBus and return. Every other type reaches notifyTransaction, which shows only
     * CONSUME and CONSUME_CANCEL, so here only CONSUME_CANCEL can produce a notification.
     */
    public static void handleTrxStatusMessage(PushTrxStatusMessage message, String payload)
    {
        LogC.info(TAG,
               "handleTrxStatusMessage");
        if (message == null)
        {
            return;
        }
        UMPSTransactionItem transactionItem =
            UMPSTransactionItem.fromPushMessage(message);
        UMPSTransactionInfoOperator.getInstance().insertOrUpdate(transactionItem);
        if (transactionItem.getTransType() ==
            UMPSTransactionItem.TransType.CONSUME ||
            transactionItem.getTransType() ==
            UMPSTransactionItem.TransType.REJECT)
        {
            // Posts the raw message string, not the parsed item, so subscribers receive a String
            // event.
            EventBus.getDefault().post(payload);
            return;
        }
        notifyTransaction(transactionItem);
    }

    public static void handleTransactionMessage(PushUMPSTransactionMessage message)
    {
        LogC.debug(TAG,
               "PushUMPSTransactionMessage");
        if (message == null)
        {
            return;
        }
        // Saves the transaction tag under the token ref ID. It then queries that token's
        // transactions and passes the callback's code, list and error to handleQueryResult.
        String tokenRefId = message.getTokenRefId();
        NFCPreferences.getInstance(
            getContext()).saveString(tokenRefId,
                                                              message.getTransTag());
        TransactionsInfoUtil.queryTransactions(getContext(), message.getTokenRefId(),
                                        (errorCode, transactionItems, errorInfo) ->
            handleQueryResult(errorCode, transactionItems, errorInfo));
    }

    /**
     * Outcome types (consume and both pre-authorisation types) select the outcome notification
     * template. Every other type uses the income template.
     */
    public static boolean isOutcomeTrans(UMPSTransactionItem transInfo)
    {
        UMPSTransactionItem.TransType type = transInfo.getTransType();
        return type == UMPSTransactionItem.TransType.CONSUME ||
               type ==
               UMPSTransactionItem.TransType.PRE_AUTHORITY ||
               type ==
               UMPSTransactionItem.TransType.PRE_AUTHORITY_COMPLEMENT;
    }

    /**
     * Only CONSUME and CONSUME_CANCEL pass this gate in notifyTransaction.
     */
    public static boolean isNotifiableTrans(UMPSTransactionItem transInfo)
    {
        UMPSTransactionItem.TransType type = transInfo.getTransType();
        return type == UMPSTransactionItem.TransType.CONSUME ||
               type == UMPSTransactionItem.TransType.CONSUME_CANCEL;
    }

    /**
     * Does nothing unless errorCode is 0 and the list is non-null. It picks the item with the
     * greatest transmission date strictly later than the 2018 baseline, and on ties the earlier
     * index is kept. For example, dates [before baseline, T, T+5] select index 2. If no item is
     * later than the baseline, index 0 is still chosen. Every element is cast to
     * UMPSTransactionItem.
     */
    public static void handleQueryResult(int errorCode, List list, ErrorInfo errorInfo)
    {
        if (errorCode == 0 && list != null)
        {
            // Find the most recent transaction later than the baseline date
            long latest = parseTimeToMillis("2018-01-01 00:00:00");
            int maxTimeIndex = 0;
            for (int i = 0; i < list.size(); i++)
            {
                long current =
                    ((UMPSTransactionItem) list.get(i)).getTransmissionDate();
                if (current > latest)
                {
                    maxTimeIndex = i;
                    latest = current;
                }
            }
            // This is false only for an empty list, since maxTimeIndex otherwise stays within
            // range.
            if (maxTimeIndex < list.size())
            {
                UMPSTransactionItem transactionItem =
                    (UMPSTransactionItem) list.get(maxTimeIndex);
                // A discount counts only when it is non-empty and parses to a nonzero value. A
                // string such as "0.00" falls through to the plain notification path.
                if (transactionItem != null &&
                    !TextUtils.isEmpty(transactionItem.getDiscount()) &&
                    0.0f !=
                    StringUtil.parseFloat(transactionItem.getDiscount(),
                                                               0.0f))
                {
                    String marketingInfo =
                        buildMarketingInfo(transactionItem.getOriginalAmount(),
                                                             transactionItem.getTrxAmt(),
                                                             transactionItem.getDiscount(),
                                                             transactionItem.getTrxCurrency());
                    // Discounted items skip notifyTransaction and its type filter, so they are
                    // shown whatever their type, with the marketing text as the body.
                    showTransactionNotification(
                        transactionItem.getMerchantName(),
                        marketingInfo, transactionItem);
                }
                else
                {
                    notifyTransaction(transactionItem);
                }
            }
        }
    }

    /**
     * Sub-IDs are compared case-sensitively. The method returns true for any of the three handled
     * IDs, even when parsing yields null and the handler returns early. Any other ID returns
     * false.
     */
    public static boolean handlePushMessage(String bizSubID, String msg)
    {
        if ("notifyTrxStatus".equals(bizSubID))
        {
            LogC.info(TAG,
                   "handlePushMessage, PushTrxStatusMessage");
            PushTrxStatusMessage trxStatusMessage =
                PushTrxStatusMessage.parseTrxStatusMsg(msg);
            handleTrxStatusMessage(trxStatusMessage, msg);
        }
        else if ("QueryTrxNotifystatus".equals(bizSubID))
        {
            PushUMPSTransactionMessage transactionMessage =
                PushUMPSTransactionMessage.parseMessage(msg);
            handleTransactionMessage(transactionMessage);
        }
        else
        {
            if (!"notifyaddprocessing".equals(bizSubID))
            {
                return false;
            }
            LogC.info(TAG,
                   "handlePushMessage, PushAddProcessingMessage");
            PushAddProcessingMessage addProcessingMessage =
                PushAddProcessingMessage.parseMessage(msg);
            handleAddProcessingMessage(addProcessingMessage);
        }
        return true;
    }

    /**
     * Drops null items and non-notifiable types. It also skips an empty message so that no blank
     * notification is posted.
     */
    public static void notifyTransaction(UMPSTransactionItem transactionItem)
    {
        if (transactionItem == null)
        {
            return;
        }
        if (!isNotifiableTrans(transactionItem))
        {
            return;
        }
        String notificationMessage =
            buildNotificationMessage(transactionItem);
        if (TextUtils.isEmpty(notificationMessage))
        {
            return;
        }
        showTransactionNotification(
            transactionItem.getMerchantName(), notificationMessage,
            transactionItem);
    }

    /**
     * A tap opens the wallet deep link, limited to the wallet package, with the whole transaction
     * item attached as an extra under INTENT_KEY_UMPS_TRANSACTION_INFO.
     */
    public static void showTransactionNotification(String title, String msg,
                                                   UMPSTransactionItem transactionItem)
    {
        Uri uri = Uri.parse(
            "wallet://com.huawei.wallet/openwallet?action=com.huawei.bankcard.umps.UMPSTRANSINFO");
        SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", uri));
        intent.setPackage("com.huawei.wallet");
        intent.putExtra("INTENT_KEY_UMPS_TRANSACTION_INFO",
                        transactionItem);
        showNotification(intent, title, msg);
    }

    /**
     * Changes the process-wide JVM default locale as well as the app resource configuration. Any
     * formatting done on other threads in between sees the new locale.
     */
    public static void setAppLocale(Locale desiredLocale, Configuration config)
    {
        Context c = getContext();
        Locale.setDefault(desiredLocale);
        config.locale = desiredLocale;
        c.getResources().updateConfiguration(config,
                                             c.getResources().getDisplayMetrics());
    }

    public static void showNotification(Intent intent, String title, String content)
    {
        // Returns silently when the transaction channel is not enabled, before any PendingIntent
        // or channel is created.
        if (!NotificationManageUtil.isChannelEnabled(getContext(),
                                                    "hw_wallet_message_trans"))
        {
            return;
        }
        PendingIntent contentIntent =
            PendingIntent.getActivity(getContext(), 0, intent,
                                      134217728);
        NotificationManager manager =
            (NotificationManager) getContext().getSystemService("notification");
        NotificationChannel channel = new NotificationChannel(
            "hw_wallet_message_trans",
            NotificationManageUtil.getChannelName(getContext(),
                                           "hw_wallet_message_trans"),
            2);
        // Calling this on every notification is harmless: for a channel that already exists,
        // Android keeps the user's settings for it.
        manager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(getContext())
                               .setChannelId("hw_wallet_message_trans")
                               .setContentTitle(title).setContentText(
                content).setAutoCancel(true).setContentIntent(
                contentIntent).setStyle(new Notification.BigTextStyle().setBigContentTitle(title).bigText(
                              content)).setSmallIcon(R.drawable.huaweipay_apk_icon).build();
        // The fixed notification ID 1 means each new transaction notification replaces the
        // previous one rather than stacking.
        manager.notify(1, notification);
    }
}
