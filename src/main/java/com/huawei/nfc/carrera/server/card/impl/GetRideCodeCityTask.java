/*
 * Builds the query.qrcode.citylist server request and reads the reply into a GetRideCodeResponse,
 * through the overrides HttpConnTask calls. prepareRequestStr sends a header plus the request's
 * timestamp. readSuccessResponse reads srcTranID from the reply header, then hands off to
 * fillCityInfo, which fills the transaction ID, timestamp and a list of RideCodeInfoItem built
 * from cityInfoList. JSON failures set returnCode to -99. fillCityInfo reads the returnCode left
 * by the header step, so a failed header stops city parsing. A text summary built along the way is
 * logged only outside debug builds.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.GetRideCodeRequest;
import com.huawei.nfc.carrera.server.card.response.GetRideCodeResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRideCodeCityTask
  extends HttpConnTask<GetRideCodeResponse, GetRideCodeRequest>
{
  public GetRideCodeCityTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  // Request summary written to the debug log; null when it cannot be built.
  private JSONObject buildRequestReportJson(GetRideCodeRequest paramGetRideCodeRequest)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject();
      // The summary uses the key timeStamp, as the response parsing does, whereas the request body
      // in prepareRequestStr uses timestamp.
      localJSONObject.put("srcTransactionID", paramGetRideCodeRequest.getSrcTransactionID());
      localJSONObject.put("timeStamp", paramGetRideCodeRequest.getTimestamps());
    }
    catch (JSONException localJSONException)
    {
      LogC.e("GetRideCodeCityTask", "GetRideCodeCityTask reportRequestMessage JSONException");
      localJSONObject = null;
    }
    return localJSONObject;
  }
  
  @Override
  public GetRideCodeResponse readErrorResponse(int paramInt, String paramString)
  {
    GetRideCodeResponse localGetRideCodeResponse = new GetRideCodeResponse();
    localGetRideCodeResponse.returnCode = paramInt;
    localGetRideCodeResponse.setResultDesc(paramString);
    // Logged only when isDebugBuild() is false; the analytics report follows regardless.
    if (!isDebugBuild()) {
      LogC.i("GetRideCodeCityTask", "GetRideCodeCityTask readErrorResponse, commander= query.qrcode.citylist errorCode= " + paramInt + " errorMessage= " + paramString);
    }
    BaseHianalyticsUtil.reportRequestAndResponseMessage("GetRideCodeCityTask readErrorResponse, commander= query.qrcode.citylist errorCode= " + paramInt + " errorMessage= " + paramString);
    return localGetRideCodeResponse;
  }
  
  @Override
  public GetRideCodeResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    GetRideCodeResponse localGetRideCodeResponse = new GetRideCodeResponse();
    localGetRideCodeResponse.returnCode = paramInt;
    localGetRideCodeResponse.setResultDesc(paramString);
    setErrorInfo(paramJSONObject, localGetRideCodeResponse);
    // Created before the header step so fillCityInfo appends to the same text; the final log shows
    // srcTranId followed by transactionid.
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
            localGetRideCodeResponse.setSrcTranID(str);
            localStringBuilder.append("srcTranId=").append(str);
          }
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetRideCodeCityTask", "GetRideCodeCityTask readSuccessResponse, JSONException");
        localGetRideCodeResponse.returnCode = -99;
      }
    }
    // Must follow the header step: with code 0 but a header lacking srcTranID, returnCode is
    // already -99 and no cities are parsed.
    fillCityInfo(localGetRideCodeResponse, paramJSONObject, localStringBuilder);
    if (!isDebugBuild()) {
      LogC.i("GetRideCodeCityTask", "GetRideCodeCityTask readSuccessResponse, commander= " + "query.qrcode.citylist" + " returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + localStringBuilder.toString());
    }
    return localGetRideCodeResponse;
  }
  
  private void fillCityInfo(GetRideCodeResponse paramGetRideCodeResponse, JSONObject paramJSONObject, StringBuilder paramStringBuilder)
  {
    // Any nonzero returnCode, including -99 from the header step, leaves the response without a
    // transaction ID, timestamp or city list.
    if (paramGetRideCodeResponse.returnCode == 0)
    {
      JSONArray localJSONArray = null;
      try
      {
        paramGetRideCodeResponse.setTransactionId(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
        paramStringBuilder.append(" transactionid=").append(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
        paramGetRideCodeResponse.setTimestamps(JSONHelper.getStringValue(paramJSONObject, "timeStamp"));
        // A missing cityInfoList, or one that is not an array so optJSONArray yields null, leaves
        // the city list unset rather than empty.
        if ((paramJSONObject != null) && (paramJSONObject.has("cityInfoList"))) {
          localJSONArray = paramJSONObject.optJSONArray("cityInfoList");
        }
        if (localJSONArray != null)
        {
          int j = localJSONArray.length();
          // Sized to the array length; for a three-entry array the loop calls fromJson three times
          // and the list holds three items in server order.
          List<RideCodeInfoItem> localArrayList = new ArrayList<>(j);
          for (int i = 0; i < j; i++) {
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // to fromJson as it is.
            localArrayList.add(RideCodeInfoItem.fromJson(localJSONArray.optJSONObject(i)));
          }
          paramGetRideCodeResponse.setCodeInfos(localArrayList);
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetRideCodeCityTask", "GetRideCodeCityTask readSuccessResponse, JSONException");
        // A failure partway keeps fields set before it, so the transaction ID stays when the
        // timestamp read throws.
        paramGetRideCodeResponse.returnCode = -99;
      }
    }
  }
  
  @Override
  public String prepareRequestStr(GetRideCodeRequest paramGetRideCodeRequest)
  {
    // A null request, or an empty source transaction ID or merchant ID, returns null before any
    // JSON is built.
    if ((paramGetRideCodeRequest == null) || (StringUtil.isEmpty(paramGetRideCodeRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramGetRideCodeRequest.getMerchantID(), true)))
    {
      LogC.i("GetRideCodeCityTask", "GetRideCodeCityTask param error");
      return null;
    }
    JSONObject localJSONObject2 = null;
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(paramGetRideCodeRequest.getSrcTransactionID(), "query.qrcode.citylist", paramGetRideCodeRequest.getIsNeedServiceTokenAuth());
    // When the header is null the data object stays null, and createRequestStr still receives it.
    if (localJSONObject1 != null) {
      try
      {
        JSONObject localJSONObject3 = new JSONObject();
        localJSONObject3.put("header", localJSONObject1);
        localJSONObject3.put("timestamp", paramGetRideCodeRequest.getTimestamps());
        localJSONObject2 = localJSONObject3;
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetRideCodeCityTask", "GetRideCodeCityTask createDataStr, params invalid.");
      }
    }
    // The summary object is built on every call, since the argument string is evaluated before
    // LogC.d runs.
    LogC.d("GetRideCodeCityTask", "GetRideCodeCityTask prepareRequestStr, commander= " + "query.qrcode.citylist" + " reportRequestMessageJson= " + buildRequestReportJson(paramGetRideCodeRequest));
    return JSONHelper.createRequestStr(paramGetRideCodeRequest.getMerchantID(), paramGetRideCodeRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
}
