/*
 * Static wrappers that send card-binding and card-signing events to DevOpsBiUtil. Each pairs a
 * fixed event group id with a sub-event id and picks start, cancel, success or fail reporting.
 * Overloads that share a name can report to different groups; for example, reportSignStartInput
 * with two strings goes to group 012, with params to sub-event 002004, and with a duration to
 * 002005. The duration variants create a params map when none is given and add a "duration" entry
 * before reporting. The class keeps no state.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

/**
 * bankcard bi
 */
public class BankCardOpsBiUtil {

    public static void reportAddBankCardStartEnter() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_002", "Wallet_PetalPay_002001");
    }

    public static void reportAddBankCardCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_002", "Wallet_PetalPay_002002");
    }

    /**
     * Success and failure of adding a card share sub-event 002003, so one event id carries both
     * outcomes.
     */
    public static void reportAddBankCardSuccess(String supportCard) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_002", "Wallet_PetalPay_002003", supportCard);
    }

    public static void reportAddBankCardFail(String errCode, String errMsg) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_002", "Wallet_PetalPay_002003", errCode, errMsg);
    }

    /**
     * Reports success for item 012001 with isShow as the value. The two-string overload below
     * reports failure for the same item.
     */
    public static void reportAddBankCardActivityShow(String isShow) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_012", "Wallet_PetalPay_012001", isShow, true);
    }

    public static void reportAddBankCardActivityShow(String errCode, String errMsg) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_012", "Wallet_PetalPay_012001", errCode, errMsg);
    }

    /**
     * The sign start is reported under group 002, while signReportCancel and
     * reportSignCardStartEnter use group 003.
     */
    public static void reportSignStartEnter() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_002", "Wallet_PetalPay_002006");
    }

    public static void reportSignCardCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_003", "Wallet_PetalPay_003002");
    }

    /**
     * The single-string overload reports success for item 012002 with the bank code. The
     * two-string overload reports failure for that same item.
     */
    public static void reportSignStartInput(String bankCode) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_012", "Wallet_PetalPay_012002", bankCode);
    }

    public static void reportStartOtpSend(String otpSend) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_002", "Wallet_PetalPay_002007", otpSend);
    }

    public static void reportSignStartInput(String errCode, String errMsg) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_012", "Wallet_PetalPay_012002", errCode, errMsg);
    }

    public static void reportStartOtpSend(String errCode, String errMsg) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_002", "Wallet_PetalPay_002007", errCode, errMsg);
    }

    /**
     * Reports failure for 002004; the success side of the same event is the supportCard-and-params
     * overload further down.
     */
    public static void reportSignStartInput(String errCode, String errMsg, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_002", "Wallet_PetalPay_002004", errCode, errMsg, params);
    }

    /**
     * Reports failure for the OTP event 046004; its success side is reportStartOtpSend with
     * supportCard and params.
     */
    public static void reportStartOtpSend(String errCode, String errMsg, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_046", "Wallet_PetalPay_046004", errCode, errMsg, params);
    }

    /**
     * When params is null a new map is made. Otherwise the caller's own map is changed in place:
     * "duration" stays in it after the call and replaces any earlier "duration" value. The
     * duration is written in decimal, so 350 becomes "350".
     */
    public static void reportSignStartInput(String errCode, String errMsg, LinkedHashMap<String, String> params,
            long duration) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put("duration", "" + duration);
        DevOpsBiUtil.reportFail("Wallet_PetalPay_002",
                "Wallet_PetalPay_002005", errCode, errMsg, params);
    }

    /**
     * Same handling as the sign variant above, but reports to group 046 with sub-event 046005.
     */
    public static void reportStartOtpSend(String errCode, String errMsg, LinkedHashMap<String, String> params,
            long duration) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put("duration", "" + duration);
        DevOpsBiUtil.reportFail("Wallet_PetalPay_046",
                "Wallet_PetalPay_046005", errCode, errMsg, params);
    }

    public static void reportSignStartInput(String supportCard, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_002", "Wallet_PetalPay_002004", supportCard, params);
    }

    public static void reportStartOtpSend(String supportCard, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_046", "Wallet_PetalPay_046004", supportCard, params);
    }

    /**
     * A null or empty supportCard is reported as "0". params is created or changed in place
     * exactly as in the failure variants, and success is reported for 002005.
     */
    public static void reportSignStartInputDuration(String supportCard, LinkedHashMap<String, String> params, long duration) {
        if (TextUtils.isEmpty(supportCard)) {
            supportCard = "0";
        }
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put("duration", "" + duration);
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_002",
                "Wallet_PetalPay_002005", supportCard, true, params);
    }

    /**
     * Mirrors reportSignStartInputDuration for the OTP event, defaulting an empty supportCard to
     * "0" and reporting to 046005.
     */
    public static void reportStartOtpSendDuration(String supportCard, LinkedHashMap<String, String> params, long duration) {
        if (TextUtils.isEmpty(supportCard)) {
            supportCard = "0";
        }
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put("duration", "" + duration);
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_046",
                "Wallet_PetalPay_046005", supportCard, true, params);
    }

    /**
     * Reports the start of card signing under group 003. Its cancel counterpart,
     * reportSignCardCancel, uses sub-event 003002.
     */
    public static void reportSignCardStartEnter() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_003", "Wallet_PetalPay_003001");
    }

}
