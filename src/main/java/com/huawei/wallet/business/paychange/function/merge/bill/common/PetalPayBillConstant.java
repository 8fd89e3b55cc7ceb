package com.huawei.wallet.business.paychange.function.merge.bill.common;

/**
 * 账单相关常量
 *
 */
public class PetalPayBillConstant {
    /**默认值*/
    public static final int DEFAULT_VALUE = 1;

    /** 交易方向：进*/
    public static final String DIRECTION_IN = "IN";

    /** 账单筛选：全部（通用）*/
    public static final String FILTER_ALL = "all";

    /** 账单筛选：银行（通用）*/
    public static final String FILTER_BANK = "bank";

    /** 充值的transTypeCode*/
    public static final String RECHARGE_TYPE = "CUST_RECHARGE";

    /** 提现的transTypeCode*/
    public static final String WITHDRAW_TYPE = "CUST_WITHDRAW";
}
