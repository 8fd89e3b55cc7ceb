package com.huawei.nfc.carrera.logic.wxpay;

/**
 * Outcome of a WeChat payment started by the wallet.
 */
public interface WXPayCallback {
    void onWXPaySuccess();

    void onWXPayFail(int errCode);

    void onWXPayCancel();
}
