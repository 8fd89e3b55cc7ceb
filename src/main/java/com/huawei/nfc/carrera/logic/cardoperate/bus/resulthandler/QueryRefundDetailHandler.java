/*
 * Routes a refund detail result to a QueryRefundDetailCallBack by posting a Task on the given
 * Handler, so onRefundDetailResult runs on that Handler's Looper thread.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundDetailCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundDetails;

public class QueryRefundDetailHandler
{
  public QueryRefundDetailCallBack callback;
  public Handler handler;
  
  public QueryRefundDetailHandler(Handler paramHandler, QueryRefundDetailCallBack paramQueryRefundDetailCallBack)
  {
    this.callback = paramQueryRefundDetailCallBack;
    this.handler = paramHandler;
  }
  
  public void postDetails(int paramInt, RefundDetails paramRefundDetails)
  {
    Task task = new Task(paramInt, paramRefundDetails);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public RefundDetails details;
    
    public Task(int paramInt, RefundDetails paramRefundDetails)
    {
      this.code = paramInt;
      this.details = paramRefundDetails;
    }
    
    @Override
    public void run()
    {
      // Copying the field into a local means the null check and the call see the same callback. If
      // the callback is null when the Task runs, the details are dropped.
      QueryRefundDetailCallBack callback = QueryRefundDetailHandler.this.callback;
      if (callback != null) {
        callback.onRefundDetailResult(this.code, this.details);
      }
    }
  }
}
