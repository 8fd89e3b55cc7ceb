/*
 * Keys and codes for current and next bill data. Each information key has a companion key formed
 * by appending "_time", and STATE_1 and TYPE_1 hold the same text, "1".
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public class BillInfoConstant {
    public static final String CUR_BILL_INFORMATION = "huaweicard_cur_bill_information";
    public static final String CUR_BILL_INFORMATION_TIME = "huaweicard_cur_bill_information_time";
    public static final String NXT_BILL_INFORMATION = "huaweicard_nxt_bill_information";
    public static final String NXT_BILL_INFORMATION_TIME = "huaweicard_nxt_bill_information_time";
    public static final String STATE_1 = "1";
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
}
