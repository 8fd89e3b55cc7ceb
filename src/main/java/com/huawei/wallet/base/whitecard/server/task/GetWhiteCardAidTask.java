/*
 * Builds the request string for the "get.accesscard.aid" command and turns the server's reply into
 * a GetWhiteCardAidResponse that carries the instance AID. prepareRequestStr checks the request
 * and builds a header with JSONHelper.createHeaderStr. The request adds its own data to that
 * header through createRequestData, and JSONHelper.createRequestStr finishes the string using the
 * merchant ID, the RSA key index and the inherited mContext. Both read methods first copy the
 * server's return code and description into the response.
 */
package com.huawei.wallet.base.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.base.whitecard.server.request.GetWhiteCardAidRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetWhiteCardAidResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWhiteCardAidTask extends HttpConnTask<GetWhiteCardAidResponse, GetWhiteCardAidRequest>
{
  private static final String logTag = GetWhiteCardAidTask.class
    .getSimpleName();
  
  public GetWhiteCardAidTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  public String prepareRequestStr(GetWhiteCardAidRequest paramGetWhiteCardAidRequest)
  {
    // A null request, or any of the five fields judged empty by StringUtil.isEmpty(..., true),
    // returns null instead of a request string. The RSA key index and the token-auth flag are not
    // checked.
    if ((paramGetWhiteCardAidRequest == null) || (StringUtil.isEmpty(paramGetWhiteCardAidRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramGetWhiteCardAidRequest.getMerchantID(), true)) || (StringUtil.isEmpty(paramGetWhiteCardAidRequest.getIssuerId(), true)) || (StringUtil.isEmpty(paramGetWhiteCardAidRequest.getCplc(), true)) || (StringUtil.isEmpty(paramGetWhiteCardAidRequest.getDeviceModel(), true)))
    {
      LogC.e(logTag, "GetWhiteCardAidTask prepareRequestStr, invalid param");
      return null;
    }
    String str = paramGetWhiteCardAidRequest.getSrcTransactionID();
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(str, "get.accesscard.aid", paramGetWhiteCardAidRequest.getIsNeedServiceTokenAuth());
    // The header must exist first because createRequestData receives it and returns the combined
    // data object that createRequestStr then turns into the returned string.
    JSONObject localJSONObject2 = paramGetWhiteCardAidRequest.createRequestData(localJSONObject1);
    return JSONHelper.createRequestStr(paramGetWhiteCardAidRequest.getMerchantID(), paramGetWhiteCardAidRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
  
  public GetWhiteCardAidResponse readErrorResponse(int paramInt, String paramString)
  {
    GetWhiteCardAidResponse localGetWhiteCardAidResponse = new GetWhiteCardAidResponse();
    localGetWhiteCardAidResponse.returnCode = paramInt;
    localGetWhiteCardAidResponse.setResultDesc(paramString);
    return localGetWhiteCardAidResponse;
  }
  
  public GetWhiteCardAidResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    GetWhiteCardAidResponse localGetWhiteCardAidResponse = new GetWhiteCardAidResponse();
    localGetWhiteCardAidResponse.returnCode = paramInt;
    localGetWhiteCardAidResponse.setResultDesc(paramString);
    // Only return code 0 reads instanceAid. For example, code 0 with {"instanceAid":"A1"} sets the
    // AID to A1, while a JSONException there replaces the code with -99 and leaves the AID unset.
    // Any other code passes the body to setErrorInfo.
    if (paramInt == 0) {
      try
      {
        String str = JSONHelper.getStringValue(paramJSONObject, "instanceAid");
        localGetWhiteCardAidResponse.setInstanceAid(str);
      }
      catch (JSONException localJSONException)
      {
        LogC.e(logTag, "GetWhiteCardAidTask readSuccessResponse, JSONException");
        localGetWhiteCardAidResponse.returnCode = -99;
      }
    } else {
      setErrorInfo(paramJSONObject, localGetWhiteCardAidResponse);
    }
    return localGetWhiteCardAidResponse;
  }
}
