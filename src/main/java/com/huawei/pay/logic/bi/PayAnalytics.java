/*
 * Builds and sends payment-related analytics events to WalletHiAnalytics as single pipe-delimited
 * strings under fixed numeric keys. Most fields are wrapped in braces, and the version code and a
 * millisecond timestamp are appended. Payment timing works in two steps that share the static
 * paymentStartTimes map. recordPaymentStart stores a start time per caller, and
 * reportPaymentComplete later removes that entry to report the start and finish times. The
 * bind-card, no-password, agreement and pay-type reports each check only that the context is
 * non-null before sending.
 */
package com.huawei.pay.logic.bi;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.model.PayResult;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The type Pay analytics.
 */
public class PayAnalytics {
    public static final String TAG = PayAnalytics.class.getSimpleName();

    /**
     * 前置管控，交易支付方式报名
     */
    public static final String KEY_PAYMENT_TYPE = "01010201";

    /**
     * 前置管控，交易支付方式报名
     */
    public static final String TYPE_CODE_01 = "01";

    /**
     * 前置管控，交易支付方式报名
     */
    public static final String TYPE_CODE_02 = "02";

    /**
     * 前置管控，交易支付方式报名
     */
    public static final String TYPE_CODE_03 = "03";

    /**
     * 前置管控，交易支付方式报名
     */
    public static final String TYPE_CODE_04 = "04";

    /**
     * 前置管控，绑卡流程通道选择上报上报
     */
    public static final String KEY_BIND_CARD_FLOW = "01020201";

    /**
     * 前置管控，绑卡流程通道选择上报上报
     */
    public static final String BIND_CARD_CODE_01 = "01";

    /**
     * 交易支付方式报名上报打点配置文件，标识交易入口
     */
    public static final String PAY_TYPE_CODE_01 = "01";

    /**
     * 交易支付方式报名上报打点配置文件，标识交易入口
     */
    public static final String PAY_TYPE_CODE_02 = "02";

    /**
     * 交易支付方式报名上报打点配置文件，标识交易入口
     */
    public static final String PAY_TYPE_CODE_03 = "03";

    /**
     * 交易支付方式报名上报打点配置文件，标识交易入口
     */
    public static final String PAY_TYPE_CODE_04 = "04";

    /**
     * 交易支付方式报名上报打点配置文件，标识交易入口
     */
    public static final String PAY_TYPE_CODE_05 = "05";

    /**
     * 免密设置类型
     */
    public static final String PASS_SET_CODE_01 = "01";

    /**
     * 免密设置类型
     */
    public static final String PASS_SET_CODE_02 = "02";

    /**
     * 免密设置类型
     */
    public static final String PASS_SET_CODE_03 = "03";

    /**
     * The Timekey.
     */
    public static final String TIMEKEY = "PAYMENT_COMPLETE_TIME";

    /**
     * 绑卡完成事件key
     */
    public static final String KEY_BIND_CARD_COMPLETE = "02040101";

    /**
     * 绑卡进度key
     */
    public static final String KEY_BIND_CARD_PROCESS = "02040102";

    /**
     * 触闪交易无密码设置上报
     */
    public static final String KEY_PAY_NO_PASS_SET = "02060102";

    /**
     * 格式化日期
     */
    private static final String DATE_FORMAT_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Start time in epoch milliseconds, keyed by caller id. Each entry lives from
     * recordPaymentStart until reportPaymentComplete or removePaymentStart removes it.
     */
    public static Map<String, Long> paymentStartTimes = new HashMap<>();

