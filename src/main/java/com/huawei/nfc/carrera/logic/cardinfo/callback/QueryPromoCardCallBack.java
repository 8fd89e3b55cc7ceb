package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

/**
 * Receives the list of promo cards that a query found.
 */
public interface QueryPromoCardCallBack {
  public void onPromoCards(List<CardListItem> cardList);
}
