/*
 * Relays a traffic card recharge-money result, a code and a GetRechargeBean, to a
 * QueryTrafficCardRechargeMoneyCallback on the given Handler's thread. postRechargeBean builds a
 * Task and posts it. On run, the Task fetches the callback through getCallback and invokes
 * onRechargeMoneyResult only when it is non-null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;

public class QueryTrafficCardRechargeMoneyResultHandler
{
  public QueryTrafficCardRechargeMoneyCallback callback;
  public Handler handler;
  
  public QueryTrafficCardRechargeMoneyResultHandler(Handler paramHandler, QueryTrafficCardRechargeMoneyCallback paramQueryTrafficCardRechargeMoneyCallback)
  {
    this.callback = paramQueryTrafficCardRechargeMoneyCallback;
    this.handler = paramHandler;
  }
  
  public static QueryTrafficCardRechargeMoneyCallback getCallback(QueryTrafficCardRechargeMoneyResultHandler paramQueryTrafficCardRechargeMoneyResultHandler)
  {
    return paramQueryTrafficCardRechargeMoneyResultHandler.callback;
  }
  
  /**
   * This takes the same arguments as the issue-money handler's method of the same name but reports
   * through onRechargeMoneyResult, so the two are not interchangeable.
   */
  public void postRechargeBean(int paramInt, GetRechargeBean paramGetRechargeBean)
  {
    Task task = new Task(paramInt, paramGetRechargeBean);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public GetRechargeBean rechargeBean;
    
    public Task(int paramInt, GetRechargeBean paramGetRechargeBean)
    {
      this.code = paramInt;
      this.rechargeBean = paramGetRechargeBean;
    }
    
    @Override
    public void run()
    {
      // A null callback drops the result.
      if (QueryTrafficCardRechargeMoneyResultHandler.getCallback(QueryTrafficCardRechargeMoneyResultHandler.this) != null) {
        QueryTrafficCardRechargeMoneyResultHandler.getCallback(QueryTrafficCardRechargeMoneyResultHandler.this).onRechargeMoneyResult(this.code, this.rechargeBean);
      }
    }
  }
}
