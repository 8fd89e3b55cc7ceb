/*
 * Command strings that HcBillInfoModel sends with its requests to select either the bill summary
 * query or the bill detail query.
 */
package com.huawei.wallet.business.huaweicard.function.bill.common;

public class HCardBillCmdConstant {

    /**
     * 账单摘要查询
     */
    public static final String QUERY_BILL = "hcard.bill.query";

    /**
     * 账单详情查询
     */
    public static final String QUERY_BILL_DETAIL = "hcard.bill.detail.query";
}
