package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.AccessIssuerInfo;

/**
 * Delivers access-issuer information together with a BaseCallback result code.
 */
public interface QueryAccessIssuerInfoCallback extends BaseCallback {
  public void onAccessIssuerInfo(int resultCode, AccessIssuerInfo accessIssuerInfo);
}
