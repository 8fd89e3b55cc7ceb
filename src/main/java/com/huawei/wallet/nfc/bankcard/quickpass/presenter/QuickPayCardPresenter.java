/*
 * Declares what a quick-pay card presenter offers: initialize, refresh and show cards, handle a
 * selected or deleted QuickPayCardInfo, and release.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.presenter;

import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;

public abstract interface QuickPayCardPresenter
{
  public abstract void initialize();

  public abstract void refreshCards();

  public abstract void showCardList();

  public abstract void onCardSelected(QuickPayCardInfo cardInfo);

  public abstract void release();

  public abstract void deleteCard(QuickPayCardInfo cardInfo);
}
