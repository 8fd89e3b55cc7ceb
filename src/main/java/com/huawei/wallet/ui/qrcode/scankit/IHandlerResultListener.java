package com.huawei.wallet.ui.qrcode.scankit;

/**
 * Reports a handler outcome: onSuccess takes no data, onError only an int code.
 */
public interface IHandlerResultListener {
    void onSuccess();

    void onError(int i);
}
