/*
 * Receives requestLocation outcomes: onSuccess for status 0, onFail with any other code.
 */
package com.huawei.pay.logic.location;

public interface WalletLocationCallBack {
    void onSuccess();
    void onFail(int code);
}
