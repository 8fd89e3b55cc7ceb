/*
 * Holds a Handler and an init callback, and delivers an integer result code to that callback on
 * the Handler's thread. postResult wraps the code in a Task and posts it; when the Task runs, it
 * calls onResult only if a callback is set at that moment.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.callback;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.callback.InitUMPSCardOperatorCallback;

public class InitUMPSServiceResultTask
{
  public InitUMPSCardOperatorCallback callback;
  public Handler handler;
  
  public InitUMPSServiceResultTask(Handler paramHandler, InitUMPSCardOperatorCallback paramInitUMPSCardOperatorCallback)
  {
    this.callback = paramInitUMPSCardOperatorCallback;
    this.handler = paramHandler;
  }
  
  public void postResult(int paramInt)
  {
    this.handler.post(new Task(paramInt));
  }
  
  public class Task
    implements Runnable
  {
    public int resultCode;
    
    public Task(int paramInt)
    {
      this.resultCode = paramInt;
    }
    
    public void run()
    {
      // The public callback field is read when the Task runs, not when it is posted, so a callback
      // set to null in between silently drops the result.
      if (InitUMPSServiceResultTask.this.callback != null) {
        InitUMPSServiceResultTask.this.callback.onResult(this.resultCode);
      }
    }
  }
}
