package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * Single callback with no error path. The balance arrives as a String.
 */
public interface BalanceListener {
    /**
     * 返回登录后余额
     *
     * @param cashBalance 余额
     */
    void returnBalance(String cashBalance);
}
