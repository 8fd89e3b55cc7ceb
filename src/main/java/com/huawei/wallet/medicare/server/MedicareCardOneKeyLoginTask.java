/*
 * Builds the JSON body for an account-login request and turns the server's reply into a
 * MedicareCardOneKeyLoginResponse, as a BasePassCardTask subclass. prepareRequestStr wraps a
 * header made by JSONHelper.createHeader together with the request's brand, token, encryUserInfo,
 * passType, action and deviceId fields. On success the raw reply text goes to the inherited
 * resolveResponse with a fresh response, and makeResponseData copies code, msg, token and
 * encryUserInfo out of a reply object. On an error status readErrorResponse returns a response
 * with code -1 instead.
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

public class MedicareCardOneKeyLoginTask extends BasePassCardTask<MedicareCardOneKeyLoginResponse, MedicareCardOneKeyLoginRequest> {
    public static final String logTag = "MedicareCardOneKeyLoginTask";
    /**
     * MedicareCardServerManager builds the request URL from this same literal path, while
     * prepareRequestStr puts this constant into the header, so the two strings must stay equal.
     */
    public static final String medicalAccountLoginPath = "/api/v1/client/medicalAccountLogin";

    public MedicareCardOneKeyLoginTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null only when the header is missing. A non-null header yields an object with the
     * header plus six request fields; a null request is not checked here.
     */
    public final JSONObject createDataStr(JSONObject headerObject, MedicareCardOneKeyLoginRequest request) {
        JSONObject dataObject = null;
        if (headerObject == null) {
            LogC.e(logTag, " createDataStr, headerObject is null");
            return null;
        }
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("brand", request.getBrand());
            dataObject.put("token", request.getToken());
            dataObject.put("encryUserInfo", request.getEncryUserInfo());
            dataObject.put("passType", request.getPassType());
            dataObject.put("action", request.getAction());
            dataObject.put("deviceId", request.getDeviceId());
            return dataObject;
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, JSONException");
            return dataObject;
        }
    }

    @Override
    public String prepareRequestStr(MedicareCardOneKeyLoginRequest request) {
        if (request != null) {
            // The header carries the request's transaction ID, this path and its
            // service-token-auth flag; createDataStr returns null only if that header is null.
            JSONObject jsonData = createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), medicalAccountLoginPath, request.getIsNeedServiceTokenAuth()), request);
            if (jsonData == null) {
                return null;
            }
            // The client timeout is set only on the path that produces a body, before the string
            // is returned.
            setClientTimeout(10000);
            return jsonData.toString();
        }
        // A null request yields an empty string, while a null header in the branch above yields
        // null.
        LogC.logError(logTag, "prepareRequestStr, invalid param", false);
        return "";
    }

    @Override
    public MedicareCardOneKeyLoginResponse readErrorResponse(int errorCode) {
        MedicareCardLog.error(logTag, "readErrorResponse:" + errorCode);
        MedicareCardOneKeyLoginResponse medicareCardOneKeyLoginResponse = new MedicareCardOneKeyLoginResponse();
        // The incoming errorCode is only logged; callers see the fixed code -1 and this fixed
        // message.
        medicareCardOneKeyLoginResponse.setCode(-1);
        medicareCardOneKeyLoginResponse.setMsg("readErrorResponse, invalid format");
        return medicareCardOneKeyLoginResponse;
    }

    @Override
    public MedicareCardOneKeyLoginResponse readSuccessResponse(String responseStr) {
        MedicareCardOneKeyLoginResponse medicareCardOneKeyLoginResponse = new MedicareCardOneKeyLoginResponse();
        resolveResponse(medicareCardOneKeyLoginResponse, responseStr);
        return medicareCardOneKeyLoginResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return logTag;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject responseObject) {
        // Any other response type is left untouched, so its fields keep their defaults.
        if (cardServerBaseResponse instanceof MedicareCardOneKeyLoginResponse) {
            MedicareCardOneKeyLoginResponse medicareCardOneKeyLoginResponse = (MedicareCardOneKeyLoginResponse) cardServerBaseResponse;
            try {
                int code = JSONHelper.getIntValue(responseObject, "code");
                medicareCardOneKeyLoginResponse.setCode(code);
                String msg = JSONHelper.getStringValue(responseObject, "msg");
                // An empty msg is skipped, so any message the response already holds is kept.
                if (!TextUtils.isEmpty(msg)) {
                    medicareCardOneKeyLoginResponse.setMsg(msg);
                }
                // "data" is read as a string and then parsed again as its own JSON object; if that
                // parse throws, code and msg are already set but token and encryUserInfo are not.
                String data = JSONHelper.getStringValue(responseObject, "data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObject = new JSONObject(data);
                    String encryUserInfo = JSONHelper.getStringValue(dataObject, "encryUserInfo");
                    // Empty token or encryUserInfo values are skipped with a warning, so
                    // getTokenWithOneKeyLogin keeps the stored values in that case.
                    if (!TextUtils.isEmpty(encryUserInfo)) {
                        medicareCardOneKeyLoginResponse.setEncryUserInfo(encryUserInfo);
                    } else {
                        LogC.logWarn(logTag, "encryUserInfo is empty");
                    }
                    String token = JSONHelper.getStringValue(dataObject, "token");
                    if (!TextUtils.isEmpty(token)) {
                        medicareCardOneKeyLoginResponse.setToken(token);
                    } else {
                        LogC.logWarn(logTag, "token is empty");
                    }
                } else {
                    LogC.logWarn(logTag, "data is empty");
                }
                // returnCode and returnDesc are read only for this log line and are not written to
                // the response here.
                String returnCode = JSONHelper.getStringValue(responseObject, "returnCode");
                String returnDesc = JSONHelper.getStringValue(responseObject, "returnDesc");
                MedicareCardLog.info(logTag, "readSuccessResponse returnCode:" + returnCode + " returnDesc:" + returnDesc + ", code:" + code);
            } catch (JSONException e) {
                MedicareCardLog.error(logTag, "readSuccessResponse JSONException");
            }
        } else {
            LogC.e(logTag, "makeResponseData type invalid");
        }
    }
}
