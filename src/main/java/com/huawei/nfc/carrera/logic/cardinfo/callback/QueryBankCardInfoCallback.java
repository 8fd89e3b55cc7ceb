package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;

/**
 * Delivers bank card information together with a BaseCallback result code.
 */
public interface QueryBankCardInfoCallback extends BaseCallback {
  public void onBankCardInfo(int resultCode, BankCardInfo bankCardInfo);
}
