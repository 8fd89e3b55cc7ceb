/*
 * Callback pair for a swipe transaction: one call when the channel opens, and one carrying the
 * final SwipeTransactionResult.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public abstract interface SwipeTransactionResultCallback
{
    public abstract void openTransactionChannelSuccess();
    
    public abstract void swipeTransactionResult(SwipeTransactionResult result);
}
