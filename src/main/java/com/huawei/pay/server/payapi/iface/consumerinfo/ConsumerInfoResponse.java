/*
 * Turns a server reply string into a response object. parseConsumerInfo handles the domestic
 * format: it requires returnCode and returnDesc, reads the optional enReturnDesc, updates retry
 * state from the payPass object, then lets parseResponseJson read the rest.
 * parseOverSeaConsumerInfo builds an OverSeaConsumerInfoResponse instead and does not read
 * payPass. On an empty string or a JSON error, both return a response with code "-1" rather than
 * null or an exception.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.PayPassResponseBase;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerInfoResponse extends PayPassResponseBase
{
  public static final String TAG = "ConsumerInfoResponse";

  /** The server's result object as it came, for callers that read fields beyond the parsed ones. */
  public JSONObject rawJson;

  public void setRawJson(JSONObject rawJson)
  {
    this.rawJson = rawJson;
  }

  public ConsumerInfoResponse()
  {
  }

  public ConsumerInfoResponse(String returnCode)
  {
    super(returnCode);
  }

  public ConsumerInfoResponse(String returnCode, String returnDesc, String returnCodeEn)
  {
    super(returnCode, returnDesc, returnCodeEn);
  }

  public static ConsumerInfoResponse parseConsumerInfo(String response)
  {
    ConsumerInfoResponse result = null;
    if (TextUtils.isEmpty(response))
    {
      return new ConsumerInfoResponse("-1");
    }
    try
    {
      JSONObject jsonObject = new JSONObject(response);
      // getString throws JSONException when returnCode or returnDesc is missing, which reaches the
      // catch and yields "-1"; optString gives "" for a missing enReturnDesc.
      String returnCode = jsonObject.getString("returnCode");
      String returnDesc = jsonObject.getString("returnDesc");
      String returnCodeEn =jsonObject.optString("enReturnDesc");

      LogC.debug(TAG, "setConsumerInfo parseResult returnCode = " + returnCode + " returnDesc=" + returnDesc + " returnCodeEn =" + returnCodeEn, false);

      result = new ConsumerInfoResponse(returnCode, returnDesc, returnCodeEn);

      // Retry state is taken from the optional payPass object before parseResponseJson reads the
      // remaining fields.
      PayPassObj payPass = PayPassObj.fromJson(jsonObject.optJSONObject("payPass"));
      result.updateRetryState(payPass);
      LogC.debug(TAG, "parseResult success .", false);
      result.parseResponseJson(jsonObject);
    }
    catch (JSONException e)
    {
      LogC.error(TAG, "parse setConsumerInfo error.", 907118110, LogErrorConstant.buildErrorParams("ConsumerInfoImpl.parseResult", "JSONException"), false);

      result = new ConsumerInfoResponse("-1");
    }
    return result;
  }

  /**
   * Declared as returning the base type but every path builds an OverSeaConsumerInfoResponse, so
   * callers that need getPayCert cast the result.
   */
  public static ConsumerInfoResponse parseOverSeaConsumerInfo(String rsp){
    ConsumerInfoResponse result = null;
    if (TextUtils.isEmpty(rsp))
    {
      return new OverSeaConsumerInfoResponse("-1");
    }
    try
    {
      JSONObject jsonObject = new JSONObject(rsp);
      String returnCode = jsonObject.optString("returnCode");
      String returnDesc = jsonObject.optString("returnDesc");

      // optString yields empty strings for missing keys, so a reply lacking either field is
      // handled like an empty reply.
      if(TextUtils.isEmpty(returnCode)||TextUtils.isEmpty(returnDesc)){
        return new OverSeaConsumerInfoResponse("-1");
      }
      LogC.debug(TAG, "setConsumerInfo parseResult returnCode = " + returnCode + " returnDesc=" + returnDesc, false);

      // The English description is left empty for overseas replies.
      result = new OverSeaConsumerInfoResponse(returnCode, returnDesc,"");

      result.parseResponseJson(jsonObject);
    }
    catch (JSONException e)
    {
      LogC.error(TAG, "parse setConsumerInfo error.", 907118110, LogErrorConstant.buildErrorParams("ConsumerInfoImpl.parseResult", "JSONException"), false);

      result = new OverSeaConsumerInfoResponse("-1");
    }
    return result;
  }

}
