/*
 * Delivers an eSE initialisation result code to a callback on the thread that runs the given
 * Handler. notifyInitEseResult stores the code and posts this task, and run later reads that
 * stored code and passes it on if a callback is set.
 */
package com.huawei.nfc.carrera.logic.cardoperate.init;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.InitEseResultCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class HandleInitEseResultTask implements Runnable
{
    public Handler handler;
    public InitEseResultCallback callback;
    public int resultCode;
    
    public HandleInitEseResultTask(Handler handler, InitEseResultCallback callback)
    {
        this.handler = handler;
        this.callback = callback;
    }
    
    public void notifyInitEseResult(int resultCode)
    {
        LogC.logInfo("HandleInitEseResultTask", "notifyInitEseResult, resultCode: " + resultCode);
        // The code is kept in a field that run reads later, so two calls made before the first
        // post runs both deliver the second code.
        this.resultCode = resultCode;
        this.handler.post(this);
    }
    
    @Override
    public void run()
    {
        InitEseResultCallback callback = this.callback;
        if (callback != null) {
            callback.onInitEseResult(this.resultCode);
        }
    }
}
