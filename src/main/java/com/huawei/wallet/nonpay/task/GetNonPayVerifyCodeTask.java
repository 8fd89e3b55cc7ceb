/*
 * Builds and reads the "app.get.verification" call that asks for a verification code for a non-pay
 * card. prepareRequestStr creates the header from the transaction ID and the token-auth flag.
 * buildDataStr then adds the device fields and the ciphered card info, and
 * JSONHelper.prepareRequestStr produces the final string from the merchant ID and RSA key index.
 * Both reply handlers return a plain CardServerBaseResponse that holds the code, the description
 * and error info.
 */
package com.huawei.wallet.nonpay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.request.GetNonPayVerifyCodeRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNonPayVerifyCodeTask
  extends HttpConnTask<CardServerBaseResponse, GetNonPayVerifyCodeRequest>
{
  public static final String TAG = "GetNonPayVerifyCodeTask";
  
  public GetNonPayVerifyCodeTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  /**
   * A null header gives a null body. The ciphered card info is nested as its own JSON object under
   * "cipheredData", not as a string. A JSONException from any put gives a null return.
   */
  public final JSONObject buildDataStr(JSONObject paramJSONObject, GetNonPayVerifyCodeRequest paramGetNonPayVerifyCodeRequest)
  {
    if (paramJSONObject == null) {
      return null;
    }
    LogC.debugWithFlag( "GetNonPayVerifyCodeTask", getSubProcessPrefix() + "createDataStr headerStr : " + paramJSONObject.toString(), true);
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("header", paramJSONObject);
      localJSONObject.put("deviceId", paramGetNonPayVerifyCodeRequest.getDeviceId());
      localJSONObject.put("deviceType", paramGetNonPayVerifyCodeRequest.getDeviceType());
      localJSONObject.put("cipheredData", paramGetNonPayVerifyCodeRequest.getCipheredCardInfo().toJSONObject());
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.errorWithFlagRaw(  "GetNonPayVerifyCodeTask", getSubProcessPrefix() + "createDataStr, params invalid.", false);
    }
    return null;
  }
  
  @Override
  public String prepareRequestStr(GetNonPayVerifyCodeRequest paramGetNonPayVerifyCodeRequest)
  {
    // The request must be non-null, because its getters are called directly to build both the
    // header and the body.
    JSONObject localJSONObject = buildDataStr(JSONHelper.createHeaderObject(paramGetNonPayVerifyCodeRequest.getSrcTransactionID(), "app.get.verification", paramGetNonPayVerifyCodeRequest.getIsNeedServiceTokenAuth()), paramGetNonPayVerifyCodeRequest);
    return JSONHelper.prepareRequestStr(paramGetNonPayVerifyCodeRequest.getMerchantID(), paramGetNonPayVerifyCodeRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
  }
  
  @Override
  public CardServerBaseResponse readErrorResponse(int paramInt, String paramString)
  {
    // Error info is built locally from the command and the code, because no reply body is passed
    // in.
    CardServerBaseResponse localCardServerBaseResponse = new CardServerBaseResponse();
    localCardServerBaseResponse.returnCode = paramInt;
    localCardServerBaseResponse.setResultDesc(paramString);
    localCardServerBaseResponse.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "app.get.verification", localCardServerBaseResponse.returnCode));
    return localCardServerBaseResponse;
  }
  
  @Override
  public CardServerBaseResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    // On this path error info comes only from the reply body through
    // ErrorInfoUtil.parseErrorInfoFromObject. There is no local fallback, so the response holds
    // whatever that parse returns.
    CardServerBaseResponse localCardServerBaseResponse = new CardServerBaseResponse();
    localCardServerBaseResponse.returnCode = paramInt;
    localCardServerBaseResponse.setResultDesc(paramString);
    localCardServerBaseResponse.setErrorInfo(ErrorInfoUtil.parseErrorInfoFromObject(paramJSONObject));
    return localCardServerBaseResponse;
  }
  
  @Override
  public void setProcessPrefix(String paramString1, String paramString2)
  {
    // The incoming second argument is replaced, so the prefix is always this class's tag followed
    // by "|".
    super.setProcessPrefix(paramString1, "GetNonPayVerifyCodeTask|");
  }
}
