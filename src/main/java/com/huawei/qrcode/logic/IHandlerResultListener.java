package com.huawei.qrcode.logic;

/**
 * Told whether a scanned code was handled; a failure carries its result code (4001-4007).
 */
public interface IHandlerResultListener {
    void onHandlerSuccess();

    void onHandlerFail(int type);
}
