/*
 * Runnable that calls openTransactionChannelSuccess on the callback it holds when run; with a null
 * callback, run does nothing.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public class SwipeOpenTransactionChannelCallBack implements Runnable
{
    public SwipeTransactionResultCallback mCallBack;
    
    public SwipeOpenTransactionChannelCallBack(SwipeTransactionResultCallback callBack)
    {
        this.mCallBack = callBack;
    }
    
    @Override
    public void run()
    {
        if (null != this.mCallBack) {
            this.mCallBack.openTransactionChannelSuccess();
        }
    }
}
