/*
 * Single-method callback taking an int status and returning an int.
 */
package com.huawei.nfc.carrera.logic.logout.callback;

public abstract interface LogoutBusCardRemoveCallBack
{
  public abstract int onRemove(int paramInt);
}
