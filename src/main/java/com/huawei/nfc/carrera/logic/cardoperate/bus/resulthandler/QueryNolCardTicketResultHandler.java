/*
 * Passes a Nol card ticket result (code, amount info and rate list) to a
 * QueryNolCardTicketCallback by posting a NolCardTicketTask on the given Handler. The task runs on
 * that Handler's Looper thread and reaches the callback through the static getCallback accessor,
 * checking it for null first.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNolCardTicketCallback;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import java.util.List;

public class QueryNolCardTicketResultHandler
{
  public QueryNolCardTicketCallback callback;
  public Handler handler;
  
  public QueryNolCardTicketResultHandler(QueryNolCardTicketCallback paramQueryNolCardTicketCallback, Handler paramHandler)
  {
    this.callback = paramQueryNolCardTicketCallback;
    this.handler = paramHandler;
  }
  
  /**
   * Reads the callback of the given handler; the argument is dereferenced, so it must not be null.
   */
  public static QueryNolCardTicketCallback getCallback(QueryNolCardTicketResultHandler paramQueryNolCardTicketResultHandler)
  {
    return paramQueryNolCardTicketResultHandler.callback;
  }
  
  public void postTicket(int paramInt, NolAmountInfo paramNolAmountInfo, List<RateData> paramList)
  {
    NolCardTicketTask task = new NolCardTicketTask(paramInt, paramNolAmountInfo, paramList);
    this.handler.post(task);
  }
  
  public class NolCardTicketTask
    implements Runnable
  {
    public final NolAmountInfo info;
    public int code;
    public List<RateData> rates;
    
    public NolCardTicketTask(int paramInt, NolAmountInfo paramNolAmountInfo, List<RateData> paramList)
    {
      this.code = paramInt;
      this.info = paramNolAmountInfo;
      this.rates = paramList;
    }
    
    @Override
    public void run()
    {
      // The callback is looked up when the task runs, not when it was posted, and a null callback
      // drops the result silently.
      if (QueryNolCardTicketResultHandler.getCallback(QueryNolCardTicketResultHandler.this) != null) {
        QueryNolCardTicketResultHandler.getCallback(QueryNolCardTicketResultHandler.this).onNolTicketResult(this.code, this.info, this.rates);
      }
    }
  }
}
