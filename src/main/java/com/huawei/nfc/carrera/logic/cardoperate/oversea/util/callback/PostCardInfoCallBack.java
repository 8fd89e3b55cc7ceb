/*
 * Reports to the caller whether posting card info succeeded.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.util.callback;

public abstract interface PostCardInfoCallBack
{
  public abstract void onResult(boolean paramBoolean);
}
