/*
 * Turns error code strings into user-facing prompt text. Every prompt string is read from Android
 * resources through getContext() while the class initializes. The static block then loads those
 * strings into one code-to-message map. getErrorString and containErrorCode use the same lookup:
 * an exact key match first, then a match on the last seven characters of the code, so a code
 * carrying a prefix still resolves. A code with no entry falls back to the caller's message, or to
 * false.
 */
package com.huawei.dcep.base.util.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dcep.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashMap;
import java.util.Map;

/**
 *  Maps error codes to their error prompt messages.
 *
 */
public class ErrorCodeUtils {
    /**
     * The codes of the form three letters plus four digits are exactly seven characters long,
     * which is what the suffix lookup below relies on.
     */
    private static final String DCEP_ERROR_CODE_SUCCESS = "HDM0000";

    private static final String DCEP_ERROR_CODE_EMPTY_PARAM = "HDM0001";

    private static final String DCEP_ERROR_CODE_UNKOWN_REQUEST = "HDM0004";

    private static final String DCEP_ERROR_CODE_UNSUPPORTED_REQUEST = "HDM0005";

    private static final String DCEP_ERROR_CODE_NO_NET = "HDM0006";

    private static final String DCEP_ERROR_CODE_NET_ANOMALY = "HDM0007";

    private static final String DCEP_ERROR_CODE_INTERNAL_EXCEPTION = "HDM0008";

    private static final String DCEP_ERROR_CODE_PAY_FAILED = "HDM0009";

    private static final String DCEP_ERROR_CODE_NFC_TRANSMISSION_FAILED = "SEM0006";

    private static final String DCEP_ERROR_CODE_RECHARGE_LIMIT = "SEM0018";

    private static final String DCEP_ERROR_CODE_RECEIVE_PAYMENT_LIMIT = "HDM0012";

    private static final String DCEP_ERROR_CODE_RECEIVE_PAYMENT_LIMIT_PAY = "HDM0013";

    private static final String DCEP_ERROR_CODE_MONEY_LIMIT = "HDM0014";

    private static final String DCEP_ERROR_CODE_MONEY_LIMIT_PAY = "HDM0015";

    private static final String DCEP_ERROR_CODE_UNAUTHORIZED = "SEM0022";

    private static final String DCEP_ERROR_CODE_EXIST_WALLET = "APP1002";

    private static final String DCEP_ERROR_CODE_OTHER = "APP1003";

    public static final String DCEP_ERROR_CODE_INSUFFICIENT_BALANCE = "APP1004";

    private static final String DCEP_ERROR_CODE_VERIFICATION_WRONG = "APP1011";

    private static final String DCEP_ERROR_CODE_SAME_PHOTONUMBER_MAIL = "APP1015";

    private static final String DCEP_ERROR_CODE_BANK_CARD_NONEXISTENT = "APP1018";

    /**
     * These three keys and HTTP_SIGN_ERROR_CODE are longer than seven characters, so they can only
     * be found by the exact-match step of the lookups.
     */
    public static final String DCEP_JSON_ERROR_CODE = "dcep_jsonexception_error_code";

    public static final String DCEP_REQUEST_ERROR_CODE = "dcep_request_error_code";

    public static final String DCEP_RESULT_IS_NULL_CODE = "dcep_result_is_null_code";

    public static final String DCEP_PWD_ERROR_CODE = "TSM1014";

    public static final String DCEP_PWD_WITHDRAW_ERROR_CODE = "APP1014";

    private static final String DCEP_ERROR_CODE_CARD_EXCEPTION = "APP1028";

    private static final String DCEP_ERROR_CODE_UNSUPPORTED_CARD = "APP1029";

    private static final String DCEP_ERROR_CODE_CARD_INFORMATION_WRONG = "APP1030";

    private static final String DCEP_ERROR_CODE_SEND_VERIFICATION_FREQUENTLY = "APP1032";

    private static final String DCEP_ERROR_CODE_SEND_VERIFICATION_FAILED = "APP1038";

    private static final String DCEP_ERROR_CODE_INCONSISTENT_PHONENUMBER = "APP1040";

    private static final String DCEP_ERROR_CODE_CREDENTIAL_ANALYZE_FAILED = "TSM3006";

