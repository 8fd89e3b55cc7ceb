package com.huawei.pay.logic.service.nopass;

/**
 * A request to switch no-pass pay on ("1") or off for a payer, with its limit in cents.
 */
public class NoPassLimitParams {
    public String orderId;

    public int type;

    public String code;

    public long limit;
}
