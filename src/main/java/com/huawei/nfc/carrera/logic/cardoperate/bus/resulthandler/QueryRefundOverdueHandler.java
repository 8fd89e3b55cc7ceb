/*
 * Posts a refund overdue result to a QueryRefundOverdueCallBack through the given Handler, so
 * onRefundOverdueResult runs later on that Handler's Looper thread with the code and overdue data
 * unchanged.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOverdueCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundOverdue;

public class QueryRefundOverdueHandler
{
  public QueryRefundOverdueCallBack callback;
  public Handler handler;
  
  public QueryRefundOverdueHandler(Handler paramHandler, QueryRefundOverdueCallBack paramQueryRefundOverdueCallBack)
  {
    this.callback = paramQueryRefundOverdueCallBack;
    this.handler = paramHandler;
  }
  
  /**
   * If the handler field is null, this throws NullPointerException at post time.
   */
  public void postOverdue(int paramInt, RefundOverdue paramRefundOverdue)
  {
    Task task = new Task(paramInt, paramRefundOverdue);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public RefundOverdue overdue;
    
    public Task(int paramInt, RefundOverdue paramRefundOverdue)
    {
      this.code = paramInt;
      this.overdue = paramRefundOverdue;
    }
    
    @Override
    public void run()
    {
      // The callback is read once at run time into a local, and a null callback discards the
      // result without any error.
      QueryRefundOverdueCallBack callback = QueryRefundOverdueHandler.this.callback;
      if (callback != null) {
        callback.onRefundOverdueResult(this.code, this.overdue);
      }
    }
  }
}
