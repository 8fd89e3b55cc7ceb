/*
 * Callback invoked once the transaction channel has been closed.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public interface CloseTransactionChannelCallback
{
    void onCloseTransactionChannel();
}