    private static final String DCEP_ERROR_CODE_INCONSISTENT_CREDENTIAL = "TSM3020";

    public static final String DCEP_ERROR_CODE_INSUFFICIENT_BALANCE_TSM = "TSM1006";

    public static final String DCEP_ERROR_CODE_SYNC_NO_DC_FOUND = "SEM0024";

    private static final String DCEP_ERROR_CODE_NFC_NOFOUND_DCEP_CARD = "SEM0013";

    public static final String HTTP_SIGN_ERROR_CODE = "http_sign_error_code";

    /**
     * Each message field is resolved once, in declaration order, when the class is first
     * initialized. BaseCommonContext must therefore already hold an application context by then.
     * The text stays in the language that was active at that moment.
     */
    private static final String HTTP_SIGN_ERROR_MSG = getContext().getString(R.string.dcep_server_error);

    private static final String DCEP_REQUEST_ERROR_MSG = getContext().getString(R.string.dcep_server_error);

    private static final String DCEP_JSON_ERROR_MSG = getContext().getString(R.string.dcep_result_error_msg);

    private static final String DCEP_RESULT_IS_NULL_MSG = getContext().getString(R.string.dcep_result_error_msg);

    private static final String DCEP_ERROR_VALUE_SUCCESS = getContext().getString(R.string.dcep_errorcode_hdm0000);

    private static final String DCEP_ERROR_VALUE_EMPTY_PARAM = getContext().getString(R.string.dcep_errorcode_hdm0001);

    private static final String DCEP_ERROR_VALUE_UNKOWN_REQUEST = getContext()
        .getString(R.string.dcep_errorcode_hdm0004);

    private static final String DCEP_ERROR_VALUE_UNSUPPORTED_REQUEST = getContext()
        .getString(R.string.dcep_errorcode_hdm0005);

    /**
     * The no-network and network-anomaly codes share this resource. TSM0007 also shares it,
     * through DCEP_TSM_ERROR_VALUE_TSM_NET_ANOMALY.
     */
    private static final String DCEP_ERROR_VALUE_NO_NET = getContext().getString(R.string.dcep_no_network);

    private static final String DCEP_ERROR_VALUE_NET_ANOMALY = getContext().getString(R.string.dcep_no_network);

    private static final String DCEP_ERROR_VALUE_INTERNAL_EXCEPTION = getContext()
        .getString(R.string.dcep_errorcode_hdm0008);

    private static final String DCEP_ERROR_VALUE_PAY_FAILED = getContext().getString(R.string.dcep_errorcode_hdm0009);

    private static final String DCEP_ERROR_VALUE_NFC_TRANSMISSION_FAILED = getContext()
        .getString(R.string.dcep_errorcode_sem0006);

    private static final String DCEP_ERROR_VALUE_NFC_NOFOUND_DCEP_CARD = getContext()
        .getString(R.string.dcep_errorcode_sem0013);

    private static final String DCEP_ERROR_VALUE_RECHARGE_LIMIT = getContext().getString(R.string.dcep_errorcode_sem0018);

    private static final String DCEP_ERROR_VALUE_RECEIVE_PAYMENT_LIMIT = getContext()
        .getString(R.string.dcep_errorcode_hdm0012);

    private static final String DCEP_ERROR_VALUE_RECEIVE_PAYMENT_LIMIT_PAY = getContext()
        .getString(R.string.dcep_errorcode_hdm0013);

    private static final String DCEP_ERROR_VALUE_MONEY_LIMIT = getContext().getString(R.string.dcep_errorcode_hdm0014);

    private static final String DCEP_ERROR_VALUE_MONEY_LIMIT_PAY = getContext()
        .getString(R.string.dcep_errorcode_hdm0015);

    private static final String DCEP_ERROR_VALUE_UNAUTHORIZED = getContext().getString(R.string.dcep_errorcode_sem0022);

    private static final String DCEP_ERROR_VALUE_EXIST_WALLET = getContext().getString(R.string.dcep_errorcode_app1002);

    private static final String DCEP_ERROR_VALUE_OTHER = getContext().getString(R.string.dcep_errorcode_app1003);

    private static final String DCEP_ERROR_VALUE_INSUFFICIENT_BALANCE = getContext()
        .getString(R.string.dcep_errorcode_app1004);