    /**
     * 格式化日期
     *
     * @param timeInMills 日期
     * @return String string
     */
    public static String formatTime(long timeInMills) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        try {
            final SimpleDateFormat sfd = new SimpleDateFormat(DATE_FORMAT_TIME);
            return sfd.format(new Date(timeInMills));
        } catch (IllegalArgumentException e) {
            // On a formatting failure the caller gets an empty string, and the report is still
            // sent with that empty field.
            LogC.errorWithFlag(TAG, "Formate time exception.", false);
        }
        return "";
    }

    /**
     * The only condition checked is a non-null context; every report method below that takes a
     * context gates on it.
     */
    public static boolean isConditionOk(Context context) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "PayAnalytics isConditionOk context is null.", false);
            return false;
        }
        return true;
    }

    /**
     * 交易支付情况上报
     *
     * @param context  the context
     * @param callerId caller id
     * @param price    price
     * @param pResult  payResult
     */
    public static void reportPaymentComplete(Context context, String callerId, String price, PayResult pResult) {
        // The report goes ahead if either the passed context or the shared PayCommonContext
        // context exists. The passed context is not used after this check.
        if (context == null && PayCommonContext.getInstance().getContext() == null) {
            LogC.infoWithFlag(TAG, "Context == null, BI report abort!", false);
            return;
        }
        if (TextUtils.isEmpty(callerId)) {
            LogC.errorWithFlagRaw(TAG, "Payment callingPid is null, BI report abort!", false);
            return;
        }
        // An empty or null price is reported as "-1", so the price field is never blank.
        if (TextUtils.isEmpty(price)) {
            price = "-1";
        }

        Long paymentStartTime = null;
        try {
            // The entry is removed here, before the result checks, so an aborted report also
            // consumes the start time. Each recordPaymentStart leads to at most one report.
            paymentStartTime = paymentStartTimes.remove(callerId);
        } catch (UnsupportedOperationException err) {
            LogC.infoWithFlag(TAG, "get paymentStartTime exception", false);
        }
        // A missing entry means recordPaymentStart was never called for this caller, or the entry
        // was already consumed.
        if (paymentStartTime == null) {
            LogC.infoWithFlag(TAG, "Payment paymentStartTime is null, BI report abort!", false);
            return;
        }
        if (pResult == null) {
            LogC.infoWithFlag(TAG, "Payment payResult is null, BI report abort!", false);
            return;
        }

        String returnCode = pResult.getReturnCode();
        // Only return codes "0" and "-1" are reported; any other code ends the method silently,
        // with the start time already removed.
        if ("0".equals(returnCode) || "-1".equals(returnCode)) {
            long paymentFinishTime = System.currentTimeMillis();
            // Guards against a stored start later than now, for example after the clock was moved
            // back, so a negative duration is never reported.
            if (paymentStartTime > paymentFinishTime) {
                LogC.infoWithFlag(TAG, "Payment start time latter then finish time, BI report abort!", false);
                return;
            }
            // Payload format is price|returnCode|start|finish. For example, price "10" with code
            // "0" gives 10|0|<start>|<finish>, where both times use the millisecond pattern above.
            WalletHiAnalytics.reportBaseEvent(0, TIMEKEY,
                    price + '|' + returnCode + '|' + formatTime(paymentStartTime) + '|'
                            + formatTime(paymentFinishTime));
            LogC.infoWithFlag(TAG, "Report to BI submitted.", false);
        }
    }

    /**
     * record Payment Start
     */
    public static void recordPaymentStart(String callerId) {
        if (TextUtils.isEmpty(callerId)) {
            LogC.errorWithFlagRaw(TAG, "Payment initParams or callingPid is null, BI report abort!", false);
            return;
        }
        // The first start wins: repeated calls for the same caller keep the earliest time, until
        // the entry is removed.
        if (!paymentStartTimes.containsKey(callerId)) {
            paymentStartTimes.put(callerId, System.currentTimeMillis());
        }
    }

    /**
     * Drops a pending start time without reporting it. This is a no-op when the caller has no
     * entry.
     */
    public static void removePaymentStart(String callerId) {
        if (paymentStartTimes.containsKey(callerId)) {
            try {
                paymentStartTimes.remove(callerId);
            } catch (UnsupportedOperationException err) {
                LogC.infoWithFlag(TAG, "remove paymentStartTime exception", false);
            }
        }
    }

    /**
     * This method do the bind card complete event report.
     *
     * @param context the context
     * @param flowId  flowId
     * @param result  result
     */
    public static void reportBindCardComplete(Context context, String flowId, int result) {
        LogC.infoWithFlag(TAG, "PayAnalytics reportBindCardComplete.", false);

        if (!isConditionOk(context)) {
            LogC.errorWithFlagRaw(TAG, "PayAnalytics reportBindCardComplete not allow.", false);
            return;
        }
        StringBuilder key = new StringBuilder();

        // The application's version code is embedded in the payload alongside the current time.
        int payCardVersionInt = PackageUtil.getVersionCode(context);
        String nowTime = TimeUtil.formatNowWithPattern(DATE_FORMAT_TIME);

        LogC.infoWithFlag(TAG, "PayAnalytics reportBindCardComplete key " + KEY_BIND_CARD_COMPLETE + ". " +
                "Report to bi start.", false);

        // Payload format is result|{flowId}|{version}|{now}. For example, result 0, flowId "f1"
        // and version 100 give 0|{f1}|{100}|{<now>}.
        key.append(result);
        key.append('|');
        key.append('{').append(flowId).append('}');
        key.append('|');
        key.append('{').append(payCardVersionInt).append('}');
        key.append('|');
        key.append('{').append(nowTime).append('}');
        WalletHiAnalytics.reportBaseEvent(0, KEY_BIND_CARD_COMPLETE, key.toString());
        LogC.infoWithFlag(TAG, "PayAnalytics reportBindCardComplete report to bi over.", false);
    }

    /**
     * This method do the bind card process event report.
     *
     * @param context   the context
     * @param flowId    flowId
     * @param processId processId
     */
    public static void reportBindCardProcess(Context context, String flowId, String processId) {
        LogC.infoWithFlag(TAG, "PayAnalytics reportBindCardProcess.", false);

        if (!isConditionOk(context)) {
            LogC.errorWithFlagRaw(TAG, "PayAnalytics reportBindCardProcess not allow.", false);
            return;
        }
        StringBuilder key = new StringBuilder();

        int payCardVersionInt = PackageUtil.getVersionCode(context);
        String nowTime = TimeUtil.formatNowWithPattern(DATE_FORMAT_TIME);

        LogC.infoWithFlag(TAG, "PayAnalytics reportBindCardProcess key " + KEY_BIND_CARD_PROCESS + ". " +
                "Report to bi start.", false);

        // Same layout as the bind-card completion report, but it starts with the raw processId
        // instead of an int result.
        key.append(processId);
        key.append('|');
        key.append('{').append(flowId).append('}');
        key.append('|');
        key.append('{').append(payCardVersionInt).append('}');
        key.append('|');
        key.append('{').append(nowTime).append('}');
        WalletHiAnalytics.reportBaseEvent(0, KEY_BIND_CARD_PROCESS, key.toString());
        LogC.infoWithFlag(TAG, "PayAnalytics reportBindCardProcess report to bi over.", false);
    }

    /**
     * This method do the pay agreement event info report.
     *
     * @param context the context
     * @param key     key
     * @param result  result
     */
    public static void reportPayAgreementEvent(Context context, String key, String result) {
        LogC.infoWithFlag(TAG, "PayAnalytics reportPayAgreementEvent.", false);

        if (!isConditionOk(context)) {
            LogC.errorWithFlagRaw(TAG, "PayAnalytics reportPayAgreementEvent not allow.", false);
            return;
        }

        LogC.infoWithFlag(TAG, "PayAnalytics reportPayAgreementEvent key " + key + ". " +
                "Report to bi start.", false);
        // The caller supplies both the event key and the full payload string; nothing is formatted
        // here.
        WalletHiAnalytics.reportBaseEvent(0, key, result);

        LogC.infoWithFlag(TAG, "PayAnalytics reportPayAgreementEvent report to bi over.", false);
    }

    /**
     * This method do the transaction pass setting status event report.
     *
     * @param context  the context
     * @param flowId   flowId
     * @param passType passType
     * @param bankName bankName
     */
    public static void reportPayNoPassSet(Context context, String flowId, String passType, String bankName) {
        LogC.infoWithFlag(TAG, "PayAnalytics reportPayNoPassSet.", false);

        if (!isConditionOk(context)) {
            LogC.errorWithFlagRaw(TAG, "PayAnalytics reportPayNoPassSet not allow.", false);
            return;
        }
        StringBuilder key = new StringBuilder();
        int payCardVersionInt = PackageUtil.getVersionCode(context);

        String nowTime = TimeUtil.formatNowWithPattern(DATE_FORMAT_TIME);

        key.append(passType);
        // The bank name is included only for pass types 01 and 02. For example, type "03" gives
        // 03|{flowId}|{version}|{now}, while type "01" gives 01|{bank}|{flowId}|{version}|{now}.
        if (PASS_SET_CODE_01.equals(passType) || PASS_SET_CODE_02.equals(passType)) {
            key.append('|');
            key.append('{').append(bankName).append('}');
        }
        key.append('|');
        key.append('{').append(flowId).append('}');
        key.append('|');
        key.append('{').append(payCardVersionInt).append('}');
        key.append('|');
        key.append('{').append(nowTime).append('}');

        LogC.infoWithFlag(TAG, "PayAnalytics reportPayNoPassSet key " + KEY_PAY_NO_PASS_SET + ". " +
                "Report to bi start.", false);
        WalletHiAnalytics.reportBaseEvent(0, KEY_PAY_NO_PASS_SET, key.toString());

        LogC.infoWithFlag(TAG, "PayAnalytics reportPayNoPassSet report to bi over.", false);
    }

    /**
     * This method do the payment type event info report.
     *
     * @param context    the context
     * @param key        key
     * @param flag       flag
     * @param resultCode resultCode
     */
    public static void reportPayType(Context context, String key, String flag, String resultCode) {
        LogC.infoWithFlag(TAG, "PayAnalytics reportPayType.", false);

        if (!isConditionOk(context)) {
            LogC.errorWithFlagRaw(TAG, "PayAnalytics reportPayType not allow.", false);
            return;
        }

        LogC.infoWithFlag(TAG, "PayAnalytics reportPayType key " + key + ". " +
                "Report to bi start.", false);

        // The flag is a String, so each + concatenates left to right. Flag "01" with code "0"
        // yields 01|{0}.
        String result = flag + '|' + '{' + resultCode + '}';
        WalletHiAnalytics.reportBaseEvent(0, key, result);

        LogC.infoWithFlag(TAG, "PayAnalytics reportPayType report to bi over.", false);
    }
}
