package com.huawei.petalpay.userapp.function.trade.util;

/**
 * 错误码信息
 */
public final class TradeErrorCode {
    /**
     * 提现错误码
     */
    public interface WithdrawErrorCode {
    }

    /**
     * 充值错误码
     */
    public interface RechargeError {
    }
}
