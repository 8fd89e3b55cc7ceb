/*
 * Reports a local pass operation to the wallet server under the operation name
 * "report.local.pass.oper" and turns the reply into a DeleteLocalTrusteeshipResponse.
 * prepareRequestStr builds a header through JSONHelper, createDataStr adds the body fields, and
 * JSONHelper then wraps the body with the merchant ID and RSA key index. On success, the raw reply
 * goes to the inherited resolveResponse, and makeResponseData copies returnDesc onto the typed
 * response. On error, readErrorResponse maps the transport code into the response's own code.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.request.DeleteLocalTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.DeleteLocalTrusteeshipResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLocalTrusteeshipTask
        extends BaseWalletTask<DeleteLocalTrusteeshipResponse, DeleteLocalTrusteeshipRequest> {
  public static final String LOG_TAG = "DeleteLocalTrusteeshipTask";

  public static final String OPERATION_NAME = "report.local.pass.oper";

  public DeleteLocalTrusteeshipTask(Context context, String url) {
    super(context, url);
  }

  /**
   * Returns null when there is no header. Each optional string field is written only if
   * StringUtil.isEmpty rejects it. If a put throws, the object built so far is still returned.
   */
  public final JSONObject createDataStr(JSONObject headerObject, DeleteLocalTrusteeshipRequest request) {
    JSONObject dataObject = null;
    if (headerObject == null) {
      LogC.errorWithFlagRaw("DeleteLocalTrusteeshipTask", " createDataStr, headerObject is null.", false);
    } else {
      try {
        dataObject = new JSONObject();
        dataObject.put("header", headerObject);
        if (!StringUtil.isEmpty(request.getSn(), true))
          dataObject.put("sn", request.getSn());
        if (!StringUtil.isEmpty(request.getPassType(), true))
          dataObject.put("passType", request.getPassType());
        if (!StringUtil.isEmpty(request.getPassNumber(), true))
          dataObject.put("passNumber", request.getPassNumber());
        if (!StringUtil.isEmpty(request.getDeviceId(), true))
          dataObject.put("deviceId", request.getDeviceId());
        // deviceType and operType are written without an emptiness check, unlike the fields above.
        dataObject.put("deviceType", request.getDeviceType());
        dataObject.put("operType", request.getOperType());
      } catch (JSONException exception) {
        LogC.errorWithFlagRaw("DeleteLocalTrusteeshipTask", " createDataStr parse json error: JsonException", true);
      }
    }
    return dataObject;
  }

  @Override
  public String getTag() {
    return "DeleteLocalTrusteeshipTask";
  }

  @Override
  public int getErrorLogConstant() {
    return 0;
  }

  @Override
  public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject responseObject)
          throws JSONException {
    // A response of any other type is left untouched and only logged.
    if ((baseResponse instanceof DeleteLocalTrusteeshipResponse)) {
      DeleteLocalTrusteeshipResponse response = (DeleteLocalTrusteeshipResponse) baseResponse;
      try {
        // If returnDesc is absent from the reply, the field keeps its default.
        if (responseObject.has("returnDesc"))
          response.setReturnDesc(JSONHelper.optString(responseObject, "returnDesc"));
      } catch (JSONException exception) {
        LogC.errorWithFlagRaw("DeleteLocalTrusteeshipTask", "  readSuccessResponse, JSONException :JSONException ", false);
      }
      return;
    }
    LogC.errorWithFlagRaw("DeleteLocalTrusteeshipTask", "response instanceof QueryPassTrusteeshipResponse is false", false);
  }

  @Override
  public String prepareRequestStr(DeleteLocalTrusteeshipRequest request) {
    // A null request yields a null request string, and no header is built.
    if (request == null) {
      LogC.errorWithFlagRaw("DeleteLocalTrusteeshipTask", " prepareRequestStr, invalid param", false);
      return null;
    }
    // The header carries the caller's transaction ID, this task's operation name and the
    // token-auth flag.
    JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "report.local.pass.oper", request.getIsNeedServiceTokenAuth());
    JSONObject dataObject = createDataStr(headerObject, request);
    // dataObject is null here if the header could not be built.
    return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
  }

  @Override
  public DeleteLocalTrusteeshipResponse readErrorResponse(int returnCode) {
    LogC.infoWithFlag("DeleteLocalTrusteeshipTask", "readErrorResponse errorCode is " + returnCode, false);
    DeleteLocalTrusteeshipResponse response = new DeleteLocalTrusteeshipResponse();
    response.returnCode = returnCode;
    // -1 and -2 are kept, -3 becomes 1, and any other code stays as passed. For example, -3 gives
    // 1 and 5 gives 5.
    if (-1 == returnCode) {
      response.returnCode = -1;
    } else if (-3 == returnCode) {
      response.returnCode = 1;
    } else if (-2 == returnCode) {
      response.returnCode = -2;
    } else {
      LogC.debugWithFlag("DeleteLocalTrusteeshipTask", "readErrorResponse others", false);
    }
    return response;
  }

  @Override
  public DeleteLocalTrusteeshipResponse readSuccessResponse(String responseStr) {
    LogC.infoWithFlag("DeleteLocalTrusteeshipTask", "readSuccessResponse Success", false);
    // A fresh response is filled from the raw reply text by the inherited resolveResponse.
    DeleteLocalTrusteeshipResponse response = new DeleteLocalTrusteeshipResponse();
    resolveResponse(response, responseStr);
    return response;
  }

}
