/*
 * Builds the JSON body for deleting a remote task: the caller's header plus the taskId, if one has
 * been set.
 */
package com.huawei.wallet.base.crossdevice.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRemoteTaskRequest
  extends CardServerBaseRequest
{
  public static final String LOG_TAG = "[CrossDevice]deleteRemoteTask";
  /**
   * -1 marks the id as unset. While it stays -1, createRequestData omits the taskId key, so an id
   * of -1 is never sent.
   */
  public long taskId = -1L;
  
  /**
   * Returns null for a null header or on JSONException. Otherwise it returns a new object holding
   * the header and, when set, the taskId.
   */
  public JSONObject createRequestData(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
    {
      LogC.errorWithFlagRaw("[CrossDevice]deleteRemoteTask", " createRequestData params error.", false);
      return null;
    }
    JSONObject localJSONObject2 = null;
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("header", paramJSONObject);
      if (this.taskId != -1L) {
        localJSONObject1.put("taskId", this.taskId);
      }
      localJSONObject2 = localJSONObject1;
    }
    catch (JSONException localJSONException)
    {
      LogC.error("[CrossDevice]deleteRemoteTask", "createRequestData JSONException");
    }
    return localJSONObject2;
  }
  
  public long getTaskId()
  {
    return this.taskId;
  }
  
  public void setTaskId(long paramLong)
  {
    this.taskId = paramLong;
  }
}
