/*
 * Builds the JSON body for a request that creates a cross-device remote operation. Callers fill
 * the public fields, directly or through the setters, before calling createRequestData. That
 * method reads them once without changing them: it wraps the caller-supplied header and adds each
 * of the eight optional fields only when it is set. A missing header or a JSONException yields
 * null instead of a partial body.
 */
package com.huawei.wallet.base.crossdevice.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.base.crossdevice.entity.ProcDesc;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRemoteOperRequest
  extends CardServerBaseRequest
{
  public static final String LOG_TAG = "[CrossDevice]CreateRemoteOper";
  public String cardInfo;
  public String destDevId;
  public String extInfo;
  public String lastProcInfo;
  public String operDevId;
  public String operType;
  public ProcDesc procDesc;
  public String srcDevId;
  
  /**
   * Returns a new object whose "header" key holds the given header and whose other keys mirror the
   * non-null fields. For example, with only operDevId "A" and operType "1" set, the result has
   * just the keys header, operDevId and operType.
   */
  public JSONObject createRequestData(JSONObject paramJSONObject)
  {
    // Without a header no body is built, and the null return is the only signal the caller gets
    // besides the error log.
    if (paramJSONObject == null)
    {
      LogC.errorWithFlagRaw("[CrossDevice]CreateRemoteOper", " createRequestData params error.", false);
      return null;
    }
    // Stays null until every put has succeeded, so a JSONException part way through makes the
    // method return null rather than a half-filled object.
    JSONObject localJSONObject = null;
    try
    {
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("header", paramJSONObject);
      String operDevIdValue = this.operDevId;
      if (operDevIdValue != null) {
        localJSONObject2.put("operDevId", operDevIdValue);
      }
      String srcDevIdValue = this.srcDevId;
      if (srcDevIdValue != null) {
        localJSONObject2.put("srcDevId", srcDevIdValue);
      }
      String destDevIdValue = this.destDevId;
      if (destDevIdValue != null) {
        localJSONObject2.put("destDevId", destDevIdValue);
      }
      String cardInfoValue = this.cardInfo;
      if (cardInfoValue != null) {
        localJSONObject2.put("cardInfo", cardInfoValue);
      }
      if (this.extInfo != null) {
        localJSONObject2.put("extInfo", this.extInfo);
      }
      String operTypeValue = this.operType;
      if (operTypeValue != null) {
        localJSONObject2.put("operType", operTypeValue);
      }
      String lastProcInfoValue = this.lastProcInfo;
      if (lastProcInfoValue != null) {
        localJSONObject2.put("lastProcInfo", lastProcInfoValue);
      }
      // procDesc is serialised through its own getJSonObject. If that yields null, the key is left
      // out just as if procDesc were unset.
      ProcDesc procDescValue = this.procDesc;
      if (procDescValue != null)
      {
        JSONObject procDescJson = procDescValue.getJSonObject();
        if (procDescJson != null)
        {
          localJSONObject2.put("procDesc", procDescJson);
        }
      }
      localJSONObject = localJSONObject2;
    }
    catch (JSONException localJSONException)
    {
      LogC.error("[CrossDevice]CreateRemoteOper", "createRequestData JSONException");
    }
    return localJSONObject;
  }
  
  public String getCardInfo()
  {
    return this.cardInfo;
  }
  
  public String getDestDevId()
  {
    return this.destDevId;
  }
  
  public String getLastProcInfo()
  {
    return this.lastProcInfo;
  }
  
  public String getOperDevId()
  {
    return this.operDevId;
  }
  
  public String getOperType()
  {
    return this.operType;
  }
  
  public ProcDesc getProcDesc()
  {
    return this.procDesc;
  }
  
  public String getSrcDevId()
  {
    return this.srcDevId;
  }
  
  public void setCardInfo(String paramString)
  {
    this.cardInfo = paramString;
  }
  
  public void setDestDevId(String paramString)
  {
    this.destDevId = paramString;
  }
  
  public void setLastProcInfo(String paramString)
  {
    this.lastProcInfo = paramString;
  }
  
  public void setOperDevId(String paramString)
  {
    this.operDevId = paramString;
  }
  
  public void setOperType(String paramString)
  {
    this.operType = paramString;
  }
  
  public void setProcDesc(ProcDesc paramProcDesc)
  {
    this.procDesc = paramProcDesc;
  }
  
  public void setSrcDevId(String paramString)
  {
    this.srcDevId = paramString;
  }

  public void setExtInfo(String extInfo)
  {
    this.extInfo = extInfo;
  }
}
