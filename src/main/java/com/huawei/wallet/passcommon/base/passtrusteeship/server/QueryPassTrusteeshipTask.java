/*
 * Queries the wallet server for the trusteeship passes of a device or card type under the
 * operation name "get.sp.pass.info" and builds a QueryPassTrusteeshipResponse from the reply.
 * prepareRequestStr creates a JSONHelper header, and createDataStr writes the query fields at the
 * top level of the body. JSONHelper then packages the body with the merchant ID and RSA key index.
 * On a successful reply, makeResponseData reads returnDesc, count and the "passList" array,
 * turning each element into a PassTrusteeshipInfo. readErrorResponse remaps failure codes as the
 * sibling tasks do.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.request.QueryPassTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPassTrusteeshipTask
        extends BaseWalletTask<QueryPassTrusteeshipResponse, QueryPassTrusteeshipRequest> {
  public static final String LOG_TAG = "QueryPassTrusteeshipTask";

  public static final String OPERATION_NAME = "get.sp.pass.info";

  public QueryPassTrusteeshipTask(Context context, String url) {
    super(context, url);
  }

  /**
   * Returns null when the header is null. If a put throws, the partly filled object is still
   * returned.
   */
  public final JSONObject createDataStr(JSONObject headerObject, QueryPassTrusteeshipRequest request) {
    JSONObject dataObject = null;
    if (headerObject == null) {
      LogC.errorWithFlagRaw("QueryPassTrusteeshipTask", " createDataStr, headerObject is null.", false);
    } else {
      try {
        dataObject = new JSONObject();
        dataObject.put("header", headerObject);
        if (!StringUtil.isEmpty(request.getPassTypeIdentifier(), true))
          dataObject.put("passTypeIdentifier", "");
        // sn, appType and the device fields are each written only if non-empty.
        if (!StringUtil.isEmpty(request.getSn(), true))
          dataObject.put("sn", request.getSn());
        // cardType is written without an emptiness check.
        dataObject.put("cardType", request.getCardType());
        if (!StringUtil.isEmpty(request.getAppType(), true))
          dataObject.put("appType", request.getAppType());
        if (!StringUtil.isEmpty(request.getDeviceId(), true))
          dataObject.put("deviceId", request.getDeviceId());
        if (!StringUtil.isEmpty(request.getDeviceType(), true))
          dataObject.put("deviceType", request.getDeviceType());
        if (!StringUtil.isEmpty(request.getDevicePassFlag(), true))
          dataObject.put("devicePassFlag", request.getDevicePassFlag());
      } catch (JSONException exception) {
        LogC.errorWithFlagRaw("QueryPassTrusteeshipTask", " createDataStr parse json error: JsonException", true);
      }
    }
    return dataObject;
  }

  @Override
  public String getTag() {
    return "QueryPassTrusteeshipTask";
  }

  @Override
  public int getErrorLogConstant() {
    return 0;
  }

  @Override
  public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject responseObject)
          throws JSONException {
    // Only a QueryPassTrusteeshipResponse is filled; other types are logged and ignored.
    if ((baseResponse instanceof QueryPassTrusteeshipResponse)) {
      QueryPassTrusteeshipResponse response = (QueryPassTrusteeshipResponse) baseResponse;
      try {
        if (responseObject.has("returnDesc"))
          response.setReturnDesc(JSONHelper.optString(responseObject, "returnDesc"));
        // count is copied only when present and is not checked against the list length.
        if (responseObject.has("count"))
          response.setCount(JSONHelper.optInt(responseObject, "count"));
        JSONArray passArray = null;
        // A reply without "passList" returns early, so no pass list is set on the response.
        if (responseObject.has("passList"))
          passArray = responseObject.getJSONArray("passList");
        if (passArray == null) {
          LogC.errorWithFlagRaw("QueryPassTrusteeshipTask", "makeResponseData,jsonArray == null ", false);
          return;
        }
        int length = passArray.length();
        List<PassTrusteeshipInfo> infoList = new ArrayList<>();
        // Walks the array in order, so the result list keeps the server's order.
        for (int index = 0; index < length; index++) {
          JSONObject passObject = passArray.getJSONObject(index);
          // Stops at the first null element, but the entries read before it are still stored. For
          // example, three elements with the second null give a list of one.
          if (passObject == null) {
            LogC.errorWithFlagRaw("QueryPassTrusteeshipTask", "makeResponseData,dicObject == null ", false);
            break;
          }
          // Each field is read with JSONHelper's opt methods, so a missing key does not abort the
          // entry.
          PassTrusteeshipInfo info = new PassTrusteeshipInfo();
          info.setSn(JSONHelper.optString(passObject, "sn"));
          info.setPassTypeIdentifier(JSONHelper.optString(passObject, "passTypeIdentifier"));
          info.setSerialNumber(JSONHelper.optString(passObject, "serialNumber"));
          info.setNewSerialNumber(JSONHelper.optString(passObject, "newSerialNumber"));
          info.setAuthorizationToken(JSONHelper.optString(passObject, "authorizationToken"));
          // The key is "webServiceURL", matching what the load task sends.
          info.setWebServiceUrl(JSONHelper.optString(passObject, "webServiceURL"));
          info.setExtInfo(JSONHelper.optString(passObject, "extInfo"));
          info.setStatus(JSONHelper.optString(passObject, "status"));
          // distType is read as an int; every other field is read as a string.
          info.setDistType(JSONHelper.optInt(passObject, "distType"));
          info.setCardType(JSONHelper.optString(passObject, "cardType"));
          info.setDistCardNo(JSONHelper.optString(passObject, "distCardNo"));
          info.setResumeType(JSONHelper.optString(passObject, "resumeType"));
          info.setHagInfo(JSONHelper.optString(passObject, "hagInfo"));
          info.setDeviceId(JSONHelper.optString(passObject, "deviceId"));
          info.setDevicePassFlag(JSONHelper.optString(passObject, "devicePassFlag"));
          infoList.add(info);
        }
        // The list is attached only after the whole loop, so an exception inside the loop stores
        // no list.
        response.setPassTrusteeshipInfos(infoList);
      } catch (JSONException exception) {
        // returnDesc and count set before a failure stay on the response.
        LogC.errorWithFlagRaw("QueryPassTrusteeshipTask", "  readSuccessResponse, JSONException :JSONException ", false);
      }
      return;
    }
    LogC.errorWithFlagRaw("QueryPassTrusteeshipTask", "response instanceof QueryPassTrusteeshipResponse is false", false);
  }

  @Override
  public String prepareRequestStr(QueryPassTrusteeshipRequest request) {
    // A null request logs an error and returns null.
    if (request == null) {
      LogC.errorWithFlagRaw("QueryPassTrusteeshipTask", " prepareRequestStr, invalid param", false);
      return null;
    }
    // The header carries the transaction ID, the token-auth flag and this task's operation name.
    JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "get.sp.pass.info", request.getIsNeedServiceTokenAuth());
    JSONObject dataObject = createDataStr(headerObject, request);
    return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
  }

  @Override
  public QueryPassTrusteeshipResponse readErrorResponse(int returnCode) {
    LogC.infoWithFlag("QueryPassTrusteeshipTask", "readErrorResponse errorCode is " + returnCode, false);
    QueryPassTrusteeshipResponse response = new QueryPassTrusteeshipResponse();
    response.returnCode = returnCode;
    // -1 and -2 are kept, -3 is turned into 1, and other codes stay as received.
    if (-1 == returnCode) {
      response.returnCode = -1;
    } else if (-3 == returnCode) {
      response.returnCode = 1;
    } else if (-2 == returnCode) {
      response.returnCode = -2;
    } else {
      // Unlike the sibling tasks, unmapped codes are logged at info level here.
      LogC.infoWithFlag("QueryPassTrusteeshipTask", "readErrorResponse others", false);
    }
    return response;
  }

  @Override
  public QueryPassTrusteeshipResponse readSuccessResponse(String responseStr) {
    LogC.infoWithFlag("QueryPassTrusteeshipTask", "readSuccessResponse Success", false);
    // resolveResponse fills this new object from the raw reply string.
    QueryPassTrusteeshipResponse response = new QueryPassTrusteeshipResponse();
    resolveResponse(response, responseStr);
    return response;
  }

}
