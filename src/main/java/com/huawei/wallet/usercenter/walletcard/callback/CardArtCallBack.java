/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

public interface CardArtCallBack<T> {
    void onResult(T t);
}
