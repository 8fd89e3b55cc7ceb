/*
 * Sends withholding-management BI events through DevOpsBiUtil, all under one page id. Each
 * operation (sign, unsign, modify, query, default) has a success method and a failure method
 * sharing one event id; for example, sign uses 030006 for both. Success methods report the sign
 * number, and failure methods report an error code and message.
 */
package com.huawei.petalpay.userapp.function.withhold.common;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

/**
 * bi日志工具方法
 */
public class WithholdOpsBiUtil {
    /**
     * Shared by every report in this class.
     */
    private static final String BI_PAGE_ID_WITHHOLD_MANAGEMENT = "Wallet_PetalPay_030";

    // signNo 为空时上报的默认值
    private static final String DEFAULT_PARA = "0";

    public static void reportStart() {
        DevOpsBiUtil.reportStart(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030001");
    }

    public static void reportSignSuccess(String signNo) {
        // An empty or null sign number is replaced with "0", so for example
        // reportSignSuccess(null) reports "0".
        String biSignNo = TextUtils.isEmpty(signNo) ? DEFAULT_PARA : signNo;
        DevOpsBiUtil.reportSuccess(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030006", biSignNo, true);
    }

    public static void reportUnsignSuccess(String signNo) {
        String biSignNo = TextUtils.isEmpty(signNo) ? DEFAULT_PARA : signNo;
        DevOpsBiUtil.reportSuccess(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030007", biSignNo, true);
    }

    public static void reportModifySuccess(String signNo) {
        String biSignNo = TextUtils.isEmpty(signNo) ? DEFAULT_PARA : signNo;
        DevOpsBiUtil.reportSuccess(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030005", biSignNo, true);
    }

    public static void reportQuerySuccess(String signNo) {
        String biSignNo = TextUtils.isEmpty(signNo) ? DEFAULT_PARA : signNo;
        DevOpsBiUtil.reportSuccess(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030004", biSignNo, true);
    }

    public static void reportDefaultSuccess(String signNo) {
        String biSignNo = TextUtils.isEmpty(signNo) ? DEFAULT_PARA : signNo;
        // Unlike the other success reports, this one passes no trailing boolean, so a different
        // DevOpsBiUtil overload is called.
        DevOpsBiUtil.reportSuccess(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030003", biSignNo);
    }

    public static void reportSignFail(String errorCode, String errorMsg) {
        // Error code and message are passed through as given, with no default for empty values.
        DevOpsBiUtil.reportFail(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030006", errorCode, errorMsg);
    }

    public static void reportUnsignFail(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030007", errorCode, errorMsg);
    }

    public static void reportModifyFail(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030005", errorCode, errorMsg);
    }

    public static void reportQueryFail(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030004", errorCode, errorMsg);
    }

    public static void reportDefaultFail(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(BI_PAGE_ID_WITHHOLD_MANAGEMENT, "Wallet_PetalPay_030003", errorCode, errorMsg);
    }

    public static void reportCancel(String signNo) {
        // The sign number goes out unchanged here, without the "0" substitution the success
        // reports apply.
        DevOpsBiUtil.reportCancel(BI_PAGE_ID_WITHHOLD_MANAGEMENT, signNo);
    }
}
