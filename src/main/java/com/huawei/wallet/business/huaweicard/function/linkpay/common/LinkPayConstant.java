package com.huawei.wallet.business.huaweicard.function.linkpay.common;

/**
 * 绑定支付通用常量
 */
public final class LinkPayConstant {
    /**
     * 1
     */
    public static final int INT_ONE = 1;

    /**
     * 0
     */
    public static final int INT_ZERO = 0;

    /**
     * -1
     */
    public static final int INT_MINUS_ONE = -1;

    /**
     * bind status query service
     */
    public static final String BIND_STATUS_QUERY_SERVICE = "hcard.pay.bindstatus.query";

    /**
     * method of bind huawei pay
     */
    public static final String BIND_HUAWEI_PAY_METHOD = "bindHuaweiPay";
}
