package com.huawei.wallet.business.huaweicard.function.bill.common;

/**
 * Bill类的常量定义
 */
public class BillCommonParam {
    /**
     * 账单状态：已还
     */
    public static final String BILL_STATUS_HAS_RETURN = "1";

    /**
     * 账单状态：未还
     */
    public static final String BILL_STATUS_UN_RETURN = "2";
}
