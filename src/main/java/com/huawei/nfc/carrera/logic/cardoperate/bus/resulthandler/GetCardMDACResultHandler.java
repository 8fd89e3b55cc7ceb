/*
 * Hands a card MDAC result to its callback on the Handler's thread. postResult wraps the code and
 * description in a Task and posts it. Task.run skips delivery when the callback is null and never
 * supplies error info.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.GetCardMDACCallBack;

public class GetCardMDACResultHandler
{
  public GetCardMDACCallBack callback;
  public Handler handler;
  
  public GetCardMDACResultHandler(Handler paramHandler, GetCardMDACCallBack paramGetCardMDACCallBack)
  {
    this.callback = paramGetCardMDACCallBack;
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
      if (GetCardMDACResultHandler.this.callback == null) {
        return;
      }
      // Failure detail travels only in the code and description, since the error info argument is
      // always null here.
      GetCardMDACResultHandler.this.callback.onGetCardMDACResult(this.resultCode, this.resultDesc, null);
    }
  }
}
