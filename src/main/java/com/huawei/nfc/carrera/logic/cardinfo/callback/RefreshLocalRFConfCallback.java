package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Implementors must handle both the inherited icon result and a per-id RF configuration result.
 */
public interface RefreshLocalRFConfCallback extends RefreshLocalIconCallback {
  public void onRFConfRefreshed(String id, int result);
}
