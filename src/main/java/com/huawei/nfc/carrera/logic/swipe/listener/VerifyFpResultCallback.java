/*
 * Callback receiving a verification outcome as a success flag and a numeric code.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public abstract interface VerifyFpResultCallback
{
  public abstract void onVerifyFpResult(boolean success, int code);
}
