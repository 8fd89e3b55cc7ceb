/*
 * Builds the JSON body for querying remote operations: the header plus an integer taskType, which
 * is always sent. setOperFlag and setQueryType both write that same taskType field, so whichever
 * setter is called last decides the value.
 */
package com.huawei.wallet.base.crossdevice.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRemoteOperRequest
  extends CardServerBaseRequest
{
  public static final String LOG_TAG = "QueryRemoteOper";
  /**
   * Defaults to 0, so an unset type is sent as 0 rather than omitted.
   */
  public int taskType = 0;
  
  /**
   * Returns null for a null header or if a put throws JSONException; otherwise returns a new
   * object with exactly the keys header and taskType.
   */
  public JSONObject createRequestData(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
    {
      LogC.errorWithFlagRaw("QueryRemoteOper", " createRequestData params error.", false);
      return null;
    }
    JSONObject localJSONObject2 = null;
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("header", paramJSONObject);
      localJSONObject1.put("taskType", this.taskType);
      localJSONObject2 = localJSONObject1;
    }
    catch (JSONException localJSONException)
    {
      LogC.error("QueryRemoteOper", "createRequestData JSONException");
    }
    return localJSONObject2;
  }
  
  public int getTaskType()
  {
    return this.taskType;
  }
  
  public void setTaskType(int paramInt)
  {
    this.taskType = paramInt;
  }

  public void setOperFlag(int operFlag)
  {
    setTaskType(operFlag);
  }

  public void setQueryType(int queryType)
  {
    setTaskType(queryType);
  }
}
