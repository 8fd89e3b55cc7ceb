/*
 * Reports a card icon download outcome with a result code, an id and a type.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

public interface CardIconDownloadResultCallback {
  public void onIconDownloaded(int resultCode, String id, int type);
}
