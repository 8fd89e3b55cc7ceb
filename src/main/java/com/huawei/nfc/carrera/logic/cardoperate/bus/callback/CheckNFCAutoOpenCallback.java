/*
 * A no-argument hook that is called when the NFC auto-open check is reported.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

public abstract interface CheckNFCAutoOpenCallback
{
  public abstract void onNfcAutoOpenChecked();
}
