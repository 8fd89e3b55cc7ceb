/*
 * Callback receiving the boolean outcome of setting the default transaction card.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public abstract interface SetDefaultTransactionCardCallback
{
    public abstract void onResult(boolean result);
}
