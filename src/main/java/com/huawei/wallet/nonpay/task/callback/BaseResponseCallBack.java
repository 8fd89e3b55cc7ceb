/*
 * Receives an integer result code and a card server base response.
 */
package com.huawei.wallet.nonpay.task.callback;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public interface BaseResponseCallBack {
    void onResponse(int paramInt, CardServerBaseResponse paramCardServerBaseResponse);
}
