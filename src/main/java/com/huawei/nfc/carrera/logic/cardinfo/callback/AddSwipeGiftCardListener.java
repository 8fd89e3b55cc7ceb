package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Notified without arguments once the swipe gift card is added.
 */
public interface AddSwipeGiftCardListener {
  public void onSwipeGiftCardAdded();
}