    private static final String DCEP_ERROR_VALUE_VERIFICATION_WRONG = getContext()
        .getString(R.string.dcep_sms_code_failed_tiops);

    /**
     * TSM1014 and APP1014 both map to this same resource, through this field and the next one.
     */
    private static final String DCEP_PWD_ERROR_BALUE = getContext().getString(R.string.dcep_errorcode_pwd_1014);

    private static final String DCEP_PWD_WITHDRAW_ERROR_BALUE = getContext().getString(R.string.dcep_errorcode_pwd_1014);

    private static final String DCEP_ERROR_VALUE_SAME_PHOTONUMBER_MAIL = getContext()
        .getString(R.string.dcep_errorcode_app1015);

    private static final String DCEP_ERROR_CODE_TSM_NET_ANOMALY = "TSM0007";

    private static final String DCEP_CHECK_PWD_ERRORCODE = "APP1016";

    private static final String DCEP_CHECK_PWD_ERRORMSG = getContext().getString(R.string.dcep_check_pwd_errormsg);

    private static final String DCEP_ERROR_VALUE_BANK_CARD_NONEXISTENT = getContext()
        .getString(R.string.dcep_errorcode_app1018);

    private static final String DCEP_CHECK_PWD_ERRORMSG_LIMIT = getContext()
        .getString(R.string.dcep_check_pwd_errormsg_limit);

    private static final String DCEP_CHECK_PWD_ERRORCODE_LIMIT = "APP1021";

    private static final String DCEP_TSM_ERROR_VALUE_TSM_NET_ANOMALY = getContext()
        .getString(R.string.dcep_no_network);

    private static final String DCEP_ERROR_VALUE_CARD_EXCEPTION = getContext()
        .getString(R.string.dcep_errorcode_app1028);

    private static final String DCEP_ERROR_VALUE_UNSUPPORTED_CARD = getContext()
        .getString(R.string.dcep_errorcode_app1029);

    private static final String DCEP_ERROR_VALUE_CARD_INFORMATION_WRONG = getContext()
        .getString(R.string.dcep_errorcode_app1030);

    private static final String DCEP_ERROR_VALUE_SEND_VERIFICATION_FREQUENTLY = getContext()
        .getString(R.string.dcep_errorcode_app1032);

    private static final String DCEP_ERROR_VALUE_SEND_VERIFICATION_FAILED = getContext()
        .getString(R.string.dcep_get_sms_fail_tip);

    private static final String DCEP_ERROR_VALUE_INCONSISTENT_PHONENUMBER = getContext()
        .getString(R.string.dcep_errorcode_app1040);

    private static final String DCEP_ERROR_VALUE_CREDENTIAL_ANALYZE_FAILED = getContext()
        .getString(R.string.dcep_errorcode_tsm3006);

    private static final String DCEP_ERROR_VALUE_INCONSISTENT_CREDENTIAL = getContext()
        .getString(R.string.dcep_errorcode_tsm3020);

    /**
     * At six characters this code is never trimmed by the suffix step. It matches only when passed
     * exactly: "XHW5001" is seven characters and is looked up as a whole, so it misses.
     */
    private static final String DCEP_ERROR_CODE_NO_DEFAULT_CARD = "HW5001";

    private static final String DCEP_ERROR_VALUE_NO_DEFAULT_CARD = getContext()
        .getString(R.string.dcep_errorcode_hw5001);

    private static final String DCEP_ERROR_CODE_UNKONWN_EXCEPTION = "HW4000";

    // 未知异常
    private static final String DCEP_ERROR_VALUE_UNKONWN_EXCEPTION = getContext()
        .getString(R.string.dcep_errorcode_hw4000);

