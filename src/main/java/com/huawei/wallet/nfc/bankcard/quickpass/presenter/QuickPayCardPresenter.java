package com.huawei.wallet.nfc.bankcard.quickpass.presenter;

import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;

public abstract interface QuickPayCardPresenter
{
  public abstract void loadCards();

  public abstract void refreshCards();

  public abstract void checkCardStatus();

  public abstract void selectCard(QuickPayCardInfo cardInfo);

  public abstract void release();

  public abstract void deleteCard(QuickPayCardInfo cardInfo);
}
