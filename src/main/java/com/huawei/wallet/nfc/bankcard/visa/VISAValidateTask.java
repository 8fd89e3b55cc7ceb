/*
 * Sends the visa.validate request, which submits an OTP value for a provisioned token, and reports
 * only a return code, a description and error info. prepareRequestStr requires the CPLC, token ID
 * and OTP value, then builds the header and body and wraps them with the merchant ID and RSA key
 * index. No payload is parsed from a successful reply. Non-zero codes get error info built from
 * the reply body, while readErrorResponse builds it without one.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAValidateTask
  extends HttpConnTask<CardServerBaseResponse, VISAValidateRequest>
{
  public VISAValidateTask(Context context, String processPrefix)
  {
    super(context, processPrefix);
  }
  
  public String prepareRequestStr(VISAValidateRequest visaValidateRequest)
  {
    // The CPLC is checked here but is not among the keys buildRequestJson writes directly.
    if ((visaValidateRequest == null) || (StringUtil.isEmpty(visaValidateRequest.getCplc(), true)) || (TextUtils.isEmpty(visaValidateRequest.getVValidateProvisionedTokenID())) || (TextUtils.isEmpty(visaValidateRequest.getOtpValue())))
    {
      LogC.e("VISAValidateTask", getSubProcessPrefix() + "VISAValidateTask prepareRequestStr, invalid param", false);
      return null;
    }
    JSONObject header = JSONHelper.createHeaderStr(visaValidateRequest.getSrcTransactionID(), "visa.validate", visaValidateRequest.getIsNeedServiceTokenAuth());
    
    JSONObject dataStr = buildRequestJson(header, visaValidateRequest);
    
    return JSONHelper.createRequestStr(visaValidateRequest.getMerchantID(), visaValidateRequest.getRsaKeyIndex(), dataStr, this.mContext);
  }
  
  private JSONObject buildRequestJson(JSONObject headerStr, VISAValidateRequest request)
  {
    if (headerStr == null)
    {
      LogC.e("VISAValidateTask", getSubProcessPrefix() + "VISAValidateTask createDataStr, invalid param", false);
      return null;
    }
    JSONObject dataStr = null;
    try
    {
      dataStr = new JSONObject();
      dataStr.put("header", headerStr);
      dataStr.put("vProvisionedTokenID", request.getVValidateProvisionedTokenID());
      dataStr.put("otpValue", request.getOtpValue());
      // type is written without a check; a null value leaves the key out.
      dataStr.put("type", request.getType());
      
      // fillCommonParam receives the same object after the fixed keys are set, so anything it adds
      // goes into the body; a JSONException from it drops to the catch, which returns the object
      // as filled so far.
      request.fillCommonParam(dataStr);
      return dataStr;
    }
    catch (JSONException e)
    {
      LogC.e("VISAValidateTask", getSubProcessPrefix() + "VISAValidateTask createDataStr, JSONException", false);
    }
    return dataStr;
  }
  
  public CardServerBaseResponse readErrorResponse(int resultCode, String resultDesc)
  {
    CardServerBaseResponse response = new CardServerBaseResponse();
    response.returnCode = resultCode;
    response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.validate", resultCode));
    response.setResultDesc(resultDesc);
    return response;
  }
  
  public CardServerBaseResponse readSuccessResponse(int returnCode, String message, JSONObject jsonObj)
  {
    CardServerBaseResponse response = new CardServerBaseResponse();
    response.returnCode = returnCode;
    response.setResultDesc(message);
    // A zero code yields a bare response with no payload; error info is built only for non-zero
    // codes, using the reply body.
    if (response.returnCode != 0) {
      response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, jsonObj, "visa.validate", response.returnCode));
    }
    return response;
  }
  
  /**
   * The style argument is ignored; the fixed tag VISAValidateTask| is always passed to the base
   * class.
   */
  public void setProcessPrefix(String processPrefix, String style)
  {
    super.setProcessPrefix(processPrefix, "VISAValidateTask|");
  }
}
