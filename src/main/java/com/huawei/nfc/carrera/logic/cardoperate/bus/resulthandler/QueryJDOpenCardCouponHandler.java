/*
 * Passes a coupon query's code and message to a QueryJDOpenCardCouponCallBack by posting a Task on
 * the given Handler, so onJdCouponResult runs on that Handler's Looper thread rather than the
 * caller's.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryJDOpenCardCouponCallBack;

public class QueryJDOpenCardCouponHandler
{
  public QueryJDOpenCardCouponCallBack callback;
  public Handler handler;
  
  public QueryJDOpenCardCouponHandler(Handler paramHandler, QueryJDOpenCardCouponCallBack paramQueryJDOpenCardCouponCallBack)
  {
    this.callback = paramQueryJDOpenCardCouponCallBack;
    this.handler = paramHandler;
  }
  
  public void postCoupon(int paramInt, String paramString)
  {
    Task task = new Task(paramInt, paramString);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public String message;
    
    public Task(int paramInt, String paramString)
    {
      this.code = paramInt;
      this.message = paramString;
    }
    
    @Override
    public void run()
    {
      // The callback field is read once, when the Task runs, so a callback set or cleared after
      // posting but before running is the one that counts.
      QueryJDOpenCardCouponCallBack callback = QueryJDOpenCardCouponHandler.this.callback;
      if (callback != null) {
        callback.onJdCouponResult(this.code, this.message);
      }
    }
  }
}
