/*
 * Reports the sign-card flow's start, cancel, failure and success events to DevOpsBiUtil, all
 * under one element ID with a separate event code per call. The class keeps no state, and each
 * method makes exactly one forwarding report.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

public class SignCompleteCardOpsBiUtil {
    /**
     * Every report in this class shares this element ID; only the event constants below differ
     * between calls.
     */
    private static final String BI_KEY_ELEMENT_ID = "Wallet_PetalPay_041";
    private static final String BI_KEY_EVENT_NAME_START = "Wallet_PetalPay_041004";
    private static final String BI_KEY_EVENT_NAME_CANCEL = "Wallet_PetalPay_041007";
    private static final String BI_KEY_EVENT_NAME_FAILED = "Wallet_PetalPay_041005";
    private static final String BI_KEY_EVENT_NAME_FAILED_ALT = "Wallet_PetalPay_041006";

    public static void reportSignStart() {
        DevOpsBiUtil.reportStart(BI_KEY_ELEMENT_ID, BI_KEY_EVENT_NAME_START);
    }

    public static void reportSignCancel() {
        DevOpsBiUtil.reportCancel(BI_KEY_ELEMENT_ID, BI_KEY_EVENT_NAME_CANCEL);
    }

    public static void reportSignFailed(String errorCode, String errorDesc, LinkedHashMap<String, String> extendMap) {
        DevOpsBiUtil.reportFail(BI_KEY_ELEMENT_ID, BI_KEY_EVENT_NAME_FAILED, errorCode, errorDesc, extendMap);
    }

    public static void reportSignSuccess(LinkedHashMap<String, String> extendMap) {
        DevOpsBiUtil.reportSuccess(BI_KEY_ELEMENT_ID, BI_KEY_EVENT_NAME_FAILED, extendMap);
    }

    /**
     * This pair of reports uses the second event code; the final success report also passes true
     * to reportSuccess, which the other success report does not.
     */
    public static void reportSignFailedAlt(String errorCode, String errorDesc,
                                           LinkedHashMap<String, String> extendMap) {
        DevOpsBiUtil.reportFail(BI_KEY_ELEMENT_ID, BI_KEY_EVENT_NAME_FAILED_ALT, errorCode, errorDesc, extendMap);
    }

    public static void reportSignSuccessFinal(LinkedHashMap<String, String> extendMap) {
        DevOpsBiUtil.reportSuccess(BI_KEY_ELEMENT_ID, BI_KEY_EVENT_NAME_FAILED_ALT, true, extendMap);
    }
}
