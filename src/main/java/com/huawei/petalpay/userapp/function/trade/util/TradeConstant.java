/*
 * Groups trade constants into nested interfaces; each nested interface here declares no members.
 */
package com.huawei.petalpay.userapp.function.trade.util;

/**
 * 交易常量类
 */
public class TradeConstant {
    public interface IntentKey {
    }

    public interface TransType {
    }

    public interface QueryOrderType {
    }

    public interface OrderStatusEnum {
    }
}
