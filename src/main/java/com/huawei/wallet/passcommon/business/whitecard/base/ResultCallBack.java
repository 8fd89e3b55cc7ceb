package com.huawei.wallet.passcommon.business.whitecard.base;

/**
 * Receives the result code and data of a white card operation.
 */
public interface ResultCallBack {
    void onResult(int resultCode, Object customerData);
}
