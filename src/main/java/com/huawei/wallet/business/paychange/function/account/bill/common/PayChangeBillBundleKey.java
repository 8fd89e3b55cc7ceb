/*
 * Holds the string keys for Bundle entries that carry one bill's fields: amount, company,
 * description, number, payment type, product, remark, time, fund flow, status, order type and
 * trade party. Each value is its own camel-case key text.
 */
package com.huawei.wallet.business.paychange.function.account.bill.common;

public class PayChangeBillBundleKey {
    public static final String BILL_AMOUNT = "billAmount";
    public static final String BILL_COMPANY_NAME = "billCompanyName";
    public static final String BILL_DESC = "billDesc";
    public static final String BILL_NO = "billNo";
    public static final String BILL_PAYMENT_TYPE = "billPaymentType";
    public static final String BILL_PRODUCT_NAME = "billProductName";
    public static final String BILL_REMARK = "billRemark";
    public static final String BILL_TIME = "billTime";
    public static final String FUND_FLOW = "fundFlow";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String ORDER_TYPE = "orderType";
    public static final String TRANS_PARTY = "transParty";
}
