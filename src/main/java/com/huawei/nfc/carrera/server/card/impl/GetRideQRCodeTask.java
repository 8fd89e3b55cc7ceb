/*
 * Builds the query.qrcode.info server request and reads the reply into a GetRideQRCodeResponse,
 * through the overrides HttpConnTask calls. The request carries only the header. The reply yields
 * srcTranID and, when the received code is 0, the transaction ID plus two ride QR code lists: one
 * for the current device and one for other devices. parseQrCodeInfos turns each list into
 * RideQRCodeInfo objects. JSON failures mark the response with returnCode -99, and a debug request
 * summary and a non-debug info log trace the exchange.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.GetRideQRCodeRequest;
import com.huawei.nfc.carrera.server.card.response.GetRideQRCodeResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRideQRCodeTask
  extends HttpConnTask<GetRideQRCodeResponse, GetRideQRCodeRequest>
{
  public GetRideQRCodeTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  // Request summary written to the debug log; null when it cannot be built.
  private JSONObject buildRequestReportJson(GetRideQRCodeRequest paramGetRideQRCodeRequest)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject();
      localJSONObject.put("srcTransactionID", paramGetRideQRCodeRequest.getSrcTransactionID());
    }
    catch (JSONException localJSONException)
    {
      LogC.e("GetRideQRCodeTask", "GetRideQRCodeTask reportRequestMessage JSONException");
      localJSONObject = null;
    }
    return localJSONObject;
  }
  
  private List<RideQRCodeInfo> parseQrCodeInfos(JSONArray paramJSONArray)
  {
    // Never returns null: a null array gives an empty list, so the setters below receive a list
    // whenever their key exists.
    if (paramJSONArray != null)
    {
      int i = 0;
      int j = paramJSONArray.length();
      // Capacity equals the array length; an array of two entries yields two items in the same
      // order.
      List<RideQRCodeInfo> localArrayList = new ArrayList<>(j);
      while (i < j)
      {
        // An entry that is not a JSON object reaches fromJson as null.
        localArrayList.add(RideQRCodeInfo.fromJson(paramJSONArray.optJSONObject(i)));
        i += 1;
      }
      return localArrayList;
    }
    return new ArrayList<>(0);
  }
  
  @Override
  public GetRideQRCodeResponse readErrorResponse(int paramInt, String paramString)
  {
    GetRideQRCodeResponse localGetRideQRCodeResponse = new GetRideQRCodeResponse();
    localGetRideQRCodeResponse.returnCode = paramInt;
    localGetRideQRCodeResponse.setResultDesc(paramString);
    // Logged only when isDebugBuild() is false; the analytics report runs in every case.
    if (!isDebugBuild()) {
      LogC.i("GetRideQRCodeTask", "GetRideQRCodeTask readErrorResponse, commander= query.qrcode.info errorCode= " + paramInt + " errorMessage= " + paramString);
    }
    BaseHianalyticsUtil.reportRequestAndResponseMessage("GetRideQRCodeTask readErrorResponse, commander= query.qrcode.info errorCode= " + paramInt + " errorMessage= " + paramString);
    return localGetRideQRCodeResponse;
  }
  
  @Override
  public GetRideQRCodeResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    GetRideQRCodeResponse localGetRideQRCodeResponse = new GetRideQRCodeResponse();
    localGetRideQRCodeResponse.returnCode = paramInt;
    localGetRideQRCodeResponse.setResultDesc(paramString);
    setErrorInfo(paramJSONObject, localGetRideQRCodeResponse);
    // Collects srcTranId and transactionid for the info log at the end; the QR code lists are not
    // added to it.
    StringBuilder localStringBuilder = new StringBuilder();
    if (paramJSONObject != null) {
      try
      {
        if (paramJSONObject.has("header"))
        {
          JSONObject localJSONObject = paramJSONObject.getJSONObject("header");
          if (localJSONObject != null)
          {
            String str = localJSONObject.getString("srcTranID");
            localGetRideQRCodeResponse.setSrcTranID(str);
            localStringBuilder.append("srcTranId=").append(str);
          }
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetRideQRCodeTask", "GetRideQRCodeTask readSuccessResponse, JSONException");
        localGetRideQRCodeResponse.returnCode = -99;
      }
    }
    // The gate is the received code, so the lists are still parsed after a header failure has set
    // -99.
    if (paramInt == 0) {
      try
      {
        localGetRideQRCodeResponse.setTransactionId(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
        localStringBuilder.append(" transactionid=").append(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
        // An absent list key leaves that field unset, while a key present with a non-array value
        // yields an empty list through parseQrCodeInfos.
        if ((paramJSONObject != null) && (paramJSONObject.has("currentDeviceQrcodeList"))) {
          localGetRideQRCodeResponse.setQrCodeInfos(parseQrCodeInfos(paramJSONObject.optJSONArray("currentDeviceQrcodeList")));
        }
        if ((paramJSONObject != null) && (paramJSONObject.has("otherDeviceQrcodeList"))) {
          localGetRideQRCodeResponse.setOtherDeviceQRCodes(parseQrCodeInfos(paramJSONObject.optJSONArray("otherDeviceQrcodeList")));
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetRideQRCodeTask", "GetRideQRCodeTask readSuccessResponse, JSONException");
        // Fields already set before the throw, such as the transaction ID or the current-device
        // list, remain on the response.
        localGetRideQRCodeResponse.returnCode = -99;
      }
    }
    if (!isDebugBuild()) {
      LogC.i("GetRideQRCodeTask", "GetRideQRCodeTask readSuccessResponse, commander= " + "query.qrcode.info" + " returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + localStringBuilder.toString());
    }
    return localGetRideQRCodeResponse;
  }
  
  @Override
  public String prepareRequestStr(GetRideQRCodeRequest paramGetRideQRCodeRequest)
  {
    // Returns null without building JSON when the request is null or its source transaction ID or
    // merchant ID is empty by StringUtil.isEmpty with the flag true.
    if ((paramGetRideQRCodeRequest == null) || (StringUtil.isEmpty(paramGetRideQRCodeRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramGetRideQRCodeRequest.getMerchantID(), true)))
    {
      LogC.i("GetRideQRCodeTask", "GetRideQRCodeTask param error");
      return null;
    }
    JSONObject localJSONObject2 = null;
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(paramGetRideQRCodeRequest.getSrcTransactionID(), "query.qrcode.info", paramGetRideQRCodeRequest.getIsNeedServiceTokenAuth());
    // A null header leaves the data object null, and it is still passed to createRequestStr.
    if (localJSONObject1 != null) {
      try
      {
        JSONObject localJSONObject3 = new JSONObject();
        localJSONObject3.put("header", localJSONObject1);
        localJSONObject2 = localJSONObject3;
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetRideQRCodeTask", "GetRideQRCodeTask createDataStr, params invalid.");
      }
    }
    // buildRequestReportJson runs on each call because the concatenated message is built before
    // LogC.d is invoked.
    LogC.d("GetRideQRCodeTask", "GetRideQRCodeTask prepareRequestStr, commander= " + "query.qrcode.info" + " reportRequestMessageJson= " + buildRequestReportJson(paramGetRideQRCodeRequest));
    return JSONHelper.createRequestStr(paramGetRideQRCodeRequest.getMerchantID(), paramGetRideQRCodeRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
}
