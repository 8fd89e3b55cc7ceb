/*
 * Builds the JSON body that reports a local pass. The pass type and number come through the
 * constructor and are mandatory: createRequestData builds nothing if either is empty. When both
 * are present, it always writes them together with operType, and adds the serial number, device id
 * and device type only when they are non-empty. setOperFlag and setOperType write the same
 * operType field.
 */
package com.huawei.wallet.base.crossdevice.request;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPassReportRequest
  extends CardServerBaseRequest
{
  public static final String LOG_TAG = "[CrossDevice]LocalPassReport";
  public String deviceId;
  public String deviceType;
  /**
   * Defaults to 0 and is always sent, unlike the optional string fields.
   */
  public int operType = 0;
  public String passNumber;
  public String passType;
  public String serialNumber;
  
  public LocalPassReportRequest(String paramString1, String paramString2)
  {
    this.passType = paramString1;
    this.passNumber = paramString2;
  }
  
  public JSONObject createRequestData(JSONObject paramJSONObject)
  {
    // TextUtils.isEmpty treats null and "" alike, so a pass constructed with either value produces
    // no request, only the error log.
    if ((paramJSONObject == null) || (TextUtils.isEmpty(this.passType)) || (TextUtils.isEmpty(this.passNumber)))
    {
      LogC.errorWithFlagRaw("[CrossDevice]LocalPassReport", " createRequestData params error.", false);
      return null;
    }
    JSONObject localJSONObject2 = null;
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("header", paramJSONObject);
      localJSONObject1.put("passType", this.passType);
      localJSONObject1.put("passNumber", this.passNumber);
      localJSONObject1.put("operType", this.operType);
      // The serial number goes out under the short key "sn". The same StringUtil.isEmpty check,
      // called with true, guards all three optional fields.
      if (!StringUtil.isEmpty(this.serialNumber, true))
      {
        localJSONObject1.put("sn", this.serialNumber);
      }
      if (!StringUtil.isEmpty(this.deviceId, true))
      {
        localJSONObject1.put("deviceId", this.deviceId);
      }
      if (!StringUtil.isEmpty(this.deviceType, true))
      {
        localJSONObject1.put("deviceType", this.deviceType);
      }
      localJSONObject2 = localJSONObject1;
    }
    catch (JSONException localJSONException)
    {
      LogC.error("[CrossDevice]LocalPassReport", "createRequestData JSONException");
    }
    return localJSONObject2;
  }
  
  public String getDeviceId()
  {
    return this.deviceId;
  }
  
  /**
   * Overrides the base accessor to read this class's own deviceType field, which is the one
   * createRequestData sends.
   */
  @Override
  public String getDeviceType()
  {
    return this.deviceType;
  }
  
  public int getOperType()
  {
    return this.operType;
  }
  
  public void setDeviceId(String paramString)
  {
    this.deviceId = paramString;
  }
  
  /**
   * Writes this class's deviceType, so the value set here is the one serialised by
   * createRequestData.
   */
  @Override
  public void setDeviceType(String paramString)
  {
    this.deviceType = paramString;
  }
  
  public void setOperType(int paramInt)
  {
    this.operType = paramInt;
  }
  
  public void setSn(String paramString)
  {
    this.serialNumber = paramString;
  }

  public void setOperFlag(int operFlag)
  {
    setOperType(operFlag);
  }
}
