/*
 * Runnable that queries a dictionary and reports its items as one JSON array string. Each item's
 * value is parsed as a JSON object and appended, and the array is reported with code 0. A null
 * response, a non-zero code or an empty list report -1 with null. The callback runs on whichever
 * thread executes run().
 */
package com.huawei.nfc.carrera.logic.dics;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryDicsTask
  implements Runnable
{
  public String dicName;
  public String itemName;
  public QueryDicsItemCallback callback;
  public Context context;

  public QueryDicsTask(Context context, String dicName, String itemName, QueryDicsItemCallback callback)
  {
    this.dicName = dicName;
    this.itemName = itemName;
    this.callback = callback;
    this.context = context;
  }

  public final void notifyCallback(int returnCode, String data) {
    if (this.callback != null) {
      this.callback.onResult(returnCode, data);
    }
  }

  @Override
  public void run()
  {
    QueryDicsRequset dicsRequset = new QueryDicsRequset();
    dicsRequset.setItemName(this.itemName);
    dicsRequset.setDicName(this.dicName);
    QueryDicsResponse response = ServerServiceFactory.createCardServer(this.context, null).queryDics(dicsRequset);
    if ((response != null) && (response.getReturnCode() == 0)) {
      List dicItems = response.getDicItems();
      if ((dicItems != null) && (dicItems.size() > 0)) {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = dicItems.iterator();
        while (true) {
          if (!iterator.hasNext()) {
            break;
          }

          DicItem dicItem = (DicItem)iterator.next();
          // Null items, and items with a null value, are skipped without stopping the scan.
          if (dicItem == null) {
            continue;
          }
          try {
            if (dicItem.getValue() != null) {
              jsonArray.put(new JSONObject(dicItem.getValue()));
            }
          } catch (JSONException e) {
            // an unparsable item stops the scan; the items collected so far are still reported
            break;
          }
        }
        // Code 0 is reported even when nothing was collected, for example "[]" when the first
        // value fails to parse.
        notifyCallback(0, jsonArray.toString());
      } else {
        notifyCallback(-1, null);
      }
    } else {
      notifyCallback(-1, null);
    }
  }
}