    /**
     * Filled only in the static block below, and read only by the two lookup methods.
     */
    private static Map<String, String> map = new HashMap<String, String>();
    static {
        // This block runs after every message field above has been assigned, because static
        // initializers run in textual order. A message field moved below this block would be put
        // into the map as null.
        map.put(DCEP_ERROR_CODE_SUCCESS, DCEP_ERROR_VALUE_SUCCESS);
        map.put(DCEP_ERROR_CODE_EMPTY_PARAM, DCEP_ERROR_VALUE_EMPTY_PARAM);
        map.put(DCEP_ERROR_CODE_UNKOWN_REQUEST, DCEP_ERROR_VALUE_UNKOWN_REQUEST);
        map.put(DCEP_ERROR_CODE_UNSUPPORTED_REQUEST, DCEP_ERROR_VALUE_UNSUPPORTED_REQUEST);
        map.put(DCEP_ERROR_CODE_NO_NET, DCEP_ERROR_VALUE_NO_NET);
        map.put(DCEP_ERROR_CODE_NET_ANOMALY, DCEP_ERROR_VALUE_NET_ANOMALY);
        map.put(DCEP_ERROR_CODE_INTERNAL_EXCEPTION, DCEP_ERROR_VALUE_INTERNAL_EXCEPTION);
        map.put(DCEP_ERROR_CODE_PAY_FAILED, DCEP_ERROR_VALUE_PAY_FAILED);
        map.put(DCEP_ERROR_CODE_NFC_TRANSMISSION_FAILED, DCEP_ERROR_VALUE_NFC_TRANSMISSION_FAILED);
        map.put(DCEP_ERROR_CODE_RECHARGE_LIMIT, DCEP_ERROR_VALUE_RECHARGE_LIMIT);
        map.put(DCEP_ERROR_CODE_RECEIVE_PAYMENT_LIMIT, DCEP_ERROR_VALUE_RECEIVE_PAYMENT_LIMIT);
        map.put(DCEP_ERROR_CODE_RECEIVE_PAYMENT_LIMIT_PAY, DCEP_ERROR_VALUE_RECEIVE_PAYMENT_LIMIT_PAY);
        map.put(DCEP_ERROR_CODE_MONEY_LIMIT, DCEP_ERROR_VALUE_MONEY_LIMIT);
        map.put(DCEP_ERROR_CODE_MONEY_LIMIT_PAY, DCEP_ERROR_VALUE_MONEY_LIMIT_PAY);
        map.put(DCEP_ERROR_CODE_UNAUTHORIZED, DCEP_ERROR_VALUE_UNAUTHORIZED);
        map.put(DCEP_ERROR_CODE_EXIST_WALLET, DCEP_ERROR_VALUE_EXIST_WALLET);
        map.put(DCEP_ERROR_CODE_OTHER, DCEP_ERROR_VALUE_OTHER);
        map.put(DCEP_ERROR_CODE_INSUFFICIENT_BALANCE, DCEP_ERROR_VALUE_INSUFFICIENT_BALANCE);
        // The TSM-prefixed insufficient-balance code reuses the APP1004 message, so both codes
        // give the same prompt.
        map.put(DCEP_ERROR_CODE_INSUFFICIENT_BALANCE_TSM, DCEP_ERROR_VALUE_INSUFFICIENT_BALANCE);
        map.put(DCEP_ERROR_CODE_VERIFICATION_WRONG, DCEP_ERROR_VALUE_VERIFICATION_WRONG);
        map.put(DCEP_ERROR_CODE_SAME_PHOTONUMBER_MAIL, DCEP_ERROR_VALUE_SAME_PHOTONUMBER_MAIL);
        map.put(DCEP_ERROR_CODE_BANK_CARD_NONEXISTENT, DCEP_ERROR_VALUE_BANK_CARD_NONEXISTENT);
        map.put(DCEP_ERROR_CODE_CARD_EXCEPTION, DCEP_ERROR_VALUE_CARD_EXCEPTION);
        map.put(DCEP_ERROR_CODE_UNSUPPORTED_CARD, DCEP_ERROR_VALUE_UNSUPPORTED_CARD);
        map.put(DCEP_ERROR_CODE_CARD_INFORMATION_WRONG, DCEP_ERROR_VALUE_CARD_INFORMATION_WRONG);
        map.put(DCEP_ERROR_CODE_SEND_VERIFICATION_FREQUENTLY, DCEP_ERROR_VALUE_SEND_VERIFICATION_FREQUENTLY);
        map.put(DCEP_ERROR_CODE_SEND_VERIFICATION_FAILED, DCEP_ERROR_VALUE_SEND_VERIFICATION_FAILED);
        map.put(DCEP_ERROR_CODE_INCONSISTENT_PHONENUMBER, DCEP_ERROR_VALUE_INCONSISTENT_PHONENUMBER);
        map.put(DCEP_ERROR_CODE_CREDENTIAL_ANALYZE_FAILED, DCEP_ERROR_VALUE_CREDENTIAL_ANALYZE_FAILED);
        map.put(DCEP_ERROR_CODE_INCONSISTENT_CREDENTIAL, DCEP_ERROR_VALUE_INCONSISTENT_CREDENTIAL);
        map.put(DCEP_ERROR_CODE_NFC_NOFOUND_DCEP_CARD, DCEP_ERROR_VALUE_NFC_NOFOUND_DCEP_CARD);
        map.put(DCEP_PWD_ERROR_CODE, DCEP_PWD_ERROR_BALUE);
        map.put(DCEP_PWD_WITHDRAW_ERROR_CODE, DCEP_PWD_WITHDRAW_ERROR_BALUE);
        // The key is a plain identifier rather than a service code. The server-error text it maps
        // to is also used by DCEP_REQUEST_ERROR_CODE.
        map.put(HTTP_SIGN_ERROR_CODE, HTTP_SIGN_ERROR_MSG);
        map.put(DCEP_ERROR_CODE_NO_DEFAULT_CARD, DCEP_ERROR_VALUE_NO_DEFAULT_CARD);
        map.put(DCEP_ERROR_CODE_UNKONWN_EXCEPTION, DCEP_ERROR_VALUE_UNKONWN_EXCEPTION);
        map.put(DCEP_REQUEST_ERROR_CODE, DCEP_REQUEST_ERROR_MSG);
        map.put(DCEP_JSON_ERROR_CODE, DCEP_JSON_ERROR_MSG);
        map.put(DCEP_RESULT_IS_NULL_CODE, DCEP_RESULT_IS_NULL_MSG);
        map.put(DCEP_ERROR_CODE_TSM_NET_ANOMALY, DCEP_TSM_ERROR_VALUE_TSM_NET_ANOMALY);
        map.put(DCEP_CHECK_PWD_ERRORCODE, DCEP_CHECK_PWD_ERRORMSG);
        map.put(DCEP_CHECK_PWD_ERRORCODE_LIMIT, DCEP_CHECK_PWD_ERRORMSG_LIMIT);
    }

