package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay;

/**
 * definition of hianalytics constants
 * 
 */
public class AliPayHianalyticsConstants {

    // AliPay report pushtoken success
    public static final String EVENT_RESULT_DESC_REPORT_PUSHTOKEN_SUCCESS = "AliPay report pushtoken success";
    // AliPay report pushtoken fail
    public static final String EVENT_RESULT_DESC_REPORT_PUSHTOKEN_FAIL = "AliPay report pushtoken failed";
    // AliPay report pushtoken already reported
    public static final String EVENT_RESULT_DESC_REPORT_PUSHTOKEN_ALREADY_REPORTED =
            "AliPay report pushtoken already reported";

}
