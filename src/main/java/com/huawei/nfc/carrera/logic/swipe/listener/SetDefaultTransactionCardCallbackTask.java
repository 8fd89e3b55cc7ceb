/*
 * Runnable that captures a callback and a boolean outcome at construction. When run, it hands that
 * outcome to onResult, and it does nothing when the callback is null.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public class SetDefaultTransactionCardCallbackTask implements Runnable
{
    public SetDefaultTransactionCardCallback callback;
    
    public boolean result;
    
    public SetDefaultTransactionCardCallbackTask(SetDefaultTransactionCardCallback callback, boolean result)
    {
        this.callback = callback;
        this.result = result;
    }
    
    @Override
    public void run()
    {
        if (null != this.callback) {
            this.callback.onResult(this.result);
        }
    }
}
