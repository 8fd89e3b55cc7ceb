/*
 * Hands a card sync result to its callback on the Handler's thread. postResult wraps the code and
 * description in a Task and posts it. Task.run skips delivery when the callback is null and always
 * passes null error info.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SyncCardCallBack;

public class SyncCardResultHandler
{
  public SyncCardCallBack callback;
  public Handler handler;
  
  public SyncCardResultHandler(Handler paramHandler, SyncCardCallBack paramSyncCardCallBack)
  {
    this.callback = paramSyncCardCallBack;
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
      if (SyncCardResultHandler.this.callback == null) {
        return;
      }
      // A null description is possible, since SyncCardTask posts code 10 with null when its
      // arguments are missing.
      SyncCardResultHandler.this.callback.onSyncCardResult(this.resultCode, this.resultDesc, null);
    }
  }
}
