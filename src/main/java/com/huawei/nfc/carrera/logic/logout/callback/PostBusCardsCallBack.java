/*
 * Callback for one int result, with RESULT_FAILED naming -1.
 */
package com.huawei.nfc.carrera.logic.logout.callback;

public abstract interface PostBusCardsCallBack
{
  public static final int RESULT_FAILED = -1;

  public abstract void onPostResult(int paramInt);
}
