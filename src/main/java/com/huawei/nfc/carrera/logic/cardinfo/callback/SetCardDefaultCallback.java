package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Receives the outcome code of setting a card as default.
 */
public interface SetCardDefaultCallback extends BaseCallback {
  public void onSetDefault(int resultCode);
}
