/*
 * Delivers order-query results on the given Handler's thread to one of two callback kinds: a
 * QueryOrderCallback that takes refund orders, or a QueryNormalOrderCallBack that takes plain
 * orders. Each constructor fills just one callback field and leaves the other null. The three post
 * methods share one Task shape holding code, sub-code and error info, and differ only in which
 * list, if any, they attach before posting. When run, the Task calls every non-null callback, each
 * with its own list.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNormalOrderCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;

import java.util.List;

public class QueryOrderResultHandler
{
  public QueryOrderCallback callback;
  public QueryNormalOrderCallBack normalCallback;
  public Handler handler;
  
  public QueryOrderResultHandler(Handler paramHandler, QueryOrderCallback paramQueryOrderCallback)
  {
    this.handler = paramHandler;
    this.callback = paramQueryOrderCallback;
  }
  
  /**
   * This is the counterpart of the first constructor; which overload is used depends on the static
   * type of the callback argument.
   */
  public QueryOrderResultHandler(Handler paramHandler, QueryNormalOrderCallBack paramQueryNormalOrderCallBack)
  {
    this.normalCallback = paramQueryNormalOrderCallBack;
    this.handler = paramHandler;
  }
  
  public static QueryOrderCallback getCallback(QueryOrderResultHandler paramQueryOrderResultHandler)
  {
    return paramQueryOrderResultHandler.callback;
  }
  
  public static QueryNormalOrderCallBack getNormalCallback(QueryOrderResultHandler paramQueryOrderResultHandler)
  {
    return paramQueryOrderResultHandler.normalCallback;
  }
  
  /**
   * Neither list is set, so whichever callback is present receives null for its list alongside the
   * error info.
   */
  public void postError(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo)
  {
    Task task = new Task(paramInt1, paramInt2, paramErrorInfo);
    this.handler.post(task);
  }
  
  public void postRefundOrders(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo, List<RefundOrder> paramList)
  {
    Task task = new Task(paramInt1, paramInt2, paramErrorInfo);
    task.setRefundOrders(paramList);
    this.handler.post(task);
  }
  
  /**
   * Only orders is set. If the QueryOrderCallback field were also set, it would still run, with a
   * null refund list. For example, postOrders(0, 0, list, null) gives onOrdersResult(0, 0, null,
   * null) and onNormalOrdersResult(0, 0, list, null).
   */
  public void postOrders(int paramInt1, int paramInt2, List<QueryOrder> paramList, ErrorInfo paramErrorInfo)
  {
    Task task = new Task(paramInt1, paramInt2, paramErrorInfo);
    task.setOrders(paramList);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public List<RefundOrder> refundOrders;
    public ErrorInfo errorInfo;
    public int code;
    public int subCode;
    public List<QueryOrder> orders;
    
    public Task(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo)
    {
      this.code = paramInt1;
      this.subCode = paramInt2;
      this.errorInfo = paramErrorInfo;
    }
    
    public void setRefundOrders(List<RefundOrder> paramList)
    {
      this.refundOrders = paramList;
    }
    
    public void setOrders(List<QueryOrder> paramList)
    {
      this.orders = paramList;
    }
    
    @Override
    public void run()
    {
      if (QueryOrderResultHandler.getCallback(QueryOrderResultHandler.this) != null) {
        QueryOrderResultHandler.getCallback(QueryOrderResultHandler.this).onOrdersResult(this.code, this.subCode, this.refundOrders, this.errorInfo);
      }
      if (QueryOrderResultHandler.getNormalCallback(QueryOrderResultHandler.this) != null) {
        QueryOrderResultHandler.getNormalCallback(QueryOrderResultHandler.this).onNormalOrdersResult(this.code, this.subCode, this.orders, this.errorInfo);
      }
    }
  }
}
