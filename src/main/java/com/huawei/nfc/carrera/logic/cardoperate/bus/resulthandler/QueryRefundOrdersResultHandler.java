/*
 * Delivers refund-order query results on the given Handler's thread to a
 * QueryRefundOrdersCallback, and also to a QueryNormalRefundOrdersCallBack once one has been
 * assigned. The three post methods build a Task holding the code, sub-code and error info, attach
 * the refund list, the order list or nothing, and post it. On run, the Task calls each non-null
 * callback with its own list, so a list that was not attached arrives as null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNormalRefundOrdersCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOrdersCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.QueryRefundOrders;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RefundOrderNew;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public class QueryRefundOrdersResultHandler
{
  /**
   * This field is final and set only by the constructor, so the callback chosen at construction
   * stays fixed for this handler's life.
   */
  public final QueryRefundOrdersCallback callback;
  public final Handler handler;
  /**
   * No constructor sets this field. It is non-null only if assigned through the public field, and
   * until then run skips the normal-orders call.
   */
  public QueryNormalRefundOrdersCallBack normalCallback;
  
  public QueryRefundOrdersResultHandler(Handler paramHandler, QueryRefundOrdersCallback paramQueryRefundOrdersCallback)
  {
    this.handler = paramHandler;
    this.callback = paramQueryRefundOrdersCallback;
  }
  
  public static QueryRefundOrdersCallback getCallback(QueryRefundOrdersResultHandler paramQueryRefundOrdersResultHandler)
  {
    return paramQueryRefundOrdersResultHandler.callback;
  }
  
  public static QueryNormalRefundOrdersCallBack getNormalCallback(QueryRefundOrdersResultHandler paramQueryRefundOrdersResultHandler)
  {
    return paramQueryRefundOrdersResultHandler.normalCallback;
  }
  
  /**
   * Both lists stay null, so the callback gets null refund orders next to the error info.
   */
  public void postError(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo)
  {
    Task task = new Task(paramInt1, paramInt2, paramErrorInfo);
    this.handler.post(task);
  }
  
  public void postRefundOrders(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo, List<RefundOrderNew> paramList)
  {
    Task task = new Task(paramInt1, paramInt2, paramErrorInfo);
    task.setRefundOrders(paramList);
    this.handler.post(task);
  }
  
  /**
   * Only the orders list is attached. The constructor's callback, if non-null, still runs with a
   * null refund list; for example, postOrders(1, 2, list, err) yields onRefundOrdersResult(1, 2,
   * null, err).
   */
  public void postOrders(int paramInt1, int paramInt2, List<QueryRefundOrders> paramList, ErrorInfo paramErrorInfo)
  {
    Task task = new Task(paramInt1, paramInt2, paramErrorInfo);
    task.setOrders(paramList);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public final int code;
    public final ErrorInfo errorInfo;
    public List<RefundOrderNew> refundOrders;
    public final int subCode;
    public List<QueryRefundOrders> orders;
    
    public Task(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo)
    {
      this.code = paramInt1;
      this.subCode = paramInt2;
      this.errorInfo = paramErrorInfo;
    }
    
    public void setRefundOrders(List<RefundOrderNew> paramList)
    {
      this.refundOrders = paramList;
    }
    
    public void setOrders(List<QueryRefundOrders> paramList)
    {
      this.orders = paramList;
    }
    
    @Override
    public void run()
    {
      if (QueryRefundOrdersResultHandler.getCallback(QueryRefundOrdersResultHandler.this) != null) {
        QueryRefundOrdersResultHandler.getCallback(QueryRefundOrdersResultHandler.this).onRefundOrdersResult(this.code, this.subCode, this.refundOrders, this.errorInfo);
      }
      if (QueryRefundOrdersResultHandler.getNormalCallback(QueryRefundOrdersResultHandler.this) != null) {
        QueryRefundOrdersResultHandler.getNormalCallback(QueryRefundOrdersResultHandler.this).onNormalRefundOrdersResult(this.code, this.subCode, this.orders, this.errorInfo);
      }
    }
  }
}
