package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.server.request.GetPassTokenRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for "get.pass.token": asks for the pass token of one pass serial. sn, deviceId, deviceType
 * and keepFlag are sent only when not empty.
 */
public class GetPassTokenTask extends BaseWalletTask<GetPassTokenResponse, GetPassTokenRequest> {
    private static final String LOG_TAG = "GetPassTokenTask";

    public GetPassTokenTask(Context context, String url) {
        super(context, url);
    }

    private static void putIfNotEmpty(JSONObject object, String key, String value) throws JSONException {
        if (!StringUtil.isEmpty(value, true)) {
            object.put(key, value);
        }
    }

    private JSONObject buildRequestBody(JSONObject headerObject, GetPassTokenRequest request) {
        if (headerObject == null) {
            LogC.e(LOG_TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerObject);
            putIfNotEmpty(dataObject, "sn", request.getSn());
            putIfNotEmpty(dataObject, "deviceId", request.getDeviceId());
            putIfNotEmpty(dataObject, "deviceType", request.getDeviceType());
            putIfNotEmpty(dataObject, "keepFlag", request.getKeepFlag());
        } catch (JSONException e) {
            LogC.e(LOG_TAG, " createDataStr parse json error: JSONException", true);
        }
        return dataObject;
    }

    @Override
    protected String prepareRequestStr(GetPassTokenRequest request) {
        JSONObject headerObject = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "get.pass.token",
                request.getIsNeedServiceTokenAuth());
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(),
                buildRequestBody(headerObject, request), mContext);
    }

    /**
     * deviceId, pushToken and transactionId are copied only when not empty; newCreatedFlag always.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) {
        if (!(response instanceof GetPassTokenResponse)) {
            LogC.e(LOG_TAG, "response instanceof GetPassTokenResponse is false", false);
            return;
        }
        GetPassTokenResponse tokenResponse = (GetPassTokenResponse) response;
        String deviceId = jsonObject.optString("deviceId");
        if (!StringUtil.isEmpty(deviceId, false)) {
            tokenResponse.setDeviceId(deviceId);
        }
        String pushToken = jsonObject.optString("pushToken");
        if (!StringUtil.isEmpty(pushToken, false)) {
            tokenResponse.setPushToken(pushToken);
        }
        String transactionId = jsonObject.optString("transactionId");
        if (!StringUtil.isEmpty(transactionId, false)) {
            tokenResponse.setTransactionId(transactionId);
        }
        tokenResponse.setNewCreatedFlag(jsonObject.optBoolean("newCreatedFlag"));
    }

    @Override
    protected GetPassTokenResponse readSuccessResponse(String responseStr) {
        GetPassTokenResponse response = new GetPassTokenResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    /**
     * -3 becomes 1; every other code is kept as given.
     */
    @Override
    protected GetPassTokenResponse readErrorResponse(int code) {
        LogC.i(LOG_TAG, "readErrorResponse errorCode is " + code, false);
        GetPassTokenResponse response = new GetPassTokenResponse();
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
