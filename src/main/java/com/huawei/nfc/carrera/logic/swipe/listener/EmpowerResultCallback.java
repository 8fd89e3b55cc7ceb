/*
 * Callback reporting whether an empower step failed or succeeded.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public abstract interface EmpowerResultCallback
{
  public abstract void onEmpowerFailure();
  
  public abstract void onEmpowerSuccess();
}
