package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Receives a community wish result as a boolean, or a signal that the wish is unavailable.
 */
public interface QueryCommunitWishCallback {
  public void onWishResult(boolean result);
  
  public void onWishUnavailable();
}
