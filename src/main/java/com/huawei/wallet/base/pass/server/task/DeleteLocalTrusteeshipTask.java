package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.server.request.DeleteLocalTrusteeshipRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.DeleteLocalTrusteeshipResponse;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for "report.local.pass.oper": uploads (status 0) or removes a trusteeship record. The pass fields
 * go under passInfo; empty strings are left out, status and distType are always sent.
 */
public class DeleteLocalTrusteeshipTask extends BaseWalletTask<DeleteLocalTrusteeshipResponse, DeleteLocalTrusteeshipRequest> {
    private static final String LOG_TAG = "DeleteLocalTrusteeshipTask";

    public DeleteLocalTrusteeshipTask(Context context, String url) {
        super(context, url);
    }

    private static void putIfNotEmpty(JSONObject object, String key, String value) throws JSONException {
        if (!StringUtil.isEmpty(value, true)) {
            object.put(key, value);
        }
    }

    private JSONObject buildRequestBody(JSONObject headerObject, DeleteLocalTrusteeshipRequest request) {
        if (headerObject == null) {
            LogC.e(LOG_TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerObject);
            putIfNotEmpty(dataObject, "sn", request.getSn());
            putIfNotEmpty(dataObject, "passType", request.getPassType());
            putIfNotEmpty(dataObject, "passNumber", request.getPassNumber());
            putIfNotEmpty(dataObject, "deviceId", request.getDeviceId());
            dataObject.put("deviceType", request.getDeviceType());
            dataObject.put("operType", request.getOperType());
        } catch (JSONException e) {
            LogC.e(LOG_TAG, " createDataStr parse json error: JSONException", true);
        }
        return dataObject;
    }

    @Override
    protected String prepareRequestStr(DeleteLocalTrusteeshipRequest request) {
        JSONObject headerObject = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "report.local.pass.oper",
                request.getIsNeedServiceTokenAuth());
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(),
                buildRequestBody(headerObject, request), mContext);
    }

    /**
     * Only returnDesc is read from a successful body.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) {
        if (response instanceof DeleteLocalTrusteeshipResponse && jsonObject.has("returnDesc")) {
            ((DeleteLocalTrusteeshipResponse) response).setReturnDesc(jsonObject.optString("returnDesc"));
        }
    }

    @Override
    protected DeleteLocalTrusteeshipResponse readSuccessResponse(String responseStr) {
        DeleteLocalTrusteeshipResponse response = new DeleteLocalTrusteeshipResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    /**
     * -3 becomes 1; every other code is kept as given.
     */
    @Override
    protected DeleteLocalTrusteeshipResponse readErrorResponse(int code) {
        LogC.i(LOG_TAG, "readErrorResponse errorCode is " + code, false);
        DeleteLocalTrusteeshipResponse response = new DeleteLocalTrusteeshipResponse();
        response.returnCode = code == -3 ? 1 : code;
        return response;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
