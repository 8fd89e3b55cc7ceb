/*
 * Runnable that, when run, calls onCloseTransactionChannel on the callback given at construction;
 * with a null callback, run does nothing.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public class CloseTransactionChannelCallbackTask implements Runnable
{
    public CloseTransactionChannelCallback mCallBack;
    
    public CloseTransactionChannelCallbackTask(CloseTransactionChannelCallback callBack)
    {
        this.mCallBack = callBack;
    }
    
    @Override
    public void run()
    {
        if (null != this.mCallBack) {
            this.mCallBack.onCloseTransactionChannel();
        }
    }
}
