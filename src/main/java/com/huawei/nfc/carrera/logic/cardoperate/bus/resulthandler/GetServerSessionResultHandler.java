/*
 * Hands a server session result to its callback on the Handler's thread. postResult wraps the code
 * and string in a Task and posts it. Task.run delivers both values unless the callback is null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.GetServerSessionCallBack;

public class GetServerSessionResultHandler
{
  public GetServerSessionCallBack callback;
  public Handler handler;
  
  public GetServerSessionResultHandler(Handler paramHandler, GetServerSessionCallBack paramGetServerSessionCallBack)
  {
    this.callback = paramGetServerSessionCallBack;
    this.handler = paramHandler;
  }
  
  public void postResult(int paramInt, String paramString)
  {
    this.handler.post(new Task(paramInt, paramString));
  }
  
  public class Task
    implements Runnable
  {
    public int resultCode;
    public String resultDesc;
    
    public Task(int paramInt, String paramString)
    {
      this.resultCode = paramInt;
      this.resultDesc = paramString;
    }
    
    @Override
    public void run()
    {
      if (GetServerSessionResultHandler.this.callback == null) {
        return;
      }
      // On success GetServerSessionTask puts the session value in the description slot; on failure
      // the slot holds an error message.
      GetServerSessionResultHandler.this.callback.onGetServerSessionResult(this.resultCode, this.resultDesc);
    }
  }
}
