/*
 * Builds the get.account.info server request and turns the reply into a GetAccountInfoResponse,
 * through three overrides that HttpConnTask calls. prepareRequestStr checks the request, wraps a
 * header from JSONHelper.createHeaderStr in a data object and hands it to
 * JSONHelper.createRequestStr with the merchant ID and RSA key index. readSuccessResponse takes
 * srcTranID from the reply's header. When the received code is 0 it also copies the transaction
 * ID, ID number, ID type and name, and it sets returnCode to -99 on a JSON error.
 * readErrorResponse carries the code and message forward and reports them to analytics.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.GetAccountInfoRequest;
import com.huawei.nfc.carrera.server.card.response.GetAccountInfoResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountInfoTask
  extends HttpConnTask<GetAccountInfoResponse, GetAccountInfoRequest>
{
  public GetAccountInfoTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  // Request summary written to the debug log; null when it cannot be built.
  private JSONObject buildRequestReportJson(GetAccountInfoRequest paramGetAccountInfoRequest)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject();
      localJSONObject.put("srcTransactionID", paramGetAccountInfoRequest.getSrcTransactionID());
    }
    catch (JSONException localJSONException)
    {
      LogC.e("GetAccountInfoTask", "GetAccountInfoTask reportRequestMessage JSONException");
      // Returning null still lets the caller concatenate the summary, which then appears as the
      // text null in the debug line.
      localJSONObject = null;
    }
    return localJSONObject;
  }
  
  @Override
  public GetAccountInfoResponse readErrorResponse(int paramInt, String paramString)
  {
    GetAccountInfoResponse localGetAccountInfoResponse = new GetAccountInfoResponse();
    localGetAccountInfoResponse.returnCode = paramInt;
    localGetAccountInfoResponse.setResultDesc(paramString);
    // The info log is written only when isDebugBuild() returns false, while the analytics report
    // below is sent in every case.
    if (!isDebugBuild()) {
      LogC.i("GetAccountInfoTask", "GetAccountInfoTask readErrorResponse, commander= get.account.info errorCode= " + paramInt + " errorMessage= " + paramString);
    }
    BaseHianalyticsUtil.reportRequestAndResponseMessage("GetAccountInfoTask readErrorResponse, commander= get.account.info errorCode= " + paramInt + " errorMessage= " + paramString);
    return localGetAccountInfoResponse;
  }
  
  @Override
  public GetAccountInfoResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    GetAccountInfoResponse localGetAccountInfoResponse = new GetAccountInfoResponse();
    StringBuilder localStringBuilder = new StringBuilder();
    localGetAccountInfoResponse.returnCode = paramInt;
    localGetAccountInfoResponse.setResultDesc(paramString);
    setErrorInfo(paramJSONObject, localGetAccountInfoResponse);
    if (paramJSONObject != null) {
      try
      {
        // A body without a header is accepted and leaves srcTranID unset, but a header lacking
        // srcTranID makes getString throw and turns returnCode into -99.
        if (paramJSONObject.has("header"))
        {
          JSONObject localJSONObject = paramJSONObject.getJSONObject("header");
          if (localJSONObject != null)
          {
            String str = localJSONObject.getString("srcTranID");
            localGetAccountInfoResponse.setSrcTranID(str);
            localStringBuilder.append("srcTranId=").append(str);
          }
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetAccountInfoTask", "GetAccountInfoTask readSuccessResponse, JSONException");
        // Only returnCode is replaced; the description set above stays as received.
        localGetAccountInfoResponse.returnCode = -99;
      }
    }
    // The branch tests the received code, not returnCode, so payload fields are still read after a
    // header failure has set -99; with code 0 and no srcTranID in the header, the result has
    // returnCode -99 yet can carry a transaction ID and name.
    if (paramInt == 0) {
      try
      {
        localGetAccountInfoResponse.setTransactionId(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
        // The log text collects only srcTranId, transactionid and idType; the ID number and name
        // are stored but kept out of it.
        localStringBuilder.append(" transactionid=").append(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
        localGetAccountInfoResponse.setIdNum(JSONHelper.getStringValue(paramJSONObject, "idNo"));
        localGetAccountInfoResponse.setIdType(JSONHelper.getStringValue(paramJSONObject, "idType"));
        localStringBuilder.append(" idType=").append(localGetAccountInfoResponse.getIdType());
        localGetAccountInfoResponse.setName(JSONHelper.getStringValue(paramJSONObject, "name"));
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetAccountInfoTask", "GetAccountInfoTask readSuccessResponse, JSONException");
        localGetAccountInfoResponse.returnCode = -99;
      }
    }
    if (!isDebugBuild()) {
      // The logged returnCode is the received paramInt, so a -99 set during parsing does not show
      // here.
      LogC.i("GetAccountInfoTask", "GetAccountInfoTask readSuccessResponse, commander= " + "get.account.info" + " returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + localStringBuilder.toString());
    }
    return localGetAccountInfoResponse;
  }
  
  @Override
  public String prepareRequestStr(GetAccountInfoRequest paramGetAccountInfoRequest)
  {
    // Returns null before building anything when the request is null or its source transaction ID
    // or merchant ID is empty by StringUtil.isEmpty with the flag true.
    if ((paramGetAccountInfoRequest == null) || (StringUtil.isEmpty(paramGetAccountInfoRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramGetAccountInfoRequest.getMerchantID(), true)))
    {
      LogC.i("GetAccountInfoTask", "GetAccountInfoTask param error");
      return null;
    }
    // Stays null if the header cannot be built or the put throws, and that null is still passed to
    // createRequestStr rather than aborting.
    JSONObject localJSONObject2 = null;
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(paramGetAccountInfoRequest.getSrcTransactionID(), "get.account.info", paramGetAccountInfoRequest.getIsNeedServiceTokenAuth());
    if (localJSONObject1 != null) {
      try
      {
        JSONObject localJSONObject3 = new JSONObject();
        localJSONObject3.put("header", localJSONObject1);
        localJSONObject2 = localJSONObject3;
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetAccountInfoTask", "GetAccountInfoTask createDataStr, params invalid.");
      }
    }
    // buildRequestReportJson runs on every call because the message string is concatenated before
    // LogC.d is invoked.
    LogC.d("GetAccountInfoTask", "GetAccountInfoTask prepareRequestStr, commander= " + "get.account.info" + " reportRequestMessageJson= " + buildRequestReportJson(paramGetAccountInfoRequest));
    return JSONHelper.createRequestStr(paramGetAccountInfoRequest.getMerchantID(), paramGetAccountInfoRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
}
