package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Receives the tip text to show before a card is deleted.
 */
public interface QueryDeleteCardTipsCallback extends BaseCallback {
  public void onDeleteTips(String tips);
}
