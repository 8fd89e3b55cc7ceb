/*
 * Builds the query.issuercode.openid server request and reads the reply into a GetOpenIdResponse,
 * through the overrides HttpConnTask calls. prepareRequestStr requires a source transaction ID,
 * merchant ID and issuer ID. It puts the header and issuerid into one data object and passes it to
 * JSONHelper.createRequestStr. readSuccessResponse takes srcTranID from the header and, when the
 * received code is 0, the transaction ID and open ID, using -99 to mark a JSON failure. Unlike the
 * other tasks in this package it writes no info log on either path.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.GetOpenIdRequest;
import com.huawei.nfc.carrera.server.card.response.GetOpenIdResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenIdTask
  extends HttpConnTask<GetOpenIdResponse, GetOpenIdRequest>
{
  public GetOpenIdTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  @Override
  public GetOpenIdResponse readErrorResponse(int paramInt, String paramString)
  {
    GetOpenIdResponse localGetOpenIdResponse = new GetOpenIdResponse();
    localGetOpenIdResponse.returnCode = paramInt;
    localGetOpenIdResponse.setResultDesc(paramString);
    // Errors go only to the analytics report; there is no isDebugBuild-gated log line here.
    BaseHianalyticsUtil.reportRequestAndResponseMessage("GetOpenIdTask readErrorResponse, commander= query.issuercode.openid errorCode= " + paramInt + " errorMessage= " + paramString);
    return localGetOpenIdResponse;
  }
  
  @Override
  public GetOpenIdResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    GetOpenIdResponse localGetOpenIdResponse = new GetOpenIdResponse();
    localGetOpenIdResponse.returnCode = paramInt;
    localGetOpenIdResponse.setResultDesc(paramString);
    setErrorInfo(paramJSONObject, localGetOpenIdResponse);
    if (paramJSONObject != null) {
      try
      {
        // A missing header is skipped; a header without srcTranID throws and sets returnCode to
        // -99.
        if (paramJSONObject.has("header"))
        {
          JSONObject localJSONObject = paramJSONObject.getJSONObject("header");
          if (localJSONObject != null)
          {
            localGetOpenIdResponse.setSrcTranID(localJSONObject.getString("srcTranID"));
          }
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetOpenIdTask", "GetOpenIdTask readSuccessResponse, JSONException");
        localGetOpenIdResponse.returnCode = -99;
      }
    }
    // Tests the received code rather than returnCode, so the open ID is still read after a header
    // failure has set -99.
    if (paramInt == 0) {
      try
      {
        localGetOpenIdResponse.setTransactionId(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
        localGetOpenIdResponse.setOpenId(JSONHelper.getStringValue(paramJSONObject, "openid"));
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetOpenIdTask", "GetOpenIdTask readSuccessResponse, JSONException");
        // Fields set before the throw, such as the transaction ID, stay on the response.
        localGetOpenIdResponse.returnCode = -99;
      }
    }
    return localGetOpenIdResponse;
  }
  
  @Override
  public String prepareRequestStr(GetOpenIdRequest paramGetOpenIdRequest)
  {
    // The issuer ID check uses TextUtils.isEmpty, which rejects only null or zero-length text,
    // while the other two IDs go through StringUtil.isEmpty with the flag true.
    if ((paramGetOpenIdRequest == null) || (StringUtil.isEmpty(paramGetOpenIdRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramGetOpenIdRequest.getMerchantID(), true)) || (TextUtils.isEmpty(paramGetOpenIdRequest.getIssuerId())))
    {
      LogC.i("GetOpenIdTask", "GetOpenIdTask param error");
      return null;
    }
    // If the header is null or a put throws, this stays null and is still handed to
    // createRequestStr.
    JSONObject localJSONObject2 = null;
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(paramGetOpenIdRequest.getSrcTransactionID(), "query.issuercode.openid", paramGetOpenIdRequest.getIsNeedServiceTokenAuth());
    if (localJSONObject1 != null) {
      try
      {
        JSONObject localJSONObject3 = new JSONObject();
        localJSONObject3.put("header", localJSONObject1);
        // issuerid sits beside header at the top level of the data object; it is the one field
        // this command adds to the header.
        localJSONObject3.put("issuerid", paramGetOpenIdRequest.getIssuerId());
        localJSONObject2 = localJSONObject3;
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetOpenIdTask", "GetOpenIdTask createDataStr, params invalid.");
      }
    }
    return JSONHelper.createRequestStr(paramGetOpenIdRequest.getMerchantID(), paramGetOpenIdRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
}
