/*
 * Hands a records query result (code, sub-code, record list and transaction list) to a
 * QueryRecordsListCallback on the given Handler's thread. postRecords builds a Task and posts it.
 * When run, the Task fetches the callback through getCallback and skips the call if it is null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;

import java.util.List;

public class QueryRecordsListResultHandler
{
  public QueryRecordsListCallback callback;
  public Handler handler;
  
  public QueryRecordsListResultHandler(Handler paramHandler, QueryRecordsListCallback paramQueryRecordsListCallback)
  {
    this.callback = paramQueryRecordsListCallback;
    this.handler = paramHandler;
  }
  
  public static QueryRecordsListCallback getCallback(QueryRecordsListResultHandler paramQueryRecordsListResultHandler)
  {
    return paramQueryRecordsListResultHandler.callback;
  }
  
  public void postRecords(int paramInt1, int paramInt2, List<RecordInfo> paramList, List<Transactions> paramList1)
  {
    // Argument order is kept: the first int becomes code and the second subCode, matching the
    // order later passed to onRecordsListResult.
    Task task = new Task(paramInt1, paramInt2, paramList, paramList1);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int subCode;
    public int code;
    public List<RecordInfo> records;
    public List<Transactions> transactions;
    
    /**
     * The sub-code is assigned first, but values map by parameter position, so paramInt1 still
     * becomes code.
     */
    public Task(int paramInt1, int paramInt2, List<RecordInfo> paramList, List<Transactions> paramList1)
    {
      this.subCode = paramInt2;
      this.code = paramInt1;
      this.records = paramList;
      this.transactions = paramList1;
    }
    
    @Override
    public void run()
    {
      if (QueryRecordsListResultHandler.getCallback(QueryRecordsListResultHandler.this) != null) {
        QueryRecordsListResultHandler.getCallback(QueryRecordsListResultHandler.this).onRecordsListResult(this.code, this.subCode, this.records, this.transactions);
      }
    }
  }
}
