/*
 * Sends the get.user.authinfo request and turns its reply into a GetUserAuthInfoResponse holding
 * an auth code. prepareRequestStr first checks that the request has an operation and a terminal.
 * It then builds the header, and buildDataObject adds the four request fields to the body before
 * JSONHelper produces the final string. The HttpConnTask base class passes the reply to
 * readSuccessResponse or readErrorResponse. A zero code yields the auth code; any other code
 * yields error info, and a JSON failure while reading becomes -99.
 */
package com.huawei.wallet.nfc.bankcard.sfimplode.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetUserAuthInfoRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.response.GetUserAuthInfoResponse;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAuthInfoTask
  extends HttpConnTask<GetUserAuthInfoResponse, GetUserAuthInfoRequest>
{
  public static final String TAG = "GetUserAuthInfoTask";

  public GetUserAuthInfoTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }

  /**
   * Note the body key is lowercase appid. Android's JSONObject.put removes the key for a null
   * value, so an unset appid or authCodeType is left out of the body rather than sent as null.
   */
  public final JSONObject buildDataObject(JSONObject paramJSONObject, GetUserAuthInfoRequest paramGetUserAuthInfoRequest)
  {
    JSONObject localJSONObject1 = null;
    // A null header makes this return null, and a JSONException on any put does the same, so no
    // partial body is sent.
    if (paramJSONObject == null)
    {
      return null;
    }
    LogC.d("GetUserAuthInfoTask", getSubProcessPrefix() + "createDataStr headerStr : " + paramJSONObject.toString(), true);
    JSONObject localJSONObject2 = new JSONObject();
    try
    {
      localJSONObject2.put("header", paramJSONObject);
      localJSONObject2.put("operation", paramGetUserAuthInfoRequest.getOperation());
      localJSONObject2.put("terminal", paramGetUserAuthInfoRequest.getTerminal());
      localJSONObject2.put("appid", paramGetUserAuthInfoRequest.getAppId());
      localJSONObject2.put("authCodeType", paramGetUserAuthInfoRequest.getAuthCodeType());
      localJSONObject1 = localJSONObject2;
    }
    catch (JSONException localJSONException)
    {
      LogC.e("GetUserAuthInfoTask", getSubProcessPrefix() + "createDataStr, params invalid.", false);
    }
    return localJSONObject1;
  }

  @Override
  public String prepareRequestStr(GetUserAuthInfoRequest paramGetUserAuthInfoRequest)
  {
    // Only operation and terminal are checked here; appid and authCodeType may be empty and still
    // be sent.
    if ((paramGetUserAuthInfoRequest == null) || (StringUtil.isEmpty(paramGetUserAuthInfoRequest.getOperation(), true)) || (StringUtil.isEmpty(paramGetUserAuthInfoRequest.getTerminal(), true)))
    {
      LogC.d("GetUserAuthInfoTask", getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
      return null;
    }
    // The header uses the fixed command name get.user.authinfo along with the transaction id and
    // the service-token flag.
    JSONObject localJSONObject = JSONHelper.createHeaderObject(paramGetUserAuthInfoRequest.getSrcTransactionID(), "get.user.authinfo", paramGetUserAuthInfoRequest.getIsNeedServiceTokenAuth());
    localJSONObject = buildDataObject(localJSONObject, paramGetUserAuthInfoRequest);
    return JSONHelper.prepareRequestStr(paramGetUserAuthInfoRequest.getMerchantID(), paramGetUserAuthInfoRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
  }

  /**
   * Builds a failure response from only a code and a description, with error info from
   * ErrorInfoUtil for get.user.authinfo and that code.
   */
  @Override
  public GetUserAuthInfoResponse readErrorResponse(int paramInt, String paramString)
  {
    GetUserAuthInfoResponse localGetUserAuthInfoResponse = new GetUserAuthInfoResponse();
    localGetUserAuthInfoResponse.returnCode = paramInt;
    localGetUserAuthInfoResponse.setResultDesc(paramString);
    localGetUserAuthInfoResponse.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "get.user.authinfo", localGetUserAuthInfoResponse.returnCode));
    return localGetUserAuthInfoResponse;
  }

  @Override
  public GetUserAuthInfoResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    GetUserAuthInfoResponse localGetUserAuthInfoResponse = new GetUserAuthInfoResponse();
    localGetUserAuthInfoResponse.returnCode = paramInt;
    // Only return code 0 reads the auth code; any other code goes to the error branch below.
    if (paramInt == 0)
    {
      try
      {
        // A missing authCode is left to JSONHelper.optString's default. If that helper throws
        // JSONException, the catch sets the code to -99 and authCode stays unset.
        localGetUserAuthInfoResponse.setAuthCode(JSONHelper.optString(paramJSONObject, "authCode"));
        localGetUserAuthInfoResponse.returnCode = paramInt;
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetUserAuthInfoTask", getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
        localGetUserAuthInfoResponse.returnCode = -99;
      }
    }
    else
    {
      // Server-sent error details win; when the reply holds none, a generic one is built from the
      // command name and the stored code.
      ErrorInfo localErrorInfo = ErrorInfoUtil.parseErrorInfoFromObject(paramJSONObject);
      if (localErrorInfo == null)
        localErrorInfo = ErrorInfoUtil.buildErrorInfo(this.mContext, "get.user.authinfo", localGetUserAuthInfoResponse.returnCode);
      localGetUserAuthInfoResponse.setErrorInfo(localErrorInfo);
    }
    return localGetUserAuthInfoResponse;
  }

  @Override
  public void setProcessPrefix(String paramString1, String paramString2)
  {
    // The second argument is ignored, so log lines from this task always carry its own name plus a
    // bar as the sub-prefix.
    super.setProcessPrefix(paramString1, "GetUserAuthInfoTask|");
  }
}
