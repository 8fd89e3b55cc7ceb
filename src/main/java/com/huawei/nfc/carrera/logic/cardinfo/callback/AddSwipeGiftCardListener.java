package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Notified without arguments once the swipe gift card is added, or when adding it stopped because
 * the card's service is stopped.
 */
public interface AddSwipeGiftCardListener {
  public void onSwipeGiftCardAdded();

  /** Adding the card stopped (its service is stopped); a listener showing progress ends it here. */
  default void onStopService() {
  }
}
