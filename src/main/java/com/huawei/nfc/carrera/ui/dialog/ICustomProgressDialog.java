/*
 * Defines the smallest dialog contract, with only show and dismiss.
 */
package com.huawei.nfc.carrera.ui.dialog;

public abstract interface ICustomProgressDialog
{
  public abstract void dismiss();
  
  public abstract void show();
}
