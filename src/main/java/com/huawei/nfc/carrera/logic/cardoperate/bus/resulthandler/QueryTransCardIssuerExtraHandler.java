/*
 * Delivers a transport card issuer-extra response to a QueryTransCardExtraCallback on the given
 * Handler's thread. postResponse wraps the code and response in a Task and posts it. When run, the
 * Task fetches the callback through getCallback, logs an info line, and calls
 * onTransCardExtraResult.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTransCardExtraCallback;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryTransCardIssuerExtraHandler
{
  /**
   * This is the log tag for the class, but run passes the same text as a literal rather than this
   * constant.
   */
  public static final String TAG = "QueryTransCardIssuerExt";
  public QueryTransCardExtraCallback callback;
  public Handler handler;
  
  public QueryTransCardIssuerExtraHandler(Handler paramHandler, QueryTransCardExtraCallback paramQueryTransCardExtraCallback)
  {
    this.handler = paramHandler;
    this.callback = paramQueryTransCardExtraCallback;
  }
  
  public static QueryTransCardExtraCallback getCallback(QueryTransCardIssuerExtraHandler paramQueryTransCardIssuerExtraHandler)
  {
    return paramQueryTransCardIssuerExtraHandler.callback;
  }
  
  /**
   * Returns at once; nothing reaches the callback until the Handler's Looper runs the Task.
   */
  public void postResponse(int paramInt, QueryTransCardIssuerExtraResponse paramQueryTransCardIssuerExtraResponse)
  {
    Task task = new Task(paramInt, paramQueryTransCardIssuerExtraResponse);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public final QueryTransCardIssuerExtraResponse response;
    
    public Task(int paramInt, QueryTransCardIssuerExtraResponse paramQueryTransCardIssuerExtraResponse)
    {
      this.code = paramInt;
      this.response = paramQueryTransCardIssuerExtraResponse;
    }
    
    @Override
    public void run()
    {
      // The log line and the callback call are both skipped when no callback is set, so a missing
      // log entry means the result was dropped.
      if (QueryTransCardIssuerExtraHandler.getCallback(QueryTransCardIssuerExtraHandler.this) != null)
      {
        LogC.infoWithFlag("QueryTransCardIssuerExt", "QueryTransCardIssuerExtraHandler is running", false);
        QueryTransCardIssuerExtraHandler.getCallback(QueryTransCardIssuerExtraHandler.this).onTransCardExtraResult(this.code, this.response);
      }
    }
  }
}
