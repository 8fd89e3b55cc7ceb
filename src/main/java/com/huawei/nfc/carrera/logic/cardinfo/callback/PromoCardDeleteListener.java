/*
 * Told the id of a deleted promo card and the code the deletion ended with.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

public interface PromoCardDeleteListener {
  public void onPromoCardDeleted(String id, int code);
}
