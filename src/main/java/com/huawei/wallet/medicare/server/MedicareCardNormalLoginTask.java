/*
 * Sends a login request to the gateway's medicalAccountLogin path and turns the reply into a
 * response holding code, msg, token and encryUserInfo. prepareRequestStr builds the header for
 * that path, has createDataStr add the shared request fields plus action and deviceId, and sets a
 * 10-second client timeout. readSuccessResponse passes the reply text and a fresh response to the
 * inherited resolveResponse, and makeResponseData copies the values out of the parsed reply.
 * readErrorResponse returns code -1 instead.
 */
package com.huawei.wallet.medicare.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardLog;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicareCardNormalLoginTask extends BasePassCardTask<MedicareCardNormalLoginResponse, MedicareCardNormalLoginRequest> {
    public static final String TAG = MedicareCardNormalLoginTask.class.getSimpleName();

    public static final String LOGIN_PATH = "/api/v1/client/medicalAccountLogin";

    public MedicareCardNormalLoginTask(Context mContext, String gateWayServerUrl) {
        super(mContext, gateWayServerUrl);
    }

    /**
     * Requires a non-null request, which the check in prepareRequestStr guarantees. JSONObject.put
     * drops keys whose value is null, so, for example, a request without a deviceId sends no
     * deviceId key.
     */
    public JSONObject createDataStr(JSONObject headerObject, MedicareCardNormalLoginRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null");
            return null;
        }
        JSONObject reqObject = null;
        try {
            reqObject = new JSONObject();
            reqObject.put("header", headerObject);
            reqObject.put("brand", request.getBrand());
            reqObject.put("token", request.getToken());
            reqObject.put("encryUserInfo", request.getEncryUserInfo());
            reqObject.put("passType", request.getPassType());
            reqObject.put("action", request.getAction());
            reqObject.put("deviceId", request.getDeviceId());
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, JSONException");
        }
        return reqObject;
    }

    @Override
    public String prepareRequestStr(MedicareCardNormalLoginRequest taskRequest) {
        // An empty string marks a null request, while null marks a body that could not be built
        // because the header was missing.
        if (taskRequest == null) {
            LogC.logError(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headObject = JSONHelper.createHeaderObject(taskRequest.getSrcTransactionID(), LOGIN_PATH, taskRequest.getIsNeedServiceTokenAuth());
        JSONObject requestBody = createDataStr(headObject, taskRequest);
        if (requestBody == null) {
            return null;
        }
        // A timeout of 10 * 1000 = 10000 ms, applied only when a body was built.
        setClientTimeout(10 * 1000);
        return requestBody.toString();
    }

    @Override
    public MedicareCardNormalLoginResponse readErrorResponse(int retCode) {
        MedicareCardLog.logError(TAG, "readErrorResponse:" + retCode);
        MedicareCardNormalLoginResponse response = new MedicareCardNormalLoginResponse();
        response.setCode(-1);
        response.setMsg("readErrorResponse, invalid format");
        return response;
    }

    @Override
    public MedicareCardNormalLoginResponse readSuccessResponse(String resultStr) {
        MedicareCardNormalLoginResponse response = new MedicareCardNormalLoginResponse();
        resolveResponse(response, resultStr);
        return response;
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
    public void makeResponseData(CardServerBaseResponse cardResponse, JSONObject respObject) {
        // A response of another type is returned untouched, with nothing read from the reply.
        if (!(cardResponse instanceof MedicareCardNormalLoginResponse)) {
            LogC.error(TAG, "makeResponseData type invalid");
            return;
        }
        MedicareCardNormalLoginResponse typedResponse = (MedicareCardNormalLoginResponse) cardResponse;
        try {
            int code = JSONHelper.optInt(respObject, "code");
            typedResponse.setCode(code);
            String msg = JSONHelper.optString(respObject, "msg");
            // msg is kept only when non-empty. code is set even when its key is absent, taking
            // whatever default JSONHelper.optInt returns.
            if (!TextUtils.isEmpty(msg)) {
                typedResponse.setMsg(msg);
            }
            String dataStr = JSONHelper.optString(respObject, "data");
            if (!TextUtils.isEmpty(dataStr)) {
                // data is a JSON string parsed a second time. A parse failure jumps to the catch
                // with code and msg already set and neither token nor encryUserInfo filled.
                JSONObject dataObject = new JSONObject(dataStr);
                String infoStr = JSONHelper.optString(dataObject, "encryUserInfo");
                // encryUserInfo and token are checked independently, so a reply with only a token
                // still stores the token.
                if (!TextUtils.isEmpty(infoStr)) {
                    typedResponse.setEncryUserInfo(infoStr);
                } else {
                    LogC.warn(TAG, "encryUserInfo is empty");
                }
                String tokenStr = JSONHelper.optString(dataObject, "token");
                if (!TextUtils.isEmpty(tokenStr)) {
                    typedResponse.setToken(tokenStr);
                } else {
                    LogC.warn(TAG, "token is empty");
                }
            } else {
                LogC.warn(TAG, "data is empty");
            }
            // returnCode and returnDesc feed the log line only.
            String returnCode = JSONHelper.optString(respObject, "returnCode");
            String returnDesc = JSONHelper.optString(respObject, "returnDesc");
            MedicareCardLog.logInfo(TAG, "readSuccessResponse returnCode:" + returnCode + " returnDesc:" + returnDesc + ", code:" + code);
        } catch (JSONException e) {
            MedicareCardLog.logError(TAG, "readSuccessResponse JSONException");
        }
    }
}
