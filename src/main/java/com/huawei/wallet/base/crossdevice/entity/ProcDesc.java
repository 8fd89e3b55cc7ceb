/*
 * Holds the start time, end time and operation description of one processing step. Gson reads and
 * writes these fields under the same key names, and getJSonObject copies them into an org.json
 * object.
 */
package com.huawei.wallet.base.crossdevice.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcDesc
{
  private static final String TAG = "[CrossDevice]procDesc";

  @Expose
  @SerializedName("endTime")
  private String endTime;

  @Expose
  @SerializedName("operDesc")
  private String operDesc;

  @Expose
  @SerializedName("startTime")
  private String startTime;

  public String getEndTime()
  {
    return this.endTime;
  }

  /**
   * Creates the JSONObject before any put call, so even if a put throws JSONException and only the
   * log line runs, the partly filled object is returned rather than null. A null field is left out
   * of the result, since JSONObject.put with a null value removes that key.
   */
  public JSONObject getJSonObject()
  {
    JSONObject object = null;
    try
    {
      object = new JSONObject();
      object.put("startTime", this.startTime);
      object.put("endTime", this.endTime);
      object.put("operDesc", this.operDesc);
    }
    catch (JSONException e)
    {
      LogC.e("[CrossDevice]procDesc", "getJSonObject JSONException");
    }
    return object;
  }

  public String getOperDesc()
  {
    return this.operDesc;
  }

  public String getStartTime()
  {
    return this.startTime;
  }

  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }

  public void setOperDesc(String operDesc)
  {
    this.operDesc = operDesc;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }
}
