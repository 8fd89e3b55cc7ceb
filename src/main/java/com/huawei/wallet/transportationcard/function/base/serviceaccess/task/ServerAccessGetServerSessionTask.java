/*
 * Builds the get.server.session request body from a request object and turns the server's reply
 * into a ServerGetServerSessionResponse by overriding HttpConnTask hooks. prepareRequestStr
 * validates the request, has createDataJson assemble the body under a generated header, and passes
 * it to JSONHelper.createRequestStr. readErrorResponse and readSuccessResponse each build a fresh
 * response, and only a success with code 0 can carry a server session id.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerGetServerSessionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerGetServerSessionResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessGetServerSessionTask extends HttpConnTask<ServerGetServerSessionResponse, ServerGetServerSessionRequest> {
    public static final String COMMAND_NAME = "get.server.session";
    public static final String TAG = "ServerAccessGetServerSessionTask";

    /**
     * Returns null when the header is null or a put throws JSONException. The request itself is
     * not null-checked here; prepareRequestStr only calls this after validating it. Android's
     * JSONObject.put removes a key whose value is null, so an unset serial number or session value
     * leaves "imei" or "type" out of the body.
     */
    public final JSONObject createDataJson(JSONObject requestHeader, ServerGetServerSessionRequest serverGetServerSessionRequest) {
        if (requestHeader == null) {
            LogC.e(TAG, "ServerAccessGetServerSessionTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("header", requestHeader);
            dataJson.put("cplc", serverGetServerSessionRequest.getCplc());
            dataJson.put("issuerId", serverGetServerSessionRequest.getIssuerId());
            dataJson.put("deviceModel", serverGetServerSessionRequest.getDeviceModel());
            dataJson.put("imei", serverGetServerSessionRequest.getSn());
            dataJson.put("type", serverGetServerSessionRequest.getServerSession());
        } catch (JSONException e) {
            LogC.e(TAG, "ServerAccessGetServerSessionTask createDataStr, JSONException");
            dataJson = null;
        }
        return dataJson;
    }

    @Override
    public String prepareRequestStr(ServerGetServerSessionRequest request) {
        // A null request, or any of the five values judged empty by StringUtil, ends here with
        // null, and no body is built.
        if (request == null || StringUtil.isAnyEmpty(true, request.getIssuerId(), request.getAppletAid(), request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer())) {
            LogC.e(TAG, "ServerAccessGetServerSessionTask prepareRequestStr, invalid param");
            return null;
        }
        // The header combines the caller's source transaction ID, COMMAND_NAME and the
        // service-token flag. The merchant ID, RSA key index and context go to createRequestStr
        // along with the body.
        JSONObject dataJson = createDataJson(JSONHelper.createHeader(request.getSrcTransactionID(), COMMAND_NAME, request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public ServerGetServerSessionResponse readErrorResponse(int returnCode, String message) {
        ServerGetServerSessionResponse baseResponse = new ServerGetServerSessionResponse();
        baseResponse.returnCode = returnCode;
        baseResponse.setResultDesc(message);
        return baseResponse;
    }

    @Override
    public ServerGetServerSessionResponse readSuccessResponse(int returnCode, String message, JSONObject dataObject) {
        ServerGetServerSessionResponse baseResponse = new ServerGetServerSessionResponse();
        baseResponse.returnCode = returnCode;
        baseResponse.setResultDesc(message);
        // Both inherited helpers run before the code check, so error info and the source
        // transaction ID are copied even when returnCode is nonzero.
        setErrorInfo(dataObject, baseResponse);
        getSrcTranId(baseResponse, dataObject);
        // The check uses the returnCode argument. With code 0 and no "serverSessionId" key, the
        // session stays unset. If reading it throws JSONException, the response keeps the server
        // message but its code becomes -99.
        if (returnCode == 0) {
            try {
                if (dataObject != null) {
                    if (dataObject.has("serverSessionId")) {
                        baseResponse.setServerSession(JSONHelper.getStringValue(dataObject, "serverSessionId"));
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "ServerAccessGetServerSessionTask readSuccessResponse, JSONException");
                baseResponse.returnCode = -99;
            }
        }
        return baseResponse;
    }

    public ServerAccessGetServerSessionTask(Context context, String url) {
        super(context, url);
    }
}
