/*
 * Callback receiving an int status and a boolean; constants give status values.
 */
package com.huawei.nfc.carrera.logic.logout.callback;

public abstract interface LogoutDeactivateCardCallBack
{
  public static final int STATUS_FAILED = 2;
  public static final int STATUS_SUCCESS = 1;

  public abstract void onDeactivated(int paramInt, boolean paramBoolean);
}
