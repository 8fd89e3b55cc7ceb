/*
 * View contract for the card detail transaction list. The screen supplies the query inputs: page
 * number, reference parameters, date range and card list. It receives the outcome through
 * refreshTransListView with the page, query time and records, or through queryTransListFail with
 * an error code.
 */
package com.huawei.nfc.carrera.ui.carddetail.view;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public abstract interface CardTransView
        extends BaseCardDetailView
{
  public abstract void clearTransListView(String cardId);

  public abstract List<BankCardTransRecord> getCardTransList();

  public abstract int getPageNo();

  public abstract List<String> getQueryRefParams();

  public abstract String getQueryTransDateArea();

  public abstract List<UniCardInfo> getUniCardInfoList();

  public abstract void queryTransListFail(int errorCode);

  /** Shows the loading progress with message while the list is queried; dismissLoading hides it. */
  public abstract void showProgress(String message);

  public abstract void refreshTransListView(int pageNo, String queryTime, List<BankCardTransRecord> transList);
}
