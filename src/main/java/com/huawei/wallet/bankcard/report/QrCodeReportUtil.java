package com.huawei.wallet.bankcard.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.push.data.PushTransactionMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.response.ApplyQrCodeSeedResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.EventBusUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends the qrCode analytics events. Most scene info is filled in place, and the pay
 * result flow sends its report only at the end of fillCardAndStatusInfo.
 */
public class QrCodeReportUtil {

    public static final String TAG = "QrCodeReportUtil";

    /**
     * VALUE_ZERO and VALUE_ONE are string flags; for example, the resign field is "1" when set and
     * "0" otherwise.
     */
    public static final String VALUE_ZERO = "0";

    public static final String VALUE_ONE = "1";

    /**
     * Preference key of a stored millisecond time. reportPayResultAsync reads it with 0 as the
     * default.
     */
    public static final String KEY_LAST_CHECK_APP_CLOUD_DIFF_TIME = "last_check_app_cloud_diff_time";

    public static final String SOURCE_FROM_CLIENT_PULL = "fromClientPull";

    public static final String EVENT_QR_CODE_PAY_RESULT_NEW = "qr_code_pay_result_new";

    public static final String SOURCE_FROM_SERVER_PUSH = "fromServerPush";

    /**
     * Reports that the qrCode scan page is displayed.
     *
     * @param z whether scanning is enabled
     */
    public static void reportScanQrCodeView(boolean z) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("enable", Boolean.toString(z));
        WalletHiAnalytics.reportBiEvent(0, "view_id_scan_qr_code", linkedHashMap);
    }

    /**
     * Reports that the QR code is displayed.
     *
     * @param str  name
     * @param str2 packageName
     * @param i    card count
     */
    public static void reportQrCodeShow(String str, String str2, int i) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("cardNum", i + "");
        linkedHashMap.put("name", str);
        linkedHashMap.put("packageName", str2);
        WalletHiAnalytics.reportBiEvent(0, "view_id_qr_code_show", linkedHashMap);
    }

    /**
     * report pay result event
     *
     * @param str  source
     * @param str2 payResult
     * @param str3 transStatus
     */
    public static void reportPayResultEvent(String str, String str2, String str3) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("source", str);
        linkedHashMap.put("payResult", str2);
        linkedHashMap.put("transStatus", str3);
        WalletHiAnalytics.reportBiEvent(0, EVENT_QR_CODE_PAY_RESULT_NEW, linkedHashMap);
    }

    /**
     * convert a yyyyMMddHHmmssSSS time string to millisecond form
     *
     * @param str time string like 20190316195305591
     * @return long timestamp in milliseconds, 0 if empty or not parsable
     */
    public static long parseTimestampMillis(String str) {
        long currentTimeMillis;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // No time zone is set, so the 17 digits are read in the device's default zone. The same
        // string gives different millis on devices in different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try {
            currentTimeMillis = simpleDateFormat.parse(str).getTime();
        } catch (ParseException unused) {
            LogC.infoWithFlag(TAG, " dateStringToLong:ParseException:", false);
            currentTimeMillis = 0;
        }
        return currentTimeMillis;
    }

    /**
     * convert isoDate to millisSecond
     *
     * @param str isoDate; the colon in the zone offset is removed before parsing
     * @return long timestamp in milliseconds, 0 if empty or not parsable
     */
    public static long parseIsoDateToMillis(String str) {
        long currentTimeMillis;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            // Only the last colon is removed, so an offset "+08:00"
            // becomes "+0800", which the Z pattern accepts.
            currentTimeMillis = simpleDateFormat.parse(str.replaceAll(":([^:]*)$", "$1")).getTime();
        } catch (ParseException e2) {
            currentTimeMillis = 0;
            LogC.infoWithFlag(TAG, "getDate Exception.", false);
        }

        return currentTimeMillis;
    }

    /**
     * In the pay version, maps a ref id to the card's token ref id when the card is known and has
     * one. In every other case the input comes back unchanged.
     */
    public static String resolveCardId(String str) {
        if (!CommonUtil.isPayVersion()) {
            return str;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfo(context, str);
        return (cardInfo == null || TextUtils.isEmpty(cardInfo.getTokenRefId())) ? str : cardInfo.getTokenRefId();
    }

    /**
     * Number of payment codes shown for the card since the app started: the transaction
     * identifiers kept for its walletCardId.
     *
     * @param cardRefId card reference id
     * @return visit count, 0 for an unknown card
     */
    public static int getVisitCount(String cardRefId) {
        Context context = BaseCommonContext.getInstance().getContext();
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfo(context, cardRefId);
        Map<String, List<String>> identifierMap = EventBusUtil.getInstance().getIdentifierMap();
        if (cardInfo == null || identifierMap == null) {
            return 0;
        }
        List<String> identifiers = identifierMap.get(cardInfo.getWalletCardId());
        return identifiers == null ? 0 : identifiers.size();
    }

    /**
     * fill pay, qrCode push time info.
     */
    public static void fillOplTimeInfo(PushTransactionMessage pushTransactionMessage, long qrcodeShowTime, HianalyticsSceneInfo sceneInfo, long time, long pushTime) {
        // A missing or unparsable message time is 0 here, and that 0 flows into the differences
        // below unchanged.
        long isoDateToMillis = parseIsoDateToMillis(pushTransactionMessage.getMessageTime());

        // A show time of 0 or less means none was found. The message time is then recorded as -1
        // instead of the parsed value.
        if (time > 0) {
            sceneInfo.setQrcodeShowTime(time);
            sceneInfo.setMessageTime(isoDateToMillis);
        } else {
            sceneInfo.setQrcodeShowTime(0);
            sceneInfo.setMessageTime(-1);
        }
        // Example: a notify time 1500 ms after the message time gives "1500". A failed parse on
        // one side gives 0 there, so the difference equals the other raw value.
        long timestampMillis = parseTimestampMillis(pushTransactionMessage.getNotifyTime());
        sceneInfo.setMessageToNotifyTime(String.valueOf(timestampMillis - isoDateToMillis));
        sceneInfo.setNotifyToPushTime(String.valueOf(pushTime - timestampMillis));
        sceneInfo.setDiffToPushInterval(String.valueOf(Math.abs(qrcodeShowTime - pushTime)));
        sceneInfo.setDiffToMessageTime(String.valueOf(qrcodeShowTime - isoDateToMillis));
    }

    /**
     * create hianalytics scene info.
     *
     * @return HianalyticsSceneInfo sceneInfo
     */
    public static HianalyticsSceneInfo createSceneInfo() {
        // Pay and non-pay builds report under different event codes. reportApplySeedResult builds
        // its failure result by appending "001" to the same codes.
        HianalyticsSceneInfo sceneInfo;
        if (CommonUtil.isPayVersion()) {
            sceneInfo = BankHianalyticsUtil.newSceneInfo("Wallet_025005", null, 10);
        } else {
            sceneInfo = BankHianalyticsUtil.newSceneInfo("Wallet_025006", null, 10);
        }
        // Timing starts here, so the measured duration covers whatever the caller does before the
        // report is sent.
        BankHianalyticsUtil.startTiming(sceneInfo);
        return sceneInfo;
    }

    /**
     * get qrCodeShowTime in millisecond form for the matching key,
     * minus the given offset.
     */
    public static long getQrcodeShowTime(String str, long offset) {
        long showTime = 0;
        Map<String, Long> showTimeMap = EventBusUtil.getInstance().getQrCodeShowTimeMap();
        if (showTimeMap == null) {
            return 0;
        }
        // Keys are compared with equals, so a null key is skipped and a null str never matches.
        // When nothing matches, the result is 0 and the offset is not subtracted.
        for (Map.Entry<String, Long> entry : showTimeMap.entrySet()) {
            String key = entry.getKey();
            if (key != null && key.equals(str)) {
                // Example: a stored value of 10000 with offset 300 gives 9700.
                showTime = entry.getValue() - offset;
            }
        }
        LogC.infoWithFlag(TAG, "getQrcodeShowTime qrCodeShowTime：" + showTime, false);
        return showTime;
    }

    /**
     * get QrCode pay result source for the matching key
     */
    public static String getQrcodeSource(String str) {
        // Returns an empty string, not null, when no key matches, so callers can test it with
        // TextUtils.isEmpty.
        String str2 = "";
        Map<String, String> sourceMap = EventBusUtil.getInstance().getQrCodeSourceMap();
        if (sourceMap == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : sourceMap.entrySet()) {
            String key = entry.getKey();
            if (key != null && key.equals(str)) {
                str2 = entry.getValue();
            }
        }
        LogC.infoWithFlag(TAG, "getQrcodeSource source：" + str2, false);
        return str2;
    }

    public static void fillPayCodeInfo(PushTransactionMessage messages, boolean resign
            , HianalyticsSceneInfo sceneInfo, long qrcodeShowTime, long pushTime, long appCloudTimeDiff) {
        // Seed and resign details are gathered only for status "4020". Every other status
        // overwrites the stored qrCode for this key with an empty string instead.
        if ("4020".equals(messages.getTransStatus())) {
            // Boolean.valueOf is true only for "true" in any letter case. Null or any other
            // dictionary value keeps the qrCode out of the log info.
            if (Boolean.valueOf(GetDicUtil.getDicDataSync("apk.unionpay", "cup.qrcode.report"))) {
                sceneInfo.setLogInfo(String.format(
                        Locale.ENGLISH,
                        "%s, qrCode %s",
                        sceneInfo.getLogInfo(),
                        EventBusUtil.getInstance().getDecryptedValue(messages.getQrCodeKey())));
            }
            sceneInfo.setResign(resign ? VALUE_ONE : VALUE_ZERO);
            long seedSystemTime = 0;
            try {
                // The result is compared with pushTime / 1000, so it is treated as seconds. A TA
                // system error leaves it at 0.
                seedSystemTime = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext()).countCardsByType(
                        AccountManager.getInstance().getUserId(), BankCardCommonUtil.resolvePayQrTokenId(resolveCardId(messages.getRefId())), 3);
            } catch (WalletTaException.WalletTaSystemErrorException e2) {
                LogC.errorWithFlagRaw(TAG, "getPayCodeSeedSystime failed", false);
            }
            // Example: a push time of 1000500 ms and a seed time of 990 s give "10". No seed time
            // gives "-1".
            if (seedSystemTime > 0) {
                sceneInfo.setSeedTimeDiff(String.valueOf(Math.abs(pushTime / 1000 - seedSystemTime)));
            } else {
                sceneInfo.setSeedTimeDiff("-1");
            }

            // appCloudTimeDiff is used only in this log line.
            LogC.info(TAG, "pushTime :" + pushTime + ",qrcodeShowTime:" + qrcodeShowTime + ","
                    + "diffTime:" + appCloudTimeDiff + ","
                    + "qrcodePushTime and oriSystemTimestamp diff:" + Math.abs(pushTime / 1000 - seedSystemTime));
        } else {
            EventBusUtil.getInstance().putEncryptedValue(messages.getQrCodeKey(), "");
        }
    }

    /**
     * add order info to reportElement.
     *
     * @param pushTransactionMessage push message carrying the order json
     * @param sceneinfo              scene info to append the order info to
     */
    public static void addOrderInfo(PushTransactionMessage pushTransactionMessage, HianalyticsSceneInfo sceneinfo) {
        // Missing order info or invalid JSON leaves the log info untouched.
        if (TextUtils.isEmpty(pushTransactionMessage.getOrderInfo())) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(pushTransactionMessage.getOrderInfo());
        } catch (JSONException unused) {
            LogC.errorDefault(TAG, "addOrderInfo parse json failed");
        }
        if (jsonObject == null) {
            return;
        }
        String merId = JsonUtil.getString(jsonObject, "merId");
        String orderNo = JsonUtil.getString(jsonObject, "orderNo");
        // Appends to the log info already set, so it must run after setLogInfo in
        // reportPayResultDetail.
        sceneinfo.setLogInfo(sceneinfo.getLogInfo() + ", merId " + merId + ", orderNo " + orderNo);
    }

    @Deprecated
    public static void reportLegacyPayResult(Context context, PushTransactionMessage pushTransactionMessage, String str, String str2, String str3) {
    }

    /**
     * check whether the trans status belongs to a qrCode transaction
     *
     * @param transType trans status
     */
    public static boolean isQrCodeTransType(String transType) {
        // A switch on a String throws NullPointerException for null, so transType must not be
        // null.
        switch (transType) {
            case "8010012":
            case "4020":
            case "4033":
            case "4043":
            case "4060":
            case "4064":
            case "4065":
            case "4066":
            case "4067":
            case "4077":
                return true;
            default:
                return false;
        }
    }

    /**
     * check if is the same app package.
     *
     * @param context context
     * @return boolean true：is the same app package; false: not
     */
    public static boolean isSameAppPackage(Context context) {
        String packageName = context.getPackageName();
        String hostPackageName = SwipeCardBaseUtil.getHostPackageName(context);
        // TextUtils.equals treats two nulls as equal, and null versus non-null as different.
        return TextUtils.equals(packageName, hostPackageName);
    }

    /**
     * report QrCode pay result detail.
     *
     * @param cardId         cardId
     * @param message        pushTransactionMessage
     * @param lastCheckTime  lastCheckCloudTimeDelay
     * @param convertErrMsg  convertedErrMsg
     * @param defaultSource  fromServerPush or fromClientPull
     * @param diffTime       appCloudTimeDiff
     * @param isOpen         resign flag
     */
    public static void reportPayResultDetail(String cardId, PushTransactionMessage message, long lastCheckTime, String convertErrMsg, String defaultSource, long diffTime, boolean isOpen) {
        // Same per-build split as createSceneInfo, with its own pair of event codes.
        String reportEventCode = CommonUtil.isPayVersion() ? "Wallet_025003" : "Wallet_025004";
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.newSceneInfo(reportEventCode, cardId, 10);
        BankHianalyticsUtil.startTiming(sceneInfo);

        // The stored show time is reduced by lastCheckTime. With no stored entry this stays 0, and
        // the log below formats it as the epoch start in the device zone.
        long showTimeMillis = getQrcodeShowTime(message.getRefId(), lastCheckTime);
        String logMsg = String.format(Locale.ENGLISH, "Receive QRCode pay result server push, "
                        + "refId %s, tokenType %s, transStatus %s, transResultDesc %s, convertEdErrMsg %s, "
                        + "appCloudTimeDiff %d, qrcodeShowTime %s, qrcodePushTime %s, qrcodeMessageTime %s, qrcodeNotifyTime %s",
                message.getRefId(),
                message.getTokenType(),
                message.getTransStatus(),
                message.getTransResultDesc(),
                convertErrMsg,
                lastCheckTime,
                (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date(showTimeMillis)),
                message.getPushTime(),
                message.getMessageTime(),
                message.getNotifyTime());

        // Must be set before fillPayCodeInfo and addOrderInfo, which append to the current log
        // info rather than replace it.
        sceneInfo.setLogInfo(logMsg);

        // A source stored for this ref id wins over defaultSource.
        if (!TextUtils.isEmpty(getQrcodeSource(message.getRefId()))) {
            sceneInfo.setSource(getQrcodeSource(message.getRefId()));
        } else {
            sceneInfo.setSource(defaultSource);
        }
        sceneInfo.setPayTime(message.getPayTime());

        long qrCodePushTime = parseTimestampMillis(message.getPushTime());
        long qrcodeInterval = Math.abs(showTimeMillis - qrCodePushTime);
        // fillCardAndStatusInfo ends by sending the report, so it stays after both fill steps.
        fillOplTimeInfo(message, showTimeMillis, sceneInfo, showTimeMillis, qrCodePushTime);
        fillPayCodeInfo(message, isOpen, sceneInfo, showTimeMillis, qrCodePushTime, qrcodeInterval);
        fillCardAndStatusInfo(message, sceneInfo);
    }

    /**
     * async report qrCode pay result.
     *
     * @param pushTransactionMessage push message, nothing is reported if null
     * @param str                    convertErrMsg
     * @param resign                 resign flag
     * @param str2                   cardId
     * @param defaultSource          fromServerPush or fromClientPull
     */
    public static void reportPayResultAsync(PushTransactionMessage pushTransactionMessage, String str, boolean resign, String str2, String defaultSource) {
        if (pushTransactionMessage == null) {
            return;
        }
        // Read on the caller's thread, so the diff is measured at the time of the call, not when
        // the pool runs the task. With no stored value, the diff is the full current time.
        long checkCloudTimeDelay = NFCPreferences.getInstance(BaseCommonContext.getAppContext())
                .getLong(KEY_LAST_CHECK_APP_CLOUD_DIFF_TIME, 0L);
        long appCloudTimeDiff = System.currentTimeMillis() - checkCloudTimeDelay;
        ThreadPoolFactory.executeByType(10020, TAG,
                "reportQRCodePayResult",
                () -> reportPayResultDetail(str2, pushTransactionMessage, checkCloudTimeDelay, str, defaultSource, appCloudTimeDiff, resign)
        );
    }

    /**
     * Reports a qrCode error to the ops and nfc analytics.
     *
     * @param msg  error message
     * @param code error code
     */
    public static void reportQrCodeError(String msg, String code) {
        // The same msg and code go to both the ops event and the NFC error event.
        AbstractMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("msg", msg);
        paramMap.put("code", code);
        BankHianalyticsUtil.reportOpsEvent(String.valueOf(1000009L), paramMap);
        NfcHianalyticsUtil.reportErrorEvent(BaseCommonContext.getAppContext(), code, msg, "");
    }

    /**
     * Reports the result of applying for the qrCode seed.
     *
     * @param response  apply seed response
     * @param sceneInfo scene info to fill and report
     */
    public static void reportApplySeedResult(ApplyQrCodeSeedResponse response, HianalyticsSceneInfo sceneInfo) {
        String logInfo;
        // Pay builds log the CPLC; other builds log an anonymized device id.
        if (CommonUtil.isPayVersion()) {
            logInfo = String.format(Locale.ENGLISH, "request qrcode.seed.apply,cplc %s, returncode %s, returndesc %s",
                    ESEApiFactory.createESEApi(BaseCommonContext.getAppContext()).getCplc(),
                    Integer.valueOf(response.returnCode), response.getResultDesc());
        } else {
            logInfo = String.format(Locale.ENGLISH,
                    "NonPay request qrcode.seed.apply,deviceID %s, returncode %s, returndesc %s",
                    StringUtil.anonymize(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext())),
                    Integer.valueOf(response.returnCode), response.getResultDesc());
        }
        BaseHianalyticsUtil.reportLog("applyQrCodeSeed", 2, logInfo);
        String errorCode;
        String result;
        // Example: a failure with standard code "12" in the pay build gives error code
        // "1005050112" and result "Wallet_025005001". Success reports "0" for both.
        if (response.returnCode != 0) {
            if (CommonUtil.isPayVersion()) {
                errorCode = "10050501" + response.getStandardCode();
                result = "Wallet_025005001";
            } else {
                errorCode = "10050601" + response.getStandardCode();
                result = "Wallet_025006001";
            }
        } else {
            errorCode = "0";
            result = "0";
        }
        sceneInfo.setResult(result);
        sceneInfo.setResultDetail(result);
        sceneInfo.setErrorCode(errorCode);
        // The raw return code is reported as the original code on success as well.
        sceneInfo.setOriginalCode(String.valueOf(response.returnCode));
        sceneInfo.setLogInfo(logInfo);
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * Reports a card event result.
     *
     * @param cardInfo          card info, nothing is reported if null
     * @param logInfo           log info
     * @param isSuccess         whether the event succeeded
     * @param originalCode      original result code
     * @param useSecondaryEvent true to report Wallet_025012, else Wallet_025011
     * @param isUserTriggered   true if triggered by the user, else by the background
     */
    public static void reportCardEventResult(BaseCardInfo cardInfo, String logInfo, boolean isSuccess, String originalCode,
                                             boolean useSecondaryEvent, boolean isUserTriggered) {
        if (cardInfo == null) {
            return;
        }
        String eventId;
        if (useSecondaryEvent) {
            eventId = "Wallet_025012";
        } else {
            eventId = "Wallet_025011";
        }
        HianalyticsSceneInfo sceneInfo;
        // Card type 2 gets 23 as the third argument. Every other type gets 10.
        if (cardInfo.getCardType() == 2) {
            sceneInfo = BankHianalyticsUtil.newSceneInfo(eventId, cardInfo.getIssuerId(), 23);
        } else {
            sceneInfo = BankHianalyticsUtil.newSceneInfo(eventId, cardInfo.getIssuerId(), 10);
        }
        BankHianalyticsUtil.startTiming(sceneInfo);
        String result;
        // Results here are the bare "0" or "001", unlike fillCardAndStatusInfo, which prefixes the
        // event id.
        if (isSuccess) {
            result = "0";
        } else {
            result = "001";
        }
        if (isUserTriggered) {
            sceneInfo.setSource("user");
        } else {
            sceneInfo.setSource("background");
        }
        sceneInfo.setResult(result);
        sceneInfo.setResultDetail(result);
        sceneInfo.setLogInfo(logInfo);
        sceneInfo.setOriginalCode(originalCode);
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * Shortcut for a background-triggered event with an empty original code.
     */
    public static void reportCardEventResult(BaseCardInfo cardInfo, String logInfo, boolean isSuccess, boolean useSecondaryEvent) {
        reportCardEventResult(cardInfo, logInfo, isSuccess, "", useSecondaryEvent, false);
    }

    public static void reportPrimaryEventFail(BaseCardInfo cardInfo, String logInfo, String originalCode, boolean isUserTriggered) {
        reportCardEventResult(cardInfo, logInfo, false, originalCode, false, isUserTriggered);
    }

    public static void reportCardEventSuccess(BaseCardInfo cardInfo, String logInfo, boolean isUserTriggered) {
        reportCardEventResult(cardInfo, logInfo, true, "", false, isUserTriggered);
    }

    public static void reportCardEventUserWithMsg(BaseCardInfo cardInfo, String logInfo, String originalCode, boolean isUserTriggered) {
        reportCardEventResult(cardInfo, logInfo, false, originalCode, true, isUserTriggered);
    }

    public static void reportCardEventUserSuccess(BaseCardInfo cardInfo, String logInfo, boolean isUserTriggered) {
        reportCardEventResult(cardInfo, logInfo, true, "", true, isUserTriggered);
    }

    /**
     * fill card type and status info, then report the pay result.
     */
    public static void fillCardAndStatusInfo(PushTransactionMessage pushTransaction, HianalyticsSceneInfo sceneinfo) {
        Context context = BaseCommonContext.getInstance().getContext();
        // Looks the card up by the raw ref id, not through resolveCardId. The card type is set
        // only when a card is found.
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfo(context, pushTransaction.getRefId());
        if (baseCardInfo != null) {
            sceneinfo.setCardType(String.valueOf(baseCardInfo.getCardType())); //CardType
        }
        String status = VALUE_ZERO;
        // Only status "0" counts as success. Any other status gets the scene's event id plus "001"
        // as its result, and the status itself as the original code.
        if (TextUtils.equals("0", pushTransaction.getTransStatus())) {
            sceneinfo.setErrorCode("0");
            sceneinfo.setOriginalCode("0");
        } else {
            sceneinfo.setErrorCode("1005100001");
            sceneinfo.setOriginalCode(pushTransaction.getTransStatus());
            status = sceneinfo.getEventId() + "001";
        }
        sceneinfo.setResult(status);
        sceneinfo.setResultDetail(status);
        addOrderInfo(pushTransaction, sceneinfo); // add log
        // Sends the BI event with the same result string, then the scene report. This is the final
        // step of reportPayResultDetail.
        reportPayResultEvent(sceneinfo.getSource(), status, pushTransaction.getTransStatus());
        BankHianalyticsUtil.reportSceneInfo(sceneinfo);
    }

    /**
     * Reports a click on an external entry.
     *
     * @param name        name
     * @param packageName packageName
     * @param isClick     whether it was clicked
     */
    public static void reportExternalClick(String name, String packageName, boolean isClick) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("name", name);
        linkedHashMap.put("packageName", packageName);
        linkedHashMap.put("isClick", Boolean.toString(isClick));
        WalletHiAnalytics.reportBiEvent(0, "view_id_external_click", linkedHashMap);
    }
}
