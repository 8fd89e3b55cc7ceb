package com.huawei.wallet.idcard.logic;

/**
 * Outcome of opening an eID accessory (append) card.
 */
public interface AppendEidResultCallback {
    void onAppendEidOpenSuccess(int code, String message);

    void onFail(int code, String message);
}
