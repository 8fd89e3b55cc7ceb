/*
 * Turns numeric error codes from the recharge and card-opening flows into localized messages, and
 * decides whether an error tip should be shown at all. getRechargeErrorMessage and
 * getOpenBusErrorMessage each switch on the code and return a string resource. Some of those
 * resources are formatted with the amount or retry amount and with the constants 3 and 5. Both
 * return the caller's default message when no Context is given. needShowErrorTip combines the
 * three code predicates, and the get...ErrorString methods delegate to the two message builders.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;

import com.huawei.nfc.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

public class ErrorStringUtil {

    /**
     * Codes not listed here, and the codes that break out of the switch, end with the same
     * retry-without-paying message. The caller's defaultErrorMessage is returned only when context
     * is null.
     */
    public static String getRechargeErrorMessage(Context context, String cardTypeId, int errorCode, String amount, String retryAmount, String defaultErrorMessage) {
        if (context == null) {
            return defaultErrorMessage;
        }
        switch (errorCode) {
            case 10:
            case 99:
                return context.getString(R.string.nfc_recharge_fail_retry_no_need_pay);
            case 27:
                // The parsed number only picks the plural form. The original amount string is what
                // gets formatted into the text, so a non-numeric amount still shows as typed.
                int retryAmountInt = TransportNumberUtil.parseInt(amount, 1);
                return context.getResources().getQuantityString(com.huawei.wallet.transportationcard.R.plurals.nfc_recharge_failed_retry_delay_new, retryAmountInt, amount, 3, 5);
            case 1004:
            case 1103:
                return context.getString(R.string.nfc_get_city_failed);
            case 1301:
            case 1304:
                return context.getString(com.huawei.wallet.transportationcard.R.string.nfc_recharge_fail_customer_service_fmt_new);
            // Breaking here instead of returning leads to the final return after the switch, which
            // gives the same text as the default branch.
            case 1302:
            case 1303:
                break;
            case 1307:
                return context.getString(R.string.nfc_recharge_failed_refund_success, 3, 5);
            // 1309 is the not-retryable text for retryAmount followed directly by the will-refund
            // text. 1310 below is the same first part without the refund sentence.
            case 1309:
                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(R.string.nfc_recharge_failed_not_retryable, retryAmount));
                return sb.append(context.getString(R.string.nfc_recharge_failed_not_retryable_will_refund, 3, 5)).toString();
            case 1310:
                return context.getString(R.string.nfc_recharge_failed_not_retryable, retryAmount);
            default:
                return context.getString(R.string.nfc_recharge_fail_retry_no_need_pay);
        }
        return context.getString(R.string.nfc_recharge_fail_retry_no_need_pay);
    }

    /**
     * The outer switch handles repeat orders, city lookup, out-of-service, over-count and install
     * failures. The inner switch handles the retry and refund variants, and any other code gets
     * the generic issue-failed text.
     */
    public static String getOpenBusErrorMessage(Context context, int errorCode, String amount, String retryAmount, String defaultErrorMessage) {
        if (context == null) {
            return defaultErrorMessage;
        }
        switch (errorCode) {
            case 10:
            case 1102:
                return context.getString(com.huawei.wallet.transportationcard.R.string.transportation_open_bus_card_repeat_order_new);
            case 1004:
                return context.getString(R.string.nfc_get_city_failed);
            case 1006:
                return context.getString(R.string.nfc_sp_out_of_service);
            case 1101:
                return context.getString(R.string.nfc_bind_card_fail_open_overcount);
            case 1103:
                return context.getString(R.string.nfc_get_city_failed);
            case 1104:
                return context.getString(com.huawei.wallet.transportationcard.R.string.nfc_ssd_install_failed_new);
            default:
                // Codes 1107 and 1108 pick a plural form from the parsed amount, as the recharge
                // case 27 does. Codes 1109 and 1110 mirror recharge codes 1309 and 1310.
                switch (errorCode) {
                    case 1107:
                        return context.getResources().getQuantityString(com.huawei.wallet.transportationcard.R.plurals.nfc_open_bus_immediate_retryable_new, TransportNumberUtil.parseInt(amount, 1), amount, 3, 5);
                    case 1108:
                        return context.getResources().getQuantityString(com.huawei.wallet.transportationcard.R.plurals.nfc_open_bus_not_immediate_retryable_new, TransportNumberUtil.parseInt(amount, 1), amount, 3, 5);
                    case 1109:
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getString(R.string.nfc_open_bus_not_retryable, retryAmount));
                        return sb.append(context.getString(R.string.nfc_open_bus_not_retryable_will_refund, 3, 5)).toString();
                    case 1110:
                        return context.getString(R.string.nfc_open_bus_not_retryable, retryAmount);
                    default:
                        return context.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                }
        }
    }

    /**
     * The checks run in a fixed order, so an ignorable code is never shown even when
     * affectCardOperation is true. For code 1006 with affectCardOperation false, filter true gives
     * false (out of service), while filter false gives isNotRefundCode(1006), which is true.
     */
    public static boolean needShowErrorTip(boolean filter, int errorCode, boolean affectCardOperation) {
        if (isIgnorableError(errorCode)) {
            return false;
        }
        if (affectCardOperation) {
            return true;
        }
        if (filter) {
            return isNotOutOfService(errorCode);
        }
        return isNotRefundCode(errorCode);
    }

    public static boolean isNotOutOfService(int code) {
        return code != 1006;
    }

    public static boolean isNotRefundCode(int code) {
        // Returns false only for the refund codes 1306 and 1307; every other code returns true.
        return (1306 == code || 1307 == code) ? false : true;
    }

    /**
     * Only -2, 11, 12, 13, 14 and 25 count as ignorable, and needShowErrorTip returns false for
     * them before any other check.
     */
    public static boolean isIgnorableError(int code) {
        switch (code) {
            case -2:
            case 11:
            case 12:
            case 13:
            case 14:
            case 25:
                return true;
            default:
                return false;
        }
    }

    /**
     * These four entry points keep separate names for callers but share the two message builders
     * above, so a change to a mapping affects all of them.
     */
    public static String getRechargeErrorString(Context context, String cardTypeId, int errorCode, String amount, String retryAmount, String defaultErrorMessage) {
        return getRechargeErrorMessage(context, cardTypeId, errorCode, amount, retryAmount, defaultErrorMessage);
    }

    public static String getRechargeCardErrorString(Context context, String cardTypeId, int errorCode, String amount, String retryAmount, String defaultErrorMessage) {
        return getRechargeErrorMessage(context, cardTypeId, errorCode, amount, retryAmount, defaultErrorMessage);
    }

    public static String getErrorString(Context context, String cardTypeId, int errorCode, String amount, String retryAmount, String defaultErrorMessage) {
        return getRechargeErrorMessage(context, cardTypeId, errorCode, amount, retryAmount, defaultErrorMessage);
    }

    public static String getOpenCardErrorString(Context context, int errorCode, String amount, String retryAmount, String defaultErrorMessage) {
        return getOpenBusErrorMessage(context, errorCode, amount, retryAmount, defaultErrorMessage);
    }
}
