package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

/**
 * Supplies promo card list items on demand rather than receiving them.
 */
public interface PromoDataCallBack {
  public List<CardListItem> getPromoData();
}
