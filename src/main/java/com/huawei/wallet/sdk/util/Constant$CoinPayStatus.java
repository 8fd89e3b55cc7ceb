/*
 * Integer codes for coin pay state: 0 when opened, -1 when not.
 */
package com.huawei.wallet.sdk.util;

public interface Constant$CoinPayStatus {
    public static final int COIN_PAY_NOT_OPENED = -1;
    public static final int COIN_PAY_OPENED = 0;
}