    /**
     *  Get the application context.
     *
     * @return application context
     */
    public static Context getContext() {
        // Every message field above is resolved through this call, so its result determines the
        // text that goes into the map.
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * Get error code information.
     *
     * @param code error code
     * @param msg error message
     * @return {@link String}
     */
    public static String getErrorString(String code, String msg) {
        // A null or empty code returns the caller's message unchanged, which may itself be null.
        if (TextUtils.isEmpty(code)) {
            return msg;
        }

        // Keys longer than seven characters are matched as a whole.
        if (map.containsKey(code)) {
            return map.get(code);
        }

        // If the error code has at least 7 characters, keep only the last seven.
        if (code.length() >= 7) {
            // Example: "XYZHDM0014" has length 10, so substring(3) gives "HDM0014", the
            // money-limit key. The text after the last seven characters must carry the code
            // exactly; a code with a trailing suffix is not found.
            code = code.substring(code.length() - 7);
        }

        // A code that still has no entry after trimming falls back to msg, so the caller's own
        // text is shown for unknown codes.
        if (map.containsKey(code)) {
            return map.get(code);
        } else {
            return msg;
        }
    }

    /**
     * Check whether the error code has a known error message.
     *
     * @param code error code
     * @return true if a message is known for the code
     */
    public static boolean containErrorCode(String code) {
        // Mirrors getErrorString step by step. It returns true exactly when that method would
        // return a mapped message instead of msg.
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // Keys longer than seven characters are matched as a whole.
        if (map.containsKey(code)) {
            return true;
        }

        // If the error code has at least 7 characters, keep only the last seven.
        if (code.length() >= 7) {
            // The same trimming is used as in getErrorString, so "XYZHDM0014" reports true here
            // and resolves there.
            code = code.substring(code.length() - 7);
        }

        // For codes shorter than seven characters, this repeats the exact lookup above with the
        // same key.
        if (map.containsKey(code)) {
            return true;
        } else {
            return false;
        }
    }
}
