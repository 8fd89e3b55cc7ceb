/*
 * Builds the request for the "update.qrcode.info" command and turns the server's reply into a
 * CardServerBaseResponse. prepareRequestStr validates the request and wraps a JSONHelper header
 * and the reference IDs into a body. It hands that body to JSONHelper.createRequestStr together
 * with the merchant ID, RSA key index and context. A separate report object carrying only the
 * source transaction ID is built for the debug log. readErrorResponse and readSuccessResponse each
 * copy the return code and description into a fresh response object.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.RideCodeUpdateRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeUpdateTask
  extends HttpConnTask<CardServerBaseResponse, RideCodeUpdateRequest>
{
  private static final String TAG = RideCodeUpdateTask.class.getSimpleName();
  
  public RideCodeUpdateTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  /**
   * Produces {"srcTransactionID": ...}. A JSONException is logged and yields null, which string
   * concatenation then shows as "null" in the prepareRequestStr log line.
   */
  private JSONObject buildReportMessage(RideCodeUpdateRequest paramRideCodeUpdateRequest)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("srcTransactionID", paramRideCodeUpdateRequest.getSrcTransactionID());
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.e(TAG, "reportRequestMessage, JSONException");
    }
    return null;
  }
  
  /**
   * Returns null when the header is null, so a failed header leaves createRequestStr with a null
   * body. Otherwise the body has the shape {"header": {...}, "referenceIds": ...}.
   */
  private JSONObject buildRequestData(JSONObject paramJSONObject, RideCodeUpdateRequest paramRideCodeUpdateRequest)
  {
    if (paramJSONObject == null) {
      return null;
    }
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("header", paramJSONObject);
      localJSONObject.put("referenceIds", paramRideCodeUpdateRequest.getReferenceIds());
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.e(TAG, "createDataStr, JSONException");
    }
    return null;
  }
  
  public String prepareRequestStr(RideCodeUpdateRequest paramRideCodeUpdateRequest)
  {
    // A null request or empty reference IDs stop the call here with null, before any header or
    // body is built.
    if ((paramRideCodeUpdateRequest == null) || (StringUtil.isEmpty(paramRideCodeUpdateRequest.getReferenceIds(), true)))
    {
      LogC.i(TAG, "prepareRequestStr, params invalid.");
      return null;
    }
    JSONObject localJSONObject2 = JSONHelper.createHeaderStr(paramRideCodeUpdateRequest.getSrcTransactionID(), "update.qrcode.info", paramRideCodeUpdateRequest.getIsNeedServiceTokenAuth());
    JSONObject localJSONObject1 = buildRequestData(localJSONObject2, paramRideCodeUpdateRequest);
    // The header variable is reused for the report object only after the body already holds the
    // header, so reassigning it does not change the body.
    localJSONObject2 = buildReportMessage(paramRideCodeUpdateRequest);
    LogC.d(TAG, "prepareRequestStr, commander = update.qrcode.info reportRequestMessageJson = " + localJSONObject2);
    return JSONHelper.createRequestStr(paramRideCodeUpdateRequest.getMerchantID(), paramRideCodeUpdateRequest.getRsaKeyIndex(), localJSONObject1, this.mContext);
  }
  
  public CardServerBaseResponse readErrorResponse(int paramInt, String paramString)
  {
    CardServerBaseResponse localCardServerBaseResponse = new CardServerBaseResponse();
    localCardServerBaseResponse.returnCode = paramInt;
    localCardServerBaseResponse.setResultDesc(paramString);
    LogC.d(TAG, "readErrorResponse, commander = update.qrcode.info errorCode = " + paramInt + " errorMessage = " + paramString);
    return localCardServerBaseResponse;
  }
  
  public CardServerBaseResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    LogC.d(TAG, "readSuccessResponse returnDesc : " + paramString, true);
    CardServerBaseResponse localCardServerBaseResponse = new CardServerBaseResponse();
    localCardServerBaseResponse.returnCode = paramInt;
    localCardServerBaseResponse.setResultDesc(paramString);
    // Without a data object, only the code and description are returned.
    if (paramJSONObject == null) {
      return localCardServerBaseResponse;
    }
    StringBuilder localStringBuilder = new StringBuilder();
    try
    {
      // Only the header's srcTranID is read, and only into a log string; the response carries
      // nothing from the data object. A header without srcTranID throws, is logged here, and
      // leaves returnCode as the server sent it.
      if ((paramJSONObject.has("header")) && (paramJSONObject.getJSONObject("header") != null))
      {
        String str = paramJSONObject.getJSONObject("header").getString("srcTranID");
        localStringBuilder.append("srcTranId = ");
        localStringBuilder.append(str);
      }
    }
    catch (JSONException localJSONException)
    {
      LogC.e(TAG, "readSuccessResponse, JSONException");
    }
    LogC.d(TAG, "readSuccessResponse, commander = update.qrcode.info returnCode = " + paramInt + " returnDesc = " + paramString + " dataObject: " + localStringBuilder.toString());
    return localCardServerBaseResponse;
  }
}
