/*
 * Sends the visa.validate.jwe request, which carries a client app ID, an encrypted payment
 * instrument and the CPLC, and reads back the status flags for that instrument. prepareRequestStr
 * checks the two required strings, builds the header, lets buildRequestJson assemble the body and
 * hands it to createRequestStr. readSuccessResponse fills a VISAValidateJweResponse from a
 * zero-code reply; for any other code, error info comes from ErrorInfoUtil under the same
 * operation name.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateJweRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAValidateJweResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAValidateJweTask
  extends HttpConnTask<VISAValidateJweResponse, VISAValidateJweRequest>
{
  public VISAValidateJweTask(Context context, String processPrefix)
  {
    super(context, processPrefix);
  }
  
  public String prepareRequestStr(VISAValidateJweRequest request)
  {
    // CPLC is not validated here, but buildRequestJson still writes it into the body.
    if ((request == null) || (StringUtil.isEmpty(request.getVisaClientAppID(), true)) || (StringUtil.isEmpty(request.getEncPaymentInstrument(), true)))
    {
      LogC.i("VISAValidateJweTask", getSubProcessPrefix() + " prepareRequestStr, invalid param", false);
      return null;
    }
    JSONObject header = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "visa.validate.jwe", request.getIsNeedServiceTokenAuth());
    
    JSONObject paramsJson = buildRequestJson(header, request);
    
    return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), paramsJson, this.mContext);
  }
  
  public VISAValidateJweResponse readErrorResponse(int resultCode, String resultDesc)
  {
    VISAValidateJweResponse response = new VISAValidateJweResponse();
    response.returnCode = resultCode;
    response.setResultDesc(resultDesc);
    response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.validate.jwe", resultCode));
    return response;
  }
  
  public VISAValidateJweResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject jsonObj)
  {
    VISAValidateJweResponse response = new VISAValidateJweResponse();
    response.returnCode = returnCode;
    response.setResultDesc(resultDesc);
    if (returnCode == 0) {
      try
      {
        // status, isPassCodeRequired, isTsAndCsAccepted and issuerId are required: a missing one
        // throws and sets -99, keeping only the fields read before it; getString coerces
        // non-string values, so a JSON boolean true is stored as the text true.
        response.setStatus(jsonObj.getString("status"));
        response.setIsPassCodeRequired(jsonObj.getString("isPassCodeRequired"));
        response.setIsTsAndCsAccepted(jsonObj.getString("isTsAndCsAccepted"));
        response.setIssuerId(jsonObj.getString("issuerId"));
        // clientInformation and passCodeConversationID are optional and stay unset when absent.
        if (jsonObj.has("clientInformation")) {
          response.setClientInformation(jsonObj.getString("clientInformation"));
        }
        if (jsonObj.has("passCodeConversationID")) {
          response.setPassCodeConversationID(jsonObj.getString("passCodeConversationID"));
        }
      }
      catch (JSONException e)
      {
        LogC.i("VISAValidateJweTask", getSubProcessPrefix() + "readSuccessResponse, JSONException", true);
        response.returnCode = -99;
      }
    } else {
      response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, jsonObj, "visa.validate.jwe", returnCode));
      response.setResultDesc(resultDesc);
    }
    return response;
  }
  
  private JSONObject buildRequestJson(JSONObject headerStr, VISAValidateJweRequest request)
  {
    if (headerStr == null)
    {
      LogC.e("VISAValidateJweTask", getSubProcessPrefix() + "VISAValidateJweTask createDataStr, invalid param", false);
      return null;
    }
    JSONObject dataStr = null;
    try
    {
      dataStr = new JSONObject();
      dataStr.put("header", headerStr);
      dataStr.put("clientAppID", request.getVisaClientAppID());
      dataStr.put("encPaymentInstrument", request.getEncPaymentInstrument());
      dataStr.put("cplc", request.getCplc());
    }
    catch (JSONException e)
    {
      LogC.e("VISAValidateJweTask", getSubProcessPrefix() + "ServerAccessPersonalizeAppletTask createDataStr, JSONException", false);
    }
    return dataStr;
  }
  
  /**
   * The style argument is ignored; the fixed tag VISAValidateJweTask| is always passed to the base
   * class.
   */
  public void setProcessPrefix(String processPrefix, String style)
  {
    super.setProcessPrefix(processPrefix, "VISAValidateJweTask|");
  }
}
