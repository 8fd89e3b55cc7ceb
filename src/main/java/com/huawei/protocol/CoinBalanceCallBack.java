/*
 * Receives a coin balance, which arrives as a String rather than a number.
 */
package com.huawei.protocol;

public interface CoinBalanceCallBack {
    void onBalance(String coinNum);
}
