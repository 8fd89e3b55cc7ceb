package com.huawei.pay.logic.service.callback;

/**
 * Hears the outcome of a Petal screen's request: resultCode 0 on success, with the reply or the
 * return code as data.
 */
public interface GameCardPayCallback {
    void onPayResult(int resultCode, String data);
}
