/*
 * Holds the dotted operation-name strings for coin transfer and its confirm, query and refund
 * steps, as public constants with no behaviour.
 */
package com.huawei.wallet.business.paychange.function.transfer.common;

public class CoinTransferConstant {
    public static final String COIN_PAYMENT_CONFIRM = "coin.trade.transfer.confirm";
    public static final String COIN_PAYMENT_QUERY = "coin.trade.transfer.query";
    public static final String COIN_PAYMENT_REFUND = "coin.trade.transfer.refund";
    public static final String COIN_TRANSFER = "coin.trade.transfer";
}
