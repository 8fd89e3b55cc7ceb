/*
 * Sends the "get.cardstore.module" command for an applet AID and maps the reply's pass and origin
 * fields into a QueryCardstoreModuleResponse. prepareRequestStr checks the request and makes a
 * header with JSONHelper.createHeaderStr. The request wraps that header via createRequestData, and
 * JSONHelper.createRequestStr produces the final string from the merchant ID, the RSA key index
 * and the inherited mContext. Both read methods start the response from the server's return code
 * and description. readSuccessResponse then parses six string fields, sets -99, or defers to
 * setErrorInfo.
 */
package com.huawei.wallet.base.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.base.whitecard.server.request.QueryCardstoreModuleRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryCardstoreModuleResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardstoreModuleTask extends HttpConnTask<QueryCardstoreModuleResponse, QueryCardstoreModuleRequest>
{
  private static final String logTag = QueryCardstoreModuleTask.class
    .getSimpleName();
  
  public QueryCardstoreModuleTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  public String prepareRequestStr(QueryCardstoreModuleRequest paramQueryCardstoreModuleRequest)
  {
    // Only the transaction ID, merchant ID and applet AID are required. A null request, or any of
    // these fields empty, returns null.
    if ((paramQueryCardstoreModuleRequest == null) || (StringUtil.isEmpty(paramQueryCardstoreModuleRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramQueryCardstoreModuleRequest.getMerchantID(), true)) || (StringUtil.isEmpty(paramQueryCardstoreModuleRequest.getAppletAid(), true)))
    {
      LogC.e(logTag, "QueryCardstoreModuleTask prepareRequestStr, invalid param");
      return null;
    }
    String str = paramQueryCardstoreModuleRequest.getSrcTransactionID();
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(str, "get.cardstore.module", paramQueryCardstoreModuleRequest.getIsNeedServiceTokenAuth());
    JSONObject localJSONObject2 = paramQueryCardstoreModuleRequest.createRequestData(localJSONObject1);
    return JSONHelper.createRequestStr(paramQueryCardstoreModuleRequest.getMerchantID(), paramQueryCardstoreModuleRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
  
  public QueryCardstoreModuleResponse readErrorResponse(int paramInt, String paramString)
  {
    QueryCardstoreModuleResponse localQueryCardstoreModuleResponse = new QueryCardstoreModuleResponse();
    localQueryCardstoreModuleResponse.returnCode = paramInt;
    localQueryCardstoreModuleResponse.setResultDesc(paramString);
    return localQueryCardstoreModuleResponse;
  }
  
  public QueryCardstoreModuleResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    QueryCardstoreModuleResponse localQueryCardstoreModuleResponse = new QueryCardstoreModuleResponse();
    localQueryCardstoreModuleResponse.returnCode = paramInt;
    localQueryCardstoreModuleResponse.setResultDesc(paramString);
    // Code 0 with a null body becomes -99. A non-zero code passes whatever body arrived to
    // setErrorInfo.
    if (paramInt == 0) {
      if (paramJSONObject != null) {
        try
        {
          String str1 = JSONHelper.getStringValue(paramJSONObject, "passTypeIdentifier");
          String str2 = JSONHelper.getStringValue(paramJSONObject, "passNumber");
          // JSON keys are case-sensitive, so this read matches only "PassToken" with a capital P.
          String str3 = JSONHelper.getStringValue(paramJSONObject, "PassToken");
          String str4 = JSONHelper.getStringValue(paramJSONObject, "webServiceURL");
          String str5 = JSONHelper.getStringValue(paramJSONObject, "originPassTypeIdentifier");
          String str6 = JSONHelper.getStringValue(paramJSONObject, "originSerialNumber");
          // Setters run only for non-null values, so other fields keep their defaults. All six
          // reads happen before any setter, so a JSONException on any read sets -99 and copies
          // none of the values read before it.
          if (str1 != null) {
            localQueryCardstoreModuleResponse.setPassTypeIdentifier(str1);
          }
          if (str2 != null) {
            localQueryCardstoreModuleResponse.setPassNumber(str2);
          }
          if (str3 != null) {
            localQueryCardstoreModuleResponse.setPassToken(str3);
          }
          if (str4 != null) {
            localQueryCardstoreModuleResponse.setWebServiceURL(str4);
          }
          if (str5 != null) {
            localQueryCardstoreModuleResponse.setOriginPassTypeIdentifier(str5);
          }
          if (str6 != null) {
            localQueryCardstoreModuleResponse.setOriginSerialNumber(str6);
          }
        }
        catch (JSONException localJSONException)
        {
          localQueryCardstoreModuleResponse.returnCode = -99;
          LogC.e(logTag, "QueryCardstoreModuleTask readSuccessResponse, JSONException");
        }
      } else {
        localQueryCardstoreModuleResponse.returnCode = -99;
      }
    } else {
      setErrorInfo(paramJSONObject, localQueryCardstoreModuleResponse);
    }
    return localQueryCardstoreModuleResponse;
  }
}
