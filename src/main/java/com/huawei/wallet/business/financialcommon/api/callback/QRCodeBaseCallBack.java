/*
 * Three outcomes: failure with a code and a message, an info string, or success.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface QRCodeBaseCallBack {
    void onFail(String errorCode, String errorMessage);

    void onInfo(String info);

    void onSuccess();
}
