/*
 * Asks the wallet server to load a service-provider pass under the operation name
 * "load.sp.pass.info" and wraps the reply in a LoadPassTrusteeshipResponse. prepareRequestStr
 * creates the JSONHelper header, and createDataStr nests all pass fields inside a "passInfo"
 * object next to that header. JSONHelper.prepareRequestStr then packages the body with the
 * merchant ID and RSA key index. The reply side copies only returnDesc; error codes are remapped
 * the same way as in the sibling delete and query tasks.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.request.LoadPassTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadPassTrusteeshipTask
        extends BaseWalletTask<LoadPassTrusteeshipResponse, LoadPassTrusteeshipRequest> {
  public static final String LOG_TAG = "LoadPassTrusteeshipTask";

  public static final String OPERATION_NAME = "load.sp.pass.info";

  public LoadPassTrusteeshipTask(Context context, String url) {
    super(context, url);
  }

  /**
   * Returns null when the header is null; otherwise returns the header plus a passInfo object
   * built from the request's non-empty fields.
   */
  public final JSONObject createDataStr(JSONObject headerObject, LoadPassTrusteeshipRequest request) {
    JSONObject dataObject = null;
    if (headerObject == null) {
      LogC.errorWithFlagRaw("LoadPassTrusteeshipTask", " createDataStr, headerObject is null.", false);
    } else {
      try {
        dataObject = new JSONObject();
        dataObject.put("header", headerObject);
        // passInfo is attached only after every field is written, so a JSONException leaves a body
        // with the header and no passInfo.
        JSONObject passInfoObject = new JSONObject();
        if (!StringUtil.isEmpty(request.getCardType(), true))
          passInfoObject.put("cardType", request.getCardType());
        // status is written unconditionally, even when the request never set it.
        passInfoObject.put("status", request.getStatus());
        if (!StringUtil.isEmpty(request.getPassTypeIdentifier(), true))
          passInfoObject.put("passTypeIdentifier", request.getPassTypeIdentifier());
        if (!StringUtil.isEmpty(request.getOutServId(), true))
          passInfoObject.put("outServId", request.getOutServId());
        // relationship passes are sent without a serial number
        if ((!StringUtil.isEmpty(request.getSerialNumber(), true)) && (!"hwpass.aid.pass.relationship".equals(request.getPassTypeIdentifier())))
          passInfoObject.put("serialNumber", request.getSerialNumber());
        if (!StringUtil.isEmpty(request.getNewSerialNumber(), true))
          passInfoObject.put("newSerialNumber", request.getNewSerialNumber());
        // distType is sent only for the "customer-card" card type, whatever its value. For
        // example, a request with cardType "coupon" carries no distType.
        if ("customer-card".equals(request.getCardType()))
          passInfoObject.put("distType", request.getDistType());
        // distCardNo goes back to the emptiness test that ignores card type.
        if (!StringUtil.isEmpty(request.getDistCardNo(), true))
          passInfoObject.put("distCardNo", request.getDistCardNo());
        if (!StringUtil.isEmpty(request.getAuthorizationToken(), true))
          passInfoObject.put("authorizationToken", request.getAuthorizationToken());
        // The value goes out under the key "webServiceURL", with a different case from the getter
        // name.
        if (!StringUtil.isEmpty(request.getWebServiceUrl(), true))
          passInfoObject.put("webServiceURL", request.getWebServiceUrl());
        if (!StringUtil.isEmpty(request.getExtInfo(), true))
          passInfoObject.put("extInfo", request.getExtInfo());
        if (!StringUtil.isEmpty(request.getEncryptExtInfo(), true))
          passInfoObject.put("encryptExtInfo", request.getEncryptExtInfo());
        if (!StringUtil.isEmpty(request.getHagInfo(), true))
          passInfoObject.put("hagInfo", request.getHagInfo());
        // The four pass-data and encryption fields use StringUtil.isNullOrEmpty rather than
        // isEmpty with a flag, so their emptiness rule can differ from the other fields.
        if (!StringUtil.isNullOrEmpty(request.getPassData()))
          passInfoObject.put("passData", request.getPassData());
        if (!StringUtil.isNullOrEmpty(request.getEncryptPassData()))
          passInfoObject.put("encryptPassData", request.getEncryptPassData());
        if (!StringUtil.isNullOrEmpty(request.getEncryptIv()))
          passInfoObject.put("encryptIv", request.getEncryptIv());
        if (!StringUtil.isNullOrEmpty(request.getEncryptAlgorithm()))
          passInfoObject.put("encryptAlgorithm", request.getEncryptAlgorithm());
        // The three device fields are optional here, unlike deviceType in the delete task.
        if (!StringUtil.isEmpty(request.getDeviceId(), true))
          passInfoObject.put("deviceId", request.getDeviceId());
        if (!StringUtil.isEmpty(request.getDeviceType(), true))
          passInfoObject.put("deviceType", request.getDeviceType());
        if (!StringUtil.isEmpty(request.getDevicePassFlag(), true))
          passInfoObject.put("devicePassFlag", request.getDevicePassFlag());
        dataObject.put("passInfo", passInfoObject);
      } catch (JSONException exception) {
        LogC.errorWithFlagRaw("LoadPassTrusteeshipTask", " createDataStr parse json error: JsonException", true);
      }
    }
    return dataObject;
  }

  @Override
  public String getTag() {
    return "LoadPassTrusteeshipTask";
  }

  @Override
  public int getErrorLogConstant() {
    return 0;
  }

  @Override
  public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject responseObject)
          throws JSONException {
    // Replies of any other response type are only logged.
    if ((baseResponse instanceof LoadPassTrusteeshipResponse)) {
      LoadPassTrusteeshipResponse response = (LoadPassTrusteeshipResponse) baseResponse;
      try {
        // Only returnDesc is read from the reply; any other fields the server returns are not
        // copied.
        if (responseObject.has("returnDesc"))
          response.setReturnDesc(JSONHelper.optString(responseObject, "returnDesc"));
      } catch (JSONException exception) {
        LogC.errorWithFlagRaw("LoadPassTrusteeshipTask", "  readSuccessResponse, JSONException :JSONException ", false);
      }
      return;
    }
    LogC.errorWithFlagRaw("LoadPassTrusteeshipTask", "response instanceof QueryPassTrusteeshipResponse is false", false);
  }

  @Override
  public String prepareRequestStr(LoadPassTrusteeshipRequest request) {
    // Without a request, no header or body is built and null is returned.
    if (request == null) {
      LogC.errorWithFlagRaw("LoadPassTrusteeshipTask", " prepareRequestStr, invalid param", false);
      return null;
    }
    // The operation name must match the server operation; the other trusteeship tasks use their
    // own names.
    JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "load.sp.pass.info", request.getIsNeedServiceTokenAuth());
    JSONObject dataObject = createDataStr(headerObject, request);
    // If the header was null, dataObject is null when it reaches JSONHelper.
    return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
  }

  @Override
  public LoadPassTrusteeshipResponse readErrorResponse(int returnCode) {
    LogC.infoWithFlag("LoadPassTrusteeshipTask", "readErrorResponse errorCode is " + returnCode, false);
    LoadPassTrusteeshipResponse response = new LoadPassTrusteeshipResponse();
    response.returnCode = returnCode;
    // Same mapping as the sibling tasks: -3 becomes 1, -1 and -2 stay, and other codes pass
    // through unchanged.
    if (-1 == returnCode) {
      response.returnCode = -1;
    } else if (-3 == returnCode) {
      response.returnCode = 1;
    } else if (-2 == returnCode) {
      response.returnCode = -2;
    } else {
      LogC.debugWithFlag("LoadPassTrusteeshipTask", "readErrorResponse others", false);
    }
    return response;
  }

  @Override
  public LoadPassTrusteeshipResponse readSuccessResponse(String responseStr) {
    LogC.infoWithFlag("LoadPassTrusteeshipTask", "readSuccessResponse Success", false);
    // The response is populated by the inherited resolveResponse from the raw text.
    LoadPassTrusteeshipResponse response = new LoadPassTrusteeshipResponse();
    resolveResponse(response, responseStr);
    return response;
  }

}
