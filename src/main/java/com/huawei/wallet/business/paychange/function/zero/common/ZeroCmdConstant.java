/*
 * Holds command name strings, all starting with "coin." and made of dot-separated segments, for
 * the precharge account, detail, record, order, pay and unsign operations and for a product query.
 */
package com.huawei.wallet.business.paychange.function.zero.common;

public class ZeroCmdConstant {
    public static final String PRECHARGE_ACCOUNT_QUERY = "coin.precharge.account.query";
    public static final String PRECHARGE_DETAIL_QUERY = "coin.precharge.detail.query";
    public static final String PRECHARGE_ORDER_OPERATE = "coin.precharge.order.operate";
    public static final String PRECHARGE_PAY_CONFIRM = "coin.precharge.pay.confirm";
    public static final String PRECHARGE_PAY_CREATE = "coin.precharge.pay.create";
    public static final String PRECHARGE_PAY_UNSIGN = "coin.precharge.pay.unsign";
    public static final String PRECHARGE_RECORD_QUERY = "coin.precharge.record.query";
    /**
     * This value is a prefix of PRECHARGE_UNSIGN_RESERVE_CANCEL, so commands have to be matched by
     * full equality, not by startsWith.
     */
    public static final String PRECHARGE_UNSIGN_RESERVE = "coin.precharge.unsign.reserve";
    public static final String PRECHARGE_UNSIGN_RESERVE_CANCEL = "coin.precharge.unsign.reserve.cancel";
    public static final String VMALL_PRODUCT_QUERY = "coin.vmall.product.query";
}
