/*
 * GetCreditCardUrlFromServer calls it with 0 and the URL, or with -1 or -2 and null.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.task.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;

public interface GetCreditCardUrlCallback extends BaseCallback {
    void getCreditCardUrlResult(int i, String str);
}
