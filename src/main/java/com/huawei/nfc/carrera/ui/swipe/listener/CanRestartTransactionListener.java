/*
 * Single-method callback; allowReswipe takes no arguments and returns nothing.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public abstract interface CanRestartTransactionListener
{
  public abstract void allowReswipe();
}
