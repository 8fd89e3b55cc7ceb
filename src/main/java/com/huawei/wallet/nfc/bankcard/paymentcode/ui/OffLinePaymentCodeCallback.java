/*
 * Reports either a refreshed code or an error code with its message, each with the card it
 * concerns.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public interface OffLinePaymentCodeCallback {
    void onCodeRefreshed(String code, BaseCardInfo cardInfo);

    void onPaymentCodeError(int errorCode, String errorMessage, BaseCardInfo cardInfo);
}
