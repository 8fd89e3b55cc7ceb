/*
 * Receives one int and a list of CreditCardBankInfo records through a single method, extending
 * BaseCallback.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.task.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.dbmanager.CreditCardBankInfo;

import java.util.List;

public interface GetCreditCardInfosCallback extends BaseCallback {
    void getCreditCardInfosResult(int i, List<CreditCardBankInfo> list);
}
