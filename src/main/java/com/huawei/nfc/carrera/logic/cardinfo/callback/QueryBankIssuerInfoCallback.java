package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;

/**
 * Delivers bank issuer information together with a BaseCallback result code.
 */
public interface QueryBankIssuerInfoCallback extends BaseCallback {
  public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo);
}
