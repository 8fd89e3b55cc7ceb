/*
 * Event name strings for status events, one per pay or card feature. Each value is an upper-case
 * token, and union pay uses UNIONONLINEPAY.
 */
package com.huawei.wallet.sdk.util;

public interface Constant$StatusEventConstant {
    public static final String EVENT_COIN_PAY = "COINPAY";
    public static final String EVENT_ONLINE_PAY = "ONLINEPAY";
    public static final String EVENT_OPEN_BIND_CARD = "OPENBINDCARD";
    public static final String EVENT_SIGN_CONTRACT = "SIGNCONTRACT";
    public static final String EVENT_UNION_PAY = "UNIONONLINEPAY";
}
