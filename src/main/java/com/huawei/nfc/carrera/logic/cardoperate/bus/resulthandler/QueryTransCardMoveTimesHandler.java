/*
 * Delivers a transport card move-times response to a QueryTransCardMoveTimesCallback on the given
 * Handler's thread. postResponse wraps the code and response in a Task and posts it. When run, the
 * Task fetches the callback through getCallback, writes an info log, then calls onMoveTimesResult.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTransCardMoveTimesCallback;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryTransCardMoveTimesHandler
{
  /**
   * This has the same text as the tag literal that run passes to LogC, so changing one does not
   * change the other.
   */
  public static final String TAG = "QueryTransCardMoveTimesHandler";
  public QueryTransCardMoveTimesCallback callback;
  public Handler handler;
  
  public QueryTransCardMoveTimesHandler(Handler paramHandler, QueryTransCardMoveTimesCallback paramQueryTransCardMoveTimesCallback)
  {
    this.handler = paramHandler;
    this.callback = paramQueryTransCardMoveTimesCallback;
  }
  
  public static QueryTransCardMoveTimesCallback getCallback(QueryTransCardMoveTimesHandler paramQueryTransCardMoveTimesHandler)
  {
    return paramQueryTransCardMoveTimesHandler.callback;
  }
  
  public void postResponse(int paramInt, QueryTransCardMoveTimesResponse paramQueryTransCardMoveTimesResponse)
  {
    // The Task is queued, not run, so the callback fires only after this method returns.
    Task task = new Task(paramInt, paramQueryTransCardMoveTimesResponse);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public final QueryTransCardMoveTimesResponse response;
    
    public Task(int paramInt, QueryTransCardMoveTimesResponse paramQueryTransCardMoveTimesResponse)
    {
      this.code = paramInt;
      this.response = paramQueryTransCardMoveTimesResponse;
    }
    
    @Override
    public void run()
    {
      // With no callback set, neither the log line nor the callback call happens, and the result
      // is lost silently.
      if (QueryTransCardMoveTimesHandler.getCallback(QueryTransCardMoveTimesHandler.this) != null)
      {
        LogC.infoWithFlag("QueryTransCardMoveTimesHandler", "QueryTransCardMoveTimesHandler is running", false);
        QueryTransCardMoveTimesHandler.getCallback(QueryTransCardMoveTimesHandler.this).onMoveTimesResult(this.code, this.response);
      }
    }
  }
}
