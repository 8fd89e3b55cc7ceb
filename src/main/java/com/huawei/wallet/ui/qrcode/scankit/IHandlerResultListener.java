package com.huawei.wallet.ui.qrcode.scankit;

/**
 * Reports a handler outcome: onHandlerSuccess takes no data, onHandlerFail only an int code.
 */
public interface IHandlerResultListener {
    void onHandlerSuccess();

    void onHandlerFail(int i);
}
