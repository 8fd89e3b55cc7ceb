/*
 * Shared literal codes for the bill screens: order types, fund flow directions, server action
 * names, status codes and result codes. PayChangeBillInfoPresenter checks trade order types
 * against ORDER_TYPE_CHANGE_CARD, REFUND_ORDER_TYPE, TRANSFER_REFUND_ORDER_TYPE,
 * ORDER_TYPE_CHANGE_ORDER_TYPE and ORDER_TYPE_LOAN. For the other codes it writes the same strings
 * inline, so editing a value here changes only those five checks in the presenter.
 */
package com.huawei.wallet.business.paychange.function.account.bill.common;

public class PayChangeBillConstant {
    public static final String CATEGORY_01 = "01";
    public static final String CATEGORY_02 = "02";
    public static final String CATEGORY_03 = "03";
    public static final String DELETE_BILL_ACTION = "coin.trade.bill.delete";
    /**
     * The presenter compares fund flow with an inline "IN" equal to FUND_FLOW_IN. Every other flow
     * value, including null, is rendered as outgoing there.
     */
    public static final String FUND_FLOW_IN = "IN";
    public static final String FUND_FLOW_OUT = "OUT";
    /**
     * These four ints equal the values mapOrderType returns: tab 0 gives 12, tab 1 gives 11, tab 2
     * gives 13 and any other tab gives 14.
     */
    public static final int ORDER_TYPE_INT_11 = 11;
    public static final int ORDER_TYPE_INT_12 = 12;
    public static final int ORDER_TYPE_INT_13 = 13;
    public static final int ORDER_TYPE_INT_14 = 14;
    public static final String ORDER_TYPE_CHANGE_CARD = "7";
    public static final String ORDER_TYPE_CHANGE_ORDER_TYPE = "10";
    public static final String ORDER_TYPE_FINANCE = "8";
    /**
     * ORDER_TYPE_LOAN and ORDER_TYPE_OPEN_ACCOUNT are trade-level string codes. They share digits
     * with the int tab types but are compared as strings on each trade.
     */
    public static final String ORDER_TYPE_LOAN = "11";
    public static final String ORDER_TYPE_OPEN_ACCOUNT = "12";
    public static final String ORDER_TYPE_OTHER_97 = "97";
    public static final String ORDER_TYPE_PAYMENT = "5";
    public static final String ORDER_TYPE_PAYMENT_ALT = "6";
    public static final String ORDER_TYPE_RECHARGE = "3";
    public static final String ORDER_TYPE_RED_ENVELOPE = "1";
    public static final String ORDER_TYPE_TRANSFER = "2";
    public static final String ORDER_TYPE_WITHDRAW = "4";
    public static final String ORDER_TYPE_13 = "13";
    public static final String ORDER_TYPE_9 = "9";
    public static final String QUERY_BILL_ACTION = "coin.trade.bill.query";
    /**
     * These match the return codes doDeleteBill checks inline: 0 is reported as success and -1 as
     * a network failure.
     */
    public static final int RESULT_NETWORK_ERROR = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final String REFUND_ORDER_TYPE = "98";
    public static final String STATUS_CODE_01_01 = "0101";
    public static final String STATUS_CODE_01_02 = "0102";
    public static final String STATUS_CODE_01_03 = "0103";
    public static final String STATUS_CODE_02_01 = "0201";
    public static final String STATUS_CODE_02_02 = "0202";
    public static final String STATUS_CODE_02_03 = "0203";
    public static final String STATUS_CODE_03_01 = "0301";
    public static final String STATUS_CODE_03_02 = "0302";
    public static final String STATUS_CODE_03_03 = "0303";
    public static final String STATUS_CODE_04_01 = "0401";
    public static final String STATUS_CODE_04_02 = "0402";
    public static final String STATUS_CODE_04_03 = "0403";
    public static final String STATUS_PROCESS = "PROCESS";
    public static final int TARGET_INDEX_1 = 1;
    public static final int TARGET_INDEX_2 = 2;
    public static final int TARGET_INDEX_3 = 3;
    public static final String TRANSFER_REFUND_ORDER_TYPE = "99";
    public static final String TYPE_PARAM = "type";
}
