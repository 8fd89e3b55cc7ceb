/*
 * Runnable that queries the server for one dictionary item and reports its raw value string. It
 * reports 0 with the value on success. A null response, a non-zero return code or an empty item
 * list all report -1 with null. The callback runs on whichever thread executes run().
 */
package com.huawei.nfc.carrera.logic.dics;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;

public class QueryDicsItemTask
  implements Runnable
{
  public Context context;
  public QueryDicsItemCallback callback;
  public String dicName;
  public String itemName;

  public QueryDicsItemTask(Context context, String dicName, String itemName, QueryDicsItemCallback callback)
  {
    this.context = context;
    this.callback = callback;
    this.dicName = dicName;
    this.itemName = itemName;
  }

  public final void notifyCallback(int returnCode, String data)
  {
    // A null callback silently drops the result.
    if (this.callback != null)
      this.callback.onResult(returnCode, data);
  }

  @Override
  public void run()
  {
    QueryDicsRequset dicsRequset = new QueryDicsRequset();
    dicsRequset.setDicName(this.dicName);
    dicsRequset.setItemName(this.itemName);
    QueryDicsResponse response = ServerServiceFactory.createCardServer(this.context, null).queryDics(dicsRequset);
    if ((response != null) && (response.getReturnCode() == 0))
    {
      if ((response.getDicItems() != null) && (response.getDicItems().size() > 0)) {
        // Only the first returned item is reported; any further items are ignored, and its value
        // may itself be null.
        notifyCallback(0, response.getDicItems().get(0).getValue());
      }
      else
        notifyCallback(-1, null);
    }
    else
      notifyCallback(-1, null);
  }
}
