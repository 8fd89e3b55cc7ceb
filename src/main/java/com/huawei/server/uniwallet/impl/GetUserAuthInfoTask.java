/*
 * Sends the get.user.authinfo command and reads back an auth code. prepareRequestStr validates
 * operation and terminal, and builds a header with JSONHelper.createHeader. createDataObject adds
 * operation, terminal and appid to that header, and JSONHelper.createRequestStr wraps the result.
 * Errors are mapped and logged in readErrorResponse. Success bodies pass through the inherited
 * resolveResponse, and makeResponseData stores authCode on a GetUserAuthInfoResponse.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.request.GetUserAuthInfoRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.GetUserAuthInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAuthInfoTask extends BaseWalletTask<GetUserAuthInfoResponse, GetUserAuthInfoRequest> {
    public static final String TAG = "GetUserAuthInfoTask";
    public static final String COMMANDER = "get.user.authinfo";
    public StringBuilder buffer = new StringBuilder();

    public GetUserAuthInfoTask(Context context, String targetDevId) {
        super(context, targetDevId);
    }

    /**
     * Returns null when the header is null or a JSONException occurs. appid is not validated, and
     * org.json's put with a null value removes the key, so a null app ID leaves appid out of the
     * payload.
     */
    public final JSONObject createDataObject(JSONObject header, GetUserAuthInfoRequest xxRequest) {
        if (header == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", header);
            dataObject.put("operation", xxRequest.getOperation());
            dataObject.put("terminal", xxRequest.getTerminal());
            dataObject.put("appid", xxRequest.getAppId());
            return dataObject;
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, params invalid.", false);
            return null;
        }
    }

    @Override
    public String prepareRequestStr(GetUserAuthInfoRequest xxRequest) {
        // Only operation and terminal are checked here. Transaction ID and merchant ID are passed
        // on without a check.
        if (xxRequest == null || StringUtil.isEmpty(xxRequest.getOperation(), true) || StringUtil.isEmpty(xxRequest.getTerminal(), true)) {
            LogC.info(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject xxObject = createDataObject(JSONHelper.createHeader(xxRequest.getSrcTransactionID(), COMMANDER, xxRequest.getIsNeedServiceTokenAuth()), xxRequest);
        return JSONHelper.createRequestStr(xxRequest.getMerchantID(), xxRequest.getRsaKeyIndex(), xxObject, this.mContext);
    }

    /**
     * Maps -3 to 1 and keeps -1 and -2. For any other code, returnCode is never assigned, so the
     * response keeps its initial value. The raw code is logged in plain text only outside debug
     * builds, and it is always sent to the analytics log.
     */
    @Override
    public GetUserAuthInfoResponse readErrorResponse(int returnCode) {
        GetUserAuthInfoResponse errorRsp = new GetUserAuthInfoResponse();
        if (-1 == returnCode) {
            errorRsp.returnCode = -1;
        } else if (-3 == returnCode) {
            errorRsp.returnCode = 1;
        } else if (-2 == returnCode) {
            errorRsp.returnCode = -2;
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.errorPlain(TAG, "GetUserAuthInfoResponse readErrorResponse, commander= get.user.authinfo errorCode= " + returnCode);
        }
        BaseHianalyticsUtil.reportLog("GetUserAuthInfoResponse readErrorResponse, commander= get.user.authinfo errorCode= " + returnCode);
        return errorRsp;
    }

    /**
     * Parsing happens in the inherited resolveResponse. The check that follows only adds a debug
     * line on non-debug builds.
     */
    @Override
    public GetUserAuthInfoResponse readSuccessResponse(String successRspStr) {
        LogC.debug(TAG, "GetUserAuthInfoResponse readSuccessResponse", false);
        GetUserAuthInfoResponse response = new GetUserAuthInfoResponse();
        resolveResponse(response, successRspStr);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.debug(TAG, "GetUserAuthInfoResponse readSuccessResponse: isDebugBuild() is false", false);
        }
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 907125136;
    }

    @Override
    public String getTag() {
        return "GetUserAuthInfoTask readSuccessResponse ";
    }

    /**
     * Reads only authCode, and stores it only when it is non-empty. A JSONException is logged
     * without the exception object and then swallowed.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse rspObj, JSONObject data) throws JSONException {
        if (rspObj instanceof GetUserAuthInfoResponse) {
            GetUserAuthInfoResponse response = (GetUserAuthInfoResponse) rspObj;
            try {
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "authCode"), false)) {
                    response.setAuthCode(JSONHelper.getStringValue(data, "authCode"));
                }
            } catch (JSONException e) {
                LogC.error(TAG, "GetUserAuthInfoTask readSuccessResponse, JSONException : occur JSONException", false);
            }
        }
    }
}
