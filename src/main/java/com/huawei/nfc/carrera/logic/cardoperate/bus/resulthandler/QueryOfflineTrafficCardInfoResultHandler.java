/*
 * Forwards an offline traffic card info result to a QueryOfflineTrafficCardInfoCallback on the
 * thread of the given Handler. postCardInfo wraps the code and info in a Task and posts it, and
 * the inner Task reaches its outer handler's callback through getCallback when it runs.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;

public class QueryOfflineTrafficCardInfoResultHandler
{
  public QueryOfflineTrafficCardInfoCallback callback;
  public Handler handler;
  
  public QueryOfflineTrafficCardInfoResultHandler(Handler paramHandler, QueryOfflineTrafficCardInfoCallback paramQueryOfflineTrafficCardInfoCallback)
  {
    this.callback = paramQueryOfflineTrafficCardInfoCallback;
    this.handler = paramHandler;
  }
  
  public static QueryOfflineTrafficCardInfoCallback getCallback(QueryOfflineTrafficCardInfoResultHandler paramQueryOfflineTrafficCardInfoResultHandler)
  {
    return paramQueryOfflineTrafficCardInfoResultHandler.callback;
  }
  
  /**
   * Returns without waiting. The callback fires later, once the Handler's Looper takes the Task
   * from its queue, so callers see no result within this call.
   */
  public void postCardInfo(int paramInt, OfflineTrafficCardInfo paramOfflineTrafficCardInfo)
  {
    Task task = new Task(paramInt, paramOfflineTrafficCardInfo);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public OfflineTrafficCardInfo info;
    
    public Task(int paramInt, OfflineTrafficCardInfo paramOfflineTrafficCardInfo)
    {
      this.code = paramInt;
      this.info = paramOfflineTrafficCardInfo;
    }
    
    @Override
    public void run()
    {
      // With no callback set, the code and info are discarded.
      if (QueryOfflineTrafficCardInfoResultHandler.getCallback(QueryOfflineTrafficCardInfoResultHandler.this) != null) {
        QueryOfflineTrafficCardInfoResultHandler.getCallback(QueryOfflineTrafficCardInfoResultHandler.this).onOfflineCardInfoResult(this.code, this.info);
      }
    }
  }
}
