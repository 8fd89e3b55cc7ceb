/*
 * Key names for a bill-detail JSON value, its source, and a flag marking entry from outside.
 */
package com.huawei.wallet.business.paychange.function.merge.bill.common;

public class PetalPayBillBundleKey {
    /**账单详情json*/
    public static final String ORDER_ITEM_JSON = "orderItemJson";
    /**账单详情来源*/
    public static final String SOURCE = "source";
    /** 从外部进入标识*/
    public static final String FROM_OUT_SIDE = "fromOutSide";
}
