/*
 * Maps UMPS error codes to a message string resource and a flag for each server interface name.
 * getErrorInfo first picks a table for the interface name through getErrorCodesByInterface. It
 * then falls back to the general table, then to the base table, and last to a fixed default row,
 * so a row in the interface table is reached before any shared row for the same code. All members
 * are static, and the tables are the only shared state. dealUMPSCheckCardError sends the
 * repeat-card code to Router, and isNetworkError and containsBaseErrorCode answer yes or no about
 * a single code.
 */
package com.huawei.nfc.carrera.server.card.errorcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorInfoBaseUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ErrorUMPSCode {

    public static final String TAG = "ErrorUMPSCode";

    // Each row: error code, message string resource, flag value.
    public static final Integer[][] BASE_ERROR_CODES = {new Integer[]{1, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{2, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{3, R.string.umps_retrun_error_22_message, 1}, new Integer[]{4, R.string.umps_retrun_error_22_message, 1}, new Integer[]{-1, R.string.bankcard_umps_retrun_error_17_message, 0}, new Integer[]{-2, R.string.bankcard_umps_retrun_error_17_message, 0}, new Integer[]{-4, R.string.bankcard_umps_retrun_error_17_message, 0}, new Integer[]{-11, R.string.bankcard_umps_retrun_error_17_message, 0}, new Integer[]{-12, R.string.bankcard_umps_retrun_error_17_message, 0}};

    /**
     * Searched for every interface name, unknown names included, after the interface table and
     * before BASE_ERROR_CODES. Codes such as 12001 and -99 also appear in interface tables, and
     * those tables are searched first.
     */
    public static final Integer[][] GENERAL_ERROR_CODES = {new Integer[]{-88, R.string.umps_retrun_error_22_message, 0}, new Integer[]{-89, R.string.umps_retrun_error_22_message, 0}, new Integer[]{-99, R.string.umps_retrun_error_22_message, 0}, new Integer[]{-7, R.string.umps_retrun_without_push, 0}, new Integer[]{12001, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12004, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12006, R.string.umps_retrun_error_06_all, 1}, new Integer[]{12008, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12012, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12025, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12026, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12030, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12034, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12051, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12055, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12057, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12061, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12062, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12072, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12073, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12078, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12090, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12091, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12092, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{12093, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12094, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12096, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12098, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12099, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12100, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12552, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12501, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12504, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12505, R.string.umps_retrun_error_22_message, 1}, new Integer[]{41, R.string.umps_retrun_error_18_message, 1}};

    /**
     * Used for the create SSD, install APP, NotifyInfoInit and personalized interfaces. Its -99
     * row has the same message and flag as the general -99 row.
     */
    public static final Integer[][] PERSONALIZE_ERROR_CODES = {new Integer[]{12071, R.string.umps_retrun_error_18_message, 1}, new Integer[]{100103, R.string.umps_retrun_error_97_message, 0}, new Integer[]{100116, R.string.umps_retrun_error_97_message, 0}, new Integer[]{100007, R.string.umps_retrun_error_97_message, 0}, new Integer[]{100011, R.string.umps_retrun_error_97_message, 0}, new Integer[]{100006, R.string.umps_retrun_error_22_message, 0}, new Integer[]{100010, R.string.bankcard_umps_retrun_error_17_message, 0}, new Integer[]{-99, R.string.umps_retrun_error_22_message, 0}};

    /**
     * Used for get.bankCardInfo, app.checkCard and nfc.checkCard. It holds 12088, the code that
     * REPEAT_CARD_ERROR_CODE holds as a string.
     */
    public static final Integer[][] CHECK_CARD_ERROR_CODES = {new Integer[]{12551, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12510, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12001, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12003, R.string.umps_retrun_error_22_message, 1}, new Integer[]{60002, R.string.umps_retrun_error_A7, 0}, new Integer[]{-102, R.string.nfc_identify_error_unsupported_card, 0}, new Integer[]{900004, R.string.bankcard_addcard_stop_service_message, 1}, new Integer[]{12014, R.string.umps_retrun_error_14_message, 1}, new Integer[]{12015, R.string.umps_retrun_error_15_message, 3}, new Integer[]{12016, R.string.umps_retrun_error_16_message, 1}, new Integer[]{12018, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12019, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12021, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12040, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12041, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12043, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12054, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12071, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12088, R.string.umps_retrun_error_88_message, 1}, new Integer[]{12089, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12097, R.string.umps_retrun_error_97_message, 1}};

    /**
     * Used only for nfc.cardRoll. It reuses codes 1, 2, -1 and -2 from BASE_ERROR_CODES and 12008
     * from the general table, but with different flags: for example, -1 has flag 4 here and flag 0
     * in the base table. Because this table is searched first, its flags apply for card roll.
     */
    public static final Integer[][] CARD_ROLL_ERROR_CODES = {new Integer[]{2, R.string.bankcard_umps_retrun_error_17_message, 2}, new Integer[]{-1, R.string.bankcard_umps_retrun_error_17_message, 4}, new Integer[]{-2, R.string.bankcard_umps_retrun_error_17_message, 4}, new Integer[]{60003, R.string.umps_retrun_error_22_message, 0}, new Integer[]{1, R.string.umps_retrun_error_A8, 0}, new Integer[]{12005, R.string.umps_retrun_error_5_message, 2}, new Integer[]{12008, R.string.umps_retrun_error_22_message, 4}, new Integer[]{12017, R.string.umps_retrun_error_17_message, 7}, new Integer[]{12020, R.string.umps_retrun_error_18_message, 7}, new Integer[]{12070, R.string.umps_retrun_error_70_message, 2}, new Integer[]{12071, R.string.bankcard_umps_retrun_error_71_message, 7}};

    /**
     * Used for nfc.get.verification. Its -7 row has a different message from the general table's
     * -7 row, and codes 12032 and 32 share one message here.
     */
    public static final Integer[][] GET_VERIFICATION_ERROR_CODES = {new Integer[]{-7, R.string.umps_retrun_error_A9, 1}, new Integer[]{-5, R.string.umps_retrun_error_24, 1}, new Integer[]{12022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12023, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12027, R.string.nfc_verify_phone_tip_without_phone, 1}, new Integer[]{12028, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12032, R.string.bankcard_umps_return_error_32, 1}, new Integer[]{12076, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12077, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12095, R.string.umps_retrun_error_95_message, 5}, new Integer[]{12553, R.string.umps_retrun_error_22_message, 1}, new Integer[]{32, R.string.bankcard_umps_return_error_32, 1}};

    /**
     * Used for nfc.verifing. Its 12032 and 32 rows point to a different message than the same
     * codes in GET_VERIFICATION_ERROR_CODES.
     */
    public static final Integer[][] VERIFY_ERROR_CODES = {new Integer[]{12024, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12032, R.string.umps_retrun_error_32_message, 1}, new Integer[]{12071, R.string.umps_retrun_error_18_message, 1}, new Integer[]{12074, R.string.umps_retrun_error_74_message, 1}, new Integer[]{12075, R.string.umps_retrun_error_75_message, 1}, new Integer[]{12095, R.string.umps_retrun_error_95_message, 5}, new Integer[]{12553, R.string.umps_retrun_error_22_message, 1}, new Integer[]{12554, R.string.bankcard_umps_retrun_error_54_message, 1}, new Integer[]{32, R.string.umps_retrun_error_32_message, 1}};

    /**
     * Final fallback row. getErrorInfo copies these elements into its own result, so a caller gets
     * -99 as the code even when the code it asked about was a different unknown one.
     */
    public static final List<Integer> DEFAULT_ERROR_INFO = Collections.unmodifiableList(Arrays.asList(new Integer[]{-99, R.string.umps_retrun_other_error, 0}));

    /**
     * Compared as text with ErrorInfo.getErrorCode, so only the exact string 12088 matches.
     */
    public static final String REPEAT_CARD_ERROR_CODE = "12088";

    public static final int UMPS_ERROR_CODE_95 = 95;

    /**
     * Chooses a table by an exact, case-sensitive name match, and several names can share one
     * table. An unknown name gets a new empty table, so the lookup moves straight on to the
     * general table. A null name throws NullPointerException, because a switch on a null String
     * does.
     */
    public static Integer[][] getErrorCodesByInterface(String str) {
        switch (str) {
            case "nfc.get.create.SSD":
            case "nfc.get.install.APP":
            case "nfc.get.NotifyInfoInit":
            case "personalized":
                return PERSONALIZE_ERROR_CODES;
            case "get.bankCardInfo":
            case "app.checkCard":
            case "nfc.checkCard":
                return CHECK_CARD_ERROR_CODES;
            case "nfc.cardRoll":
                return CARD_ROLL_ERROR_CODES;
            case "nfc.get.verification":
                return GET_VERIFICATION_ERROR_CODES;
            case "nfc.verifing":
                return VERIFY_ERROR_CODES;
            default:
                return new Integer[0][0];
        }
    }

    /**
     * Searches in this order: interface table, general table, base table, default row; a non-empty
     * result at any step stops the search. For example, getErrorInfo("nfc.cardRoll", -1) searches
     * the cardRoll table before the base row for -1. getErrorInfo("unknown.api", 999) gets an
     * empty table, finds nothing in the general or base tables, and returns the default row with
     * code -99.
     */
    public static List<Integer> getErrorInfo(String str, int i) {
        List<Integer> a = ErrorInfoBaseUtil.findRowByCode(getErrorCodesByInterface(str), i);
        // Codes missing from the interface table, such as 41 for nfc.checkCard, are then looked
        // for in the general table.
        if (a.isEmpty()) {
            a = ErrorInfoBaseUtil.findRowByCode(GENERAL_ERROR_CODES, i);
        }
        if (a.isEmpty()) {
            a = ErrorInfoBaseUtil.findRowByCode(BASE_ERROR_CODES, i);
        }
        // This adds to the list returned by findRowByCode, so that list must accept additions.
        if (a.isEmpty()) {
            // Since the list was empty, it now holds exactly the default row.
            a.addAll(DEFAULT_ERROR_INFO);
        }
        return a;
    }

    /** No network (-1) or connection failed (-2), NewHttpConnTask's codes. */
    public static boolean isNetworkError(int code) {
        // Checks only the value: -1 and -2 also have rows in BASE_ERROR_CODES and
        // CARD_ROLL_ERROR_CODES, but those tables play no part here.
        return code == -1 || code == -2;
    }

    public static boolean containsBaseErrorCode(int i) {
        // Looks only in BASE_ERROR_CODES, not in the general or interface tables, so a code such
        // as 12001, which has rows only there, returns false.
        return !ErrorInfoBaseUtil.findRowByCode(BASE_ERROR_CODES, i).isEmpty();
    }

    /**
     * Acts only on the repeat-card code. Any other error code, including a null one, makes the
     * method return without doing anything, and a null errorInfo is logged and ignored.
     */
    public static void dealUMPSCheckCardError(Context context, ErrorInfo errorInfo) {
        if (errorInfo == null) {
            LogC.error(TAG, "dealUMPSCheckCardError：errorInfo == null", false);
        } else if (TextUtils.equals(REPEAT_CARD_ERROR_CODE, errorInfo.getErrorCode())) {
            Log.d(TAG, "dealUMPSCheckCardError: " + errorInfo.getErrorCode() + " ，repeat card ");
            // All three Router arguments are passed as null.
            Router.getInstance(context).onRepeatCard(null, null, null);
        }
    }

    // Other names callers use for getErrorInfo.
    public static List<Integer> lookupErrorCodes(String interfaceName, int code) {
        return getErrorInfo(interfaceName, code);
    }

    public static List<Integer> getErrorIntegers(String interfaceName, int code) {
        return getErrorInfo(interfaceName, code);
    }

    public static List<Integer> getUmpsErrorCode(String interfaceName, int code) {
        return getErrorInfo(interfaceName, code);
    }

    public static List<Integer> getErrorMsgList(String interfaceName, int code) {
        return getErrorInfo(interfaceName, code);
    }

    public static List<Integer> getErrorCodes(String interfaceName, int code) {
        return getErrorInfo(interfaceName, code);
    }

    public static List<Integer> getErrorCodeList(String interfaceName, int code) {
        return getErrorInfo(interfaceName, code);
    }

    public static List<Integer> convertErrorCode(String interfaceName, int code) {
        return getErrorInfo(interfaceName, code);
    }

    public static void handleError(Context context, ErrorInfo errorInfo) {
        // Calls dealUMPSCheckCardError, so only the repeat-card code causes any action.
        dealUMPSCheckCardError(context, errorInfo);
    }
}
