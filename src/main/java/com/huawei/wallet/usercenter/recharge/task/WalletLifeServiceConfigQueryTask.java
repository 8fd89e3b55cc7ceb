/*
 * Queries the server for wallet life-service configuration for a given business and feature, and
 * turns the reply into a WalletLifeServiceConfigQueryResponse. prepareRequestStr joins a
 * JSONHelper header with the business and feature fields added in buildRequestJson.
 * readSuccessResponse hands the reply to the resolveResponse inherited from BasePassCardTask.
 * makeResponseData maps the config entry with Gson into a WalletLifeServiceConfigBean.
 * readErrorResponse returns a response holding only the error code.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.model.WalletLifeServiceConfigBean;
import com.huawei.wallet.usercenter.recharge.request.WalletLifeServiceConfigQueryRequest;
import com.huawei.wallet.usercenter.recharge.response.WalletLifeServiceConfigQueryResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletLifeServiceConfigQueryTask extends BasePassCardTask<WalletLifeServiceConfigQueryResponse, WalletLifeServiceConfigQueryRequest> {
    public static final String TAG = "WalletLifeServiceConfigQueryTask";

    public WalletLifeServiceConfigQueryTask(Context context, String srcTransactionID) {
        super(context, srcTransactionID);
    }

    @Override
    public WalletLifeServiceConfigQueryResponse readSuccessResponse(String responseString) {
        LogC.debug(TAG, "readSuccessResponse responseString：" + responseString, false);
        WalletLifeServiceConfigQueryResponse response = new WalletLifeServiceConfigQueryResponse();
        resolveResponse(response, responseString);
        return response;
    }

    @Override
    public WalletLifeServiceConfigQueryResponse readErrorResponse(int error) {
        WalletLifeServiceConfigQueryResponse response = new WalletLifeServiceConfigQueryResponse();
        // Only the error code is stored, so config stays unset on this path.
        response.returnCode = error;
        // The summary line is written only when the build is not a debug build.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "WalletLifeServiceConfigQueryTask readErrorResponse, commander= api/v1/client/config/query errorCode= " + error);
        }
        return response;
    }

    @Override
    public String prepareRequestStr(WalletLifeServiceConfigQueryRequest request) {
        // A null request produces an empty string in place of a body.
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        // The header holds the transaction ID, the config query path and the token-auth flag, and
        // a null header makes buildRequestJson return null.
        JSONObject dataObject = buildRequestJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "api/v1/client/config/query", request.getIsNeedServiceTokenAuth()), request);
        if (dataObject == null) {
            LogC.error(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return dataObject.toString();
    }

    public final JSONObject buildRequestJson(JSONObject headerObject, WalletLifeServiceConfigQueryRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, "createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", headerObject);
            // JSONObject.put removes the key when the value is null, so a null business or feature
            // is simply absent from the body.
            jsonObject.put("business", request.getBusiness());
            jsonObject.put("feature", request.getFeature());
        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still returned.
            LogC.error(TAG, "createDataStr parse json error:", false);
        }
        return jsonObject;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse request, JSONObject jsonObject) throws JSONException {
        LogC.trace(TAG, "makeResponseData", false);
        // A response of another type is logged and left unchanged.
        if (request instanceof WalletLifeServiceConfigQueryResponse) {
            WalletLifeServiceConfigQueryResponse response = (WalletLifeServiceConfigQueryResponse) request;
            LogC.info(TAG, "request data from the server end");
            LogC.info(TAG, "response code is " + response.getReturnCode());
            LogC.debug(TAG, "jsonObject=" + jsonObject, false);
            Gson gson = new Gson();
            try {
                // optString returns a nested object as its JSON text, which Gson then parses; a
                // missing key leaves config unset, and malformed text throws JsonSyntaxException,
                // which is logged at trace level with config still unset.
                if (jsonObject.has("config")) {
                    WalletLifeServiceConfigBean walletLifeServiceConfigBean = gson.fromJson(jsonObject.optString("config"), WalletLifeServiceConfigBean.class);
                    response.setConfig(walletLifeServiceConfigBean);
                }
            } catch (JsonSyntaxException e) {
                LogC.trace(TAG, "JsonSyntaxException", false);
            }
        } else {
            LogC.error(TAG, "makeResponseData response not instanceof WalletLifeServiceConfigQueryResponse", false);
        }
    }
}
