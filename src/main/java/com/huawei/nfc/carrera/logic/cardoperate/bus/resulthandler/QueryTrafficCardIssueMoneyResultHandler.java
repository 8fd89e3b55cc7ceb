/*
 * Relays a traffic card issue-money result, as a code plus a GetRechargeBean, to a
 * QueryTrafficCardIssueMoneyCallback. postRechargeBean wraps both in a Task and posts it on the
 * given Handler. The Task later looks the callback up through getCallback and calls
 * onIssueMoneyResult only if it is non-null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;

public class QueryTrafficCardIssueMoneyResultHandler
{
  public QueryTrafficCardIssueMoneyCallback callback;
  public Handler handler;
  
  public QueryTrafficCardIssueMoneyResultHandler(Handler paramHandler, QueryTrafficCardIssueMoneyCallback paramQueryTrafficCardIssueMoneyCallback)
  {
    this.callback = paramQueryTrafficCardIssueMoneyCallback;
    this.handler = paramHandler;
  }
  
  public static QueryTrafficCardIssueMoneyCallback getCallback(QueryTrafficCardIssueMoneyResultHandler paramQueryTrafficCardIssueMoneyResultHandler)
  {
    return paramQueryTrafficCardIssueMoneyResultHandler.callback;
  }
  
  public void postRechargeBean(int paramInt, GetRechargeBean paramGetRechargeBean)
  {
    Task task = new Task(paramInt, paramGetRechargeBean);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    /**
     * Because this field is final, the bean reference cannot be swapped after the Task is built,
     * though the object it points to can still change before the Task runs.
     */
    public final GetRechargeBean rechargeBean;
    
    public Task(int paramInt, GetRechargeBean paramGetRechargeBean)
    {
      this.code = paramInt;
      this.rechargeBean = paramGetRechargeBean;
    }
    
    @Override
    public void run()
    {
      if (QueryTrafficCardIssueMoneyResultHandler.getCallback(QueryTrafficCardIssueMoneyResultHandler.this) != null) {
        QueryTrafficCardIssueMoneyResultHandler.getCallback(QueryTrafficCardIssueMoneyResultHandler.this).onIssueMoneyResult(this.code, this.rechargeBean);
      }
    }
  }
}
