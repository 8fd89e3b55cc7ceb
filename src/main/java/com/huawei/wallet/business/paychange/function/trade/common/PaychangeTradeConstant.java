package com.huawei.wallet.business.paychange.function.trade.common;

/**
 * paychange recharge withdraw const
 *
 */
public class PaychangeTradeConstant {
    /**
     * recharge action
     */
    public static final String RECHARGE_TRADE_ACTION = "coin.trade.recharge";

    /**
     * withdraw action
     */
    public static final String WITHDRAW_TRADE_ACTION = "coin.trade.withdraws";

    /**
     * apply otp action
     */
    public static final String OTP_APPLY_ACTION = "coin.nfc.verifycode.apply";
}
