/*
 * Runnable that captures a callback, a success flag and a code at construction. When run, it
 * passes both values to onVerifyFpResult, and it does nothing when the callback is null.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

public class VerifyFpResultCallbackTask implements Runnable
{
    public int code;
    
    public VerifyFpResultCallback callback;
    
    public boolean success;
    
    public VerifyFpResultCallbackTask(VerifyFpResultCallback callback, boolean success, int code)
    {
        this.callback = callback;
        this.success = success;
        this.code = code;
    }
    
    @Override
    public void run()
    {
        if (null != this.callback) {
            this.callback.onVerifyFpResult(this.success, this.code);
        }
    }
}
