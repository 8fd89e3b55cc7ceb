/*
 * Hands a card metadata result to its callback on the Handler's thread. postResult wraps the code
 * and description in a Task and posts it. Task.run delivers both values unchanged unless the
 * callback is null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.GetCardMetaDataCallBack;

public class GetCardMetaDataResultHandler
{
  public GetCardMetaDataCallBack callback;
  public Handler handler;
  
  public GetCardMetaDataResultHandler(Handler paramHandler, GetCardMetaDataCallBack paramGetCardMetaDataCallBack)
  {
    this.callback = paramGetCardMetaDataCallBack;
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
      // The public callback field is read when the task runs, so a callback cleared after posting
      // receives nothing.
      if (GetCardMetaDataResultHandler.this.callback == null) {
        return;
      }
      GetCardMetaDataResultHandler.this.callback.onGetCardMetaDataResult(this.resultCode, this.resultDesc);
    }
  }
}
