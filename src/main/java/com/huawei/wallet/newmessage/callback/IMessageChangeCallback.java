/*
 * Declares a no-argument notice that the set of messages has changed.
 */
package com.huawei.wallet.newmessage.callback;

public abstract interface IMessageChangeCallback
{
    public abstract void onMessageChanged();
}
