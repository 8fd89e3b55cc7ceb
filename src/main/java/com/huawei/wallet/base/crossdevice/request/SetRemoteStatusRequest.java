/*
 * Builds the JSON body that sets the status of a remote task. createRequestData wraps the caller's
 * header and adds deviceId, deviceType, status and lastProcInfo when they are non-null. It adds
 * taskId when it is not -1, and procDesc as a nested object when both the field and its JSON form
 * exist. The fields must be in place before createRequestData runs, which reads them without
 * changing them. A null header or a JSONException makes it return null.
 */
package com.huawei.wallet.base.crossdevice.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.base.crossdevice.entity.ProcDesc;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRemoteStatusRequest
  extends CardServerBaseRequest
{
  public static final String LOG_TAG = "[CrossDevice]SetRemoteStatus";
  public String deviceId;
  public String deviceType;
  public String lastProcInfo;
  public ProcDesc procDesc;
  public String status;
  /**
   * -1 means no task. A request left at -1 carries no taskId key, so an id of -1 cannot be sent.
   */
  public long taskId = -1L;
  
  /**
   * Returns the same text as LOG_TAG and can be used without an instance.
   */
  public static String getLogTag()
  {
    return "[CrossDevice]SetRemoteStatus";
  }
  
  /**
   * For example, with taskId 42 and status set and every other field at its default, the body
   * holds only header, taskId and status.
   */
  public JSONObject createRequestData(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
    {
      LogC.errorWithFlagRaw("[CrossDevice]SetRemoteStatus", " createRequestData params error.", false);
      return null;
    }
    // Assigned only after every put succeeds, so a JSONException part way through yields null
    // rather than a partial body.
    JSONObject localJSONObject2 = null;
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("header", paramJSONObject);
      String deviceIdValue = this.deviceId;
      if (deviceIdValue != null) {
        localJSONObject1.put("deviceId", deviceIdValue);
      }
      String deviceTypeValue = this.deviceType;
      if (deviceTypeValue != null) {
        localJSONObject1.put("deviceType", deviceTypeValue);
      }
      long taskIdValue = this.taskId;
      if (taskIdValue != -1L) {
        localJSONObject1.put("taskId", taskIdValue);
      }
      String statusValue = this.status;
      if (statusValue != null) {
        localJSONObject1.put("status", statusValue);
      }
      String lastProcInfoValue = this.lastProcInfo;
      if (lastProcInfoValue != null) {
        localJSONObject1.put("lastProcInfo", lastProcInfoValue);
      }
      ProcDesc procDescValue = this.procDesc;
      if (procDescValue != null)
      {
        // A ProcDesc whose getJSonObject returns null is treated like an unset procDesc and leaves
        // the key out.
        JSONObject procDescJson = procDescValue.getJSonObject();
        if (procDescJson != null)
        {
          localJSONObject1.put("procDesc", procDescJson);
        }
      }
      localJSONObject2 = localJSONObject1;
    }
    catch (JSONException localJSONException)
    {
      LogC.error("[CrossDevice]SetRemoteStatus", "createRequestData JSONException");
    }
    return localJSONObject2;
  }
  
  public String getDeviceId()
  {
    return this.deviceId;
  }
  
  /**
   * Overrides the base accessor to read this class's own deviceType, which is the value
   * createRequestData sends.
   */
  @Override
  public String getDeviceType()
  {
    return this.deviceType;
  }
  
  public String getLastProcInfo()
  {
    return this.lastProcInfo;
  }
  
  public ProcDesc getProcDesc()
  {
    return this.procDesc;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public long getTaskId()
  {
    return this.taskId;
  }
  
  public void setDeviceId(String paramString)
  {
    this.deviceId = paramString;
  }
  
  /**
   * Writes this class's own deviceType field, which is the one serialised in the body.
   */
  @Override
  public void setDeviceType(String paramString)
  {
    this.deviceType = paramString;
  }
  
  public void setLastProcInfo(String paramString)
  {
    this.lastProcInfo = paramString;
  }
  
  public void setProcDesc(ProcDesc paramProcDesc)
  {
    this.procDesc = paramProcDesc;
  }
  
  public void setStatus(String paramString)
  {
    this.status = paramString;
  }
  
  public void setTaskId(long paramLong)
  {
    this.taskId = paramLong;
  }
}
