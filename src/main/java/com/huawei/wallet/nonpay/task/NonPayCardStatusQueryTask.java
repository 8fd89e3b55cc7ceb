/*
 * Asks the server under "app.get.list.card" for the non-pay cards tied to a device and turns the
 * reply into a NonPayCardStatusQueryResponse. prepareRequestStr validates the request and builds a
 * header, buildDataStr adds the device and query options, and JSONHelper.prepareRequestStr forms
 * the final string. For a code of 0, readSuccessResponse reads the reply's count, error info and
 * card array, and calls parseCardInfo once for each card object. Any other code returns only the
 * code.
 */
package com.huawei.wallet.nonpay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nonpay.model.NonPayCardInfo;
import com.huawei.wallet.nonpay.model.NonPayErrorInfo;
import com.huawei.wallet.nonpay.request.NonPayCardStatusQueryRequest;
import com.huawei.wallet.nonpay.response.NonPayCardStatusQueryResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonPayCardStatusQueryTask
  extends HttpConnTask<NonPayCardStatusQueryResponse, NonPayCardStatusQueryRequest>
{
  public static final String TAG = "NonPayCardStatusQueryTask";
  
  public NonPayCardStatusQueryTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  /**
   * Each reply key feeds the setter written beside it, and the keys and setter names differ, so
   * trace a field by its key, not by the setter name. The last three keys are read only when
   * present, so a missing one leaves that property as the new object had it. A JSONException gives
   * null, and the caller skips null results.
   */
  public final NonPayCardInfo parseCardInfo(JSONObject paramJSONObject)
  {
    NonPayCardInfo localNonPayCardInfo;
    try
    {
      localNonPayCardInfo = new NonPayCardInfo();
      localNonPayCardInfo.setCardType(JSONHelper.optString(paramJSONObject, "status"));
      localNonPayCardInfo.setCardNo(JSONHelper.optString(paramJSONObject, "cardRefId"));
      localNonPayCardInfo.setCardExpiry(JSONHelper.optString(paramJSONObject, "virtualCardRefId"));
      localNonPayCardInfo.setCardBrand(JSONHelper.optString(paramJSONObject, "cardType"));
      localNonPayCardInfo.setCardAlias(JSONHelper.optString(paramJSONObject, "lastDigits"));
      localNonPayCardInfo.setCardHolderName(JSONHelper.optString(paramJSONObject, "lastmodified"));
      localNonPayCardInfo.setCardImageUrl(JSONHelper.optString(paramJSONObject, "productId"));
      localNonPayCardInfo.setCardStatus(JSONHelper.optString(paramJSONObject, "issuerid"));
      localNonPayCardInfo.setCardColor(JSONHelper.optString(paramJSONObject, "createtime"));
      localNonPayCardInfo.setCardStyle(JSONHelper.optString(paramJSONObject, "reserved"));
      localNonPayCardInfo.setIssuerName(JSONHelper.optString(paramJSONObject, "cardCategory"));
      localNonPayCardInfo.setCardValidity(JSONHelper.optString(paramJSONObject, "virtualCardNum"));
      // This one key is read as a boolean through JSONHelper.optBoolean, while every other key
      // goes through optString.
      localNonPayCardInfo.setCardFullNoFlag(JSONHelper.optBoolean(paramJSONObject, "cardFullNoFlag"));
      localNonPayCardInfo.setCardSerialNo(JSONHelper.optString(paramJSONObject, "cardNumber"));
      if (paramJSONObject.has("bindType")) {
        localNonPayCardInfo.setCardDisplayNo(JSONHelper.optString(paramJSONObject, "bindType"));
      }
      if (paramJSONObject.has("cardName")) {
        localNonPayCardInfo.setCardTag(JSONHelper.optString(paramJSONObject, "cardName"));
      }
      if (paramJSONObject.has("nativeCard")) {
        localNonPayCardInfo.setCardArtUrl(JSONHelper.optString(paramJSONObject, "nativeCard"));
      }
      return localNonPayCardInfo;
    }
    catch (JSONException localJSONException)
    {
      LogC.errorWithFlagRaw(  "NonPayCardStatusQueryTask", "createCardItemFromJson JSONException : ", false);
      localNonPayCardInfo = null;
    }
    return localNonPayCardInfo;
  }
  
  /**
   * A null header gives null. deviceId and deviceType are sent together only when the device ID is
   * non-empty, so a blank ID leaves both out. queryCombination is always sent. queryCardInfoFlags
   * is sent only when the card type list is non-null, as a JSON array of its elements in list
   * order. For example, types [A, B] become "queryCardInfoFlags":[A,B].
   */
  public final JSONObject buildDataStr(JSONObject paramJSONObject, NonPayCardStatusQueryRequest paramNonPayCardStatusQueryRequest)
  {
    if (paramJSONObject == null) {
      return null;
    }
    LogC.debugWithFlag( "NonPayCardStatusQueryTask", "createDataStr headerStr : " + paramJSONObject.toString(), true);
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("header", paramJSONObject);
      if (!StringUtil.isEmpty(paramNonPayCardStatusQueryRequest.getDeviceId(), true))
      {
        localJSONObject.put("deviceId", paramNonPayCardStatusQueryRequest.getDeviceId());
        localJSONObject.put("deviceType", paramNonPayCardStatusQueryRequest.getDeviceType());
      }
      localJSONObject.put("queryCombination", paramNonPayCardStatusQueryRequest.isQueryCombination());
      if (paramNonPayCardStatusQueryRequest.getCardTypes() != null) {
        localJSONObject.put("queryCardInfoFlags", new JSONArray(paramNonPayCardStatusQueryRequest.getCardTypes().toArray()));
      }
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.errorWithFlagRaw(  "NonPayCardStatusQueryTask", "createDataStr, params invalid.", false);
    }
    return null;
  }
  
  @Override
  public String prepareRequestStr(NonPayCardStatusQueryRequest paramNonPayCardStatusQueryRequest)
  {
    // The transaction ID and the merchant ID must both be non-empty. A null request, or either
    // value empty, returns null before any header is built.
    if ((paramNonPayCardStatusQueryRequest == null) || (StringUtil.isEmpty(paramNonPayCardStatusQueryRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramNonPayCardStatusQueryRequest.getMerchantID(), true)))
    {
      LogC.debugWithFlag( "NonPayCardStatusQueryTask", "prepareRequestStr, params invalid.", false);
      return null;
    }
    JSONObject localJSONObject = buildDataStr(JSONHelper.createHeaderObject(paramNonPayCardStatusQueryRequest.getSrcTransactionID(), "app.get.list.card", paramNonPayCardStatusQueryRequest.getIsNeedServiceTokenAuth()), paramNonPayCardStatusQueryRequest);
    return JSONHelper.prepareRequestStr(paramNonPayCardStatusQueryRequest.getMerchantID(), paramNonPayCardStatusQueryRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
  }
  
  @Override
  public NonPayCardStatusQueryResponse readErrorResponse(int paramInt, String paramString)
  {
    // Only the code and the message are kept, and no error info is attached on this path.
    NonPayCardStatusQueryResponse localNonPayCardStatusQueryResponse = new NonPayCardStatusQueryResponse();
    localNonPayCardStatusQueryResponse.returnCode = paramInt;
    localNonPayCardStatusQueryResponse.setResultDesc(paramString);
    return localNonPayCardStatusQueryResponse;
  }
  
  @Override
  public NonPayCardStatusQueryResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    NonPayCardStatusQueryResponse localNonPayCardStatusQueryResponse = new NonPayCardStatusQueryResponse();
    localNonPayCardStatusQueryResponse.returnCode = paramInt;
    // Any code other than 0 skips all parsing, so that response carries only its return code and
    // no description.
    if (paramInt == 0)
    {
      try
      {
        // count is read with optInt and only when the key exists, so a missing key leaves the
        // response's default.
        if (paramJSONObject.has("count")) {
          localNonPayCardStatusQueryResponse.setTimestamp(JSONHelper.optInt(paramJSONObject, "count"));
        }
        if (paramJSONObject.has("errorInfo"))
        {
          // getJSONObject throws JSONException when the value is not an object. That lands in the
          // catch below and marks the whole response -99. Each error field is copied under the
          // pairing written here.
          JSONObject localErrorObject = paramJSONObject.getJSONObject("errorInfo");
          if (localErrorObject != null)
          {
            NonPayErrorInfo localNonPayErrorInfo = new NonPayErrorInfo();
            localNonPayErrorInfo.setErrorCode(JSONHelper.optString(localErrorObject, "code"));
            localNonPayErrorInfo.setErrorDetail(JSONHelper.optString(localErrorObject, "displayOverview"));
            localNonPayErrorInfo.setErrorMessage(JSONHelper.optString(localErrorObject, "displayDetail"));
            localNonPayErrorInfo.setErrorTitle(JSONHelper.optString(localErrorObject, "suggestion"));
            localNonPayErrorInfo.setErrorSolution(JSONHelper.optString(localErrorObject, "isSupportRetry"));
            localNonPayCardStatusQueryResponse.setErrorInfo(localNonPayErrorInfo);
          }
        }
        JSONArray localJSONArray;
        // A missing "cards" key leaves the card list unset, while a present key gives a fresh list
        // even when the array is empty. For example, "cards":[] gives an empty list, and with no
        // key setCardInfoList is never called.
        if (paramJSONObject.has("cards")) {
          localJSONArray = paramJSONObject.getJSONArray("cards");
        } else {
          localJSONArray = null;
        }
        if (localJSONArray != null)
        {
          localNonPayCardStatusQueryResponse.setCardInfoList(new ArrayList());
          int i = 0;
          while (i < localJSONArray.length())
          {
            // An element that is not an object throws and ends the loop through the catch. Cards
            // added before it stay in the list, and the return code becomes -99. Cards for which
            // parseCardInfo returns null are skipped rather than added.
            JSONObject localCardObject = localJSONArray.getJSONObject(i);
            NonPayCardInfo localNonPayCardInfo = null;
            if (localCardObject != null) {
              localNonPayCardInfo = parseCardInfo(localCardObject);
            }
            if (localNonPayCardInfo != null) {
              localNonPayCardStatusQueryResponse.getCardInfoList().add(localNonPayCardInfo);
            }
            i += 1;
          }
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.errorWithFlagRaw( "NonPayCardStatusQueryTask", "readSuccessResponse, JSONException : ", false);
        // Any JSONException during parsing turns the success code 0 into -99, but fields set
        // before the failure remain.
        localNonPayCardStatusQueryResponse.returnCode = -99;
      }
    }
    return localNonPayCardStatusQueryResponse;
  }
}
