package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.server.request.LoadPassTrusteeshipRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for "load.sp.pass.info": uploads (status 0) or removes a trusteeship record. The pass fields
 * go under passInfo; empty strings are left out, status and distType are always sent.
 */
public class LoadPassTrusteeshipTask extends BaseWalletTask<LoadPassTrusteeshipResponse, LoadPassTrusteeshipRequest> {
    private static final String LOG_TAG = "LoadPassTrusteeshipTask";

    public LoadPassTrusteeshipTask(Context context, String url) {
        super(context, url);
    }

    private static void putIfNotEmpty(JSONObject object, String key, String value) throws JSONException {
        if (!StringUtil.isEmpty(value, true)) {
            object.put(key, value);
        }
    }

    private JSONObject buildRequestBody(JSONObject headerObject, LoadPassTrusteeshipRequest request) {
        if (headerObject == null) {
            LogC.e(LOG_TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerObject);
            JSONObject passInfoObject = new JSONObject();
            putIfNotEmpty(passInfoObject, "cardType", request.getCardType());
            passInfoObject.put("status", request.getStatus());
            putIfNotEmpty(passInfoObject, "passTypeIdentifier", request.getPassTypeIdentifier());
            putIfNotEmpty(passInfoObject, "serialNumber", request.getSerialNumber());
            putIfNotEmpty(passInfoObject, "outServId", request.getOutServId());
            passInfoObject.put("distType", request.getDistType());
            putIfNotEmpty(passInfoObject, "distCardNo", request.getDistCardNo());
            putIfNotEmpty(passInfoObject, "authorizationToken", request.getAuthorizationToken());
            putIfNotEmpty(passInfoObject, "webServiceURL", request.getWebServiceURL());
            putIfNotEmpty(passInfoObject, "extInfo", request.getExtInfo());
            putIfNotEmpty(passInfoObject, "hagInfo", request.getHagInfo());
            putIfNotEmpty(passInfoObject, "passData", request.getPassData());
            putIfNotEmpty(passInfoObject, "sn", request.getSn());
            putIfNotEmpty(passInfoObject, "deviceId", request.getDeviceId());
            putIfNotEmpty(passInfoObject, "deviceType", request.getDeviceType());
            dataObject.put("passInfo", passInfoObject);
        } catch (JSONException e) {
            LogC.e(LOG_TAG, " createDataStr parse json error: JSONException", true);
        }
        return dataObject;
    }

    @Override
    protected String prepareRequestStr(LoadPassTrusteeshipRequest request) {
        JSONObject headerObject = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "load.sp.pass.info",
                request.getIsNeedServiceTokenAuth());
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(),
                buildRequestBody(headerObject, request), mContext);
    }

    /**
     * Only returnDesc is read from a successful body.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) {
        if (response instanceof LoadPassTrusteeshipResponse && jsonObject.has("returnDesc")) {
            ((LoadPassTrusteeshipResponse) response).setReturnDesc(jsonObject.optString("returnDesc"));
        }
    }

    @Override
    protected LoadPassTrusteeshipResponse readSuccessResponse(String responseStr) {
        LoadPassTrusteeshipResponse response = new LoadPassTrusteeshipResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    /**
     * -3 becomes 1; every other code is kept as given.
     */
    @Override
    protected LoadPassTrusteeshipResponse readErrorResponse(int code) {
        LogC.i(LOG_TAG, "readErrorResponse errorCode is " + code, false);
        LoadPassTrusteeshipResponse response = new LoadPassTrusteeshipResponse();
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
