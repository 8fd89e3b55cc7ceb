/*
 * Builds the request for the "pass.common.secret" command and reads the returned content string
 * into a PassSecretResponse. prepareRequestStr checks the request and creates the header, then
 * lets the request add its data. It passes the merchant ID, the RSA key index and the inherited
 * mContext to JSONHelper.createRequestStr. Both read methods seed the response with the server's
 * return code and description before doing anything else.
 */
package com.huawei.wallet.base.whitecard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.base.whitecard.server.request.PassSecretRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PassSecretResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class PassSecretTask extends HttpConnTask<PassSecretResponse, PassSecretRequest>
{
  public PassSecretTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  public String prepareRequestStr(PassSecretRequest paramPassSecretRequest)
  {
    // A null request, or an empty transaction ID, merchant ID, content or pass type, returns null
    // rather than a request string.
    if ((paramPassSecretRequest == null) || (StringUtil.isEmpty(paramPassSecretRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramPassSecretRequest.getMerchantID(), true)) || (StringUtil.isEmpty(paramPassSecretRequest.getContent(), true)) || (StringUtil.isEmpty(paramPassSecretRequest.getPassType(), true)))
    {
      LogC.e("PassSecretTask", "prepareRequestStr, invalid param", false);
      return null;
    }
    String str = paramPassSecretRequest.getSrcTransactionID();
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(str, "pass.common.secret", paramPassSecretRequest.getIsNeedServiceTokenAuth());
    JSONObject localJSONObject2 = paramPassSecretRequest.createRequestData(localJSONObject1);
    return JSONHelper.createRequestStr(paramPassSecretRequest.getMerchantID(), paramPassSecretRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
  
  public PassSecretResponse readErrorResponse(int paramInt, String paramString)
  {
    PassSecretResponse localPassSecretResponse = new PassSecretResponse();
    localPassSecretResponse.returnCode = paramInt;
    localPassSecretResponse.setResultDesc(paramString);
    return localPassSecretResponse;
  }
  
  public PassSecretResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    PassSecretResponse localPassSecretResponse = new PassSecretResponse();
    localPassSecretResponse.returnCode = paramInt;
    localPassSecretResponse.setResultDesc(paramString);
    // A non-zero code or a missing body returns only the code and description, with no
    // setErrorInfo call and no content.
    if ((paramInt != 0) || (paramJSONObject == null)) {
      return localPassSecretResponse;
    }
    try
    {
      String str = JSONHelper.getStringValue(paramJSONObject, "content");
      // An empty or null content value leaves the response content unset. A JSONException is only
      // logged. In both cases the return code stays 0.
      if (!TextUtils.isEmpty(str)) {
        localPassSecretResponse.setContent(str);
      }
    }
    catch (JSONException localJSONException)
    {
      LogC.e("PassSecretTask", "readSuccessResponse JSONException ", false);
    }
    return localPassSecretResponse;
  }
}
