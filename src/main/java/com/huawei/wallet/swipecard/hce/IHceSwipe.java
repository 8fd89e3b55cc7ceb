/*
 * Declares the HCE swipe operations: activating a card by its id in foreground or
 * fingerprint-verified mode, checking its LUK with a callback result, and deactivating cards.
 */
package com.huawei.wallet.swipecard.hce;

import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.server.uniwallet.base.CommonCallback;

public interface IHceSwipe {
  void activeCardVerifyFp(final String paramString, final SwipeTransactionResultCallback paramSwipeTransactionResultCallback,
      final VerifyFpResultCallback paramVerifyFpResultCallback);

  void checkHceCardLuk(String paramString, final CommonCallback paramCommonCallback);

  void activeCardForegroundOpen(final String paramString, final int paramType, final SwipeTransactionResultCallback paramSwipeTransactionResultCallback);

  /**
   * Takes no card id, so an implementation has to act on every card it is tracking.
   */
  void deactivateCard();
}
