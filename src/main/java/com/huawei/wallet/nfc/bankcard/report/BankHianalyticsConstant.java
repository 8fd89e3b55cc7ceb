/*
 * Holds string constants for analytics reporting: an SMS auto-input success action name and result
 * codes.
 */
package com.huawei.wallet.nfc.bankcard.report;

public class BankHianalyticsConstant {
    public static final String actionSmsAutoInputSuccess = "action_sms_auto_input_success";

    public static class ResultCode {
        public static final String code006 = "006";
        public static final String code007 = "007";
    }
}
