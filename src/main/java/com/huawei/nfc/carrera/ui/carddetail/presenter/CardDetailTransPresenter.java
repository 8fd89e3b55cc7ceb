/*
 * Declares the operations for loading a card's transaction list one page at a time, and for a log
 * prefix.
 */
package com.huawei.nfc.carrera.ui.carddetail.presenter;

public abstract interface CardDetailTransPresenter
{
  public abstract String getProcessPrefix();

  public abstract void queryCardTransactionList(String refId, String queryDate, int pageNo);

  public abstract void setProcessPrefix(String processPrefix);
}
