/*
 * Runs the eSE check-and-initialise step synchronously on whichever thread calls run, and hands
 * the returned int code to the HandleInitEseResultTask, which reposts it to its Handler's thread.
 */
package com.huawei.nfc.carrera.logic.cardoperate.init;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;

public class InitEseTask implements Runnable
{
    public final Context context;
    public final HandleInitEseResultTask resultTask;
    
    public InitEseTask(Context context, HandleInitEseResultTask resultTask)
    {
        this.context = context;
        this.resultTask = resultTask;
    }
    
    public final int initEse()
    {
        // A new loader is built on each call, so nothing is carried over from an earlier run.
        return new EseTsmInitLoader(this.context).checkAndInitEse();
    }
    
    @Override
    public void run()
    {
        int result = initEse();
        this.resultTask.notifyInitEseResult(result);
    }
}
