/*
 * Fetches a TA factor from the get.pass.ta.factor service and checks the server's signature over
 * it. prepareRequestStr sends a header plus the request's nonce and factor type, built by
 * createDataStr. makeResponseData copies the non-empty reply fields into a GetPassTaFactorReponse.
 * readSuccessResponse rebuilds the signed fields in a sorted map and checks them against the
 * signature held in the response. Error codes from a failed call are turned into return codes by
 * readErrorResponse.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.RSAHiCloudTaskUtil;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassTaFactorReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.request.GetPassTaFactorRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassTaFactorTask extends BaseWalletTask<GetPassTaFactorReponse, GetPassTaFactorRequest> {

    public static final String LOG_TAG = "GetPassTokenTask";

    public static final String TA_FACTOR_SERVICE = "get.pass.ta.factor";

    public GetPassTaFactorTask(Context context, String serverURL) {
        super(context, serverURL);
    }

    @Override
    public String prepareRequestStr(GetPassTaFactorRequest request) {
        // The header carries the transaction ID, this service name and the token-auth flag. A null
        // header makes createDataStr return null, and that null is then passed on.
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), TA_FACTOR_SERVICE, request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    @Override
    public GetPassTaFactorReponse readErrorResponse(int errorCode) {
        LogC.m(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        GetPassTaFactorReponse response = new GetPassTaFactorReponse();
        // Unlisted codes pass through unchanged. -3 becomes 1, while -1 and -2 keep their values.
        // For example, -3 yields 1 and -7 yields -7.
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else {
            LogC.m(LOG_TAG, "readErrorResponse errorCode is others", false);
        }
        return response;
    }

    @Override
    public GetPassTaFactorReponse readSuccessResponse(String resp) {
        GetPassTaFactorReponse response = new GetPassTaFactorReponse();
        resolveResponse(response, resp);
        // Only return code 0 is checked. Other codes are returned as set by resolveResponse.
        if (response.getReturnCode() == 0) {
            // makeResponseData stored the reply's nonce in taFactor and its taFactor in nonce. The
            // getters are therefore crossed here, which puts each value back under its own JSON
            // name. The TreeMap keeps the keys in sorted order: nonce, returnCode, returnDesc,
            // taFactor.
            Map<String, String> tempMap = new TreeMap<>();
            tempMap.put("nonce", response.getTaFactor());
            tempMap.put("returnCode", "" + response.getReturnCode());
            tempMap.put("returnDesc", response.getReturnDesc());
            tempMap.put("taFactor", response.getNonce());
            // makeResponseData placed the reply's sign field in sessionId.
            if (!RSAHiCloudTaskUtil.verifySign(RSAHiCloudTaskUtil.mapToString(tempMap), response.getSessionId())) {
                LogC.m(LOG_TAG, "GetPassTaFactorTask readSuccessResponse verifySign is fail", false);
                // A signature mismatch changes the zero return code into 2.
                response.setReturnCode(2);
            }
        }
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

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject rspData) {
        // Copies only non-empty fields, in this mapping: nonce to taFactor, taFactor to nonce,
        // signType to publicKey, sign to sessionId and returnDesc to returnDesc.
        // readSuccessResponse depends on this exact placement, so changing one side means changing
        // the other.
        if (response instanceof GetPassTaFactorReponse) {
            GetPassTaFactorReponse taskReponse = (GetPassTaFactorReponse) response;
            try {
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "nonce"), false)) {
                    taskReponse.setTaFactor(JSONHelper.optString(rspData, "nonce"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "taFactor"), false)) {
                    taskReponse.setNonce(JSONHelper.optString(rspData, "taFactor"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "signType"), false)) {
                    taskReponse.setPublicKey(JSONHelper.optString(rspData, "signType"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "sign"), false)) {
                    taskReponse.setSessionId(JSONHelper.optString(rspData, "sign"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "returnDesc"), false)) {
                    taskReponse.setReturnDesc(JSONHelper.optString(rspData, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.j(LOG_TAG, " GetPassTokenTask readSuccessResponse, JSONException : JSONException", false);
            }
            return;
        }
        LogC.j(LOG_TAG, "response instanceof GetPassTokenResponse is false", false);
    }

    public final JSONObject createDataStr(JSONObject headerObject, GetPassTaFactorRequest request) {
        // A null header yields a null body.
        if (headerObject == null) {
            LogC.j(LOG_TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            // The nonce is left out when it is empty.
            if (!StringUtil.isEmpty(request.getNonce(), true)) {
                dataObject.put("nonce", request.getNonce());
            }
            // factorType is always written, so a request that never set it sends 0.
            dataObject.put("factorType", request.getFactorType());
            return dataObject;
        } catch (JSONException e) {
            // The partly built object is returned on a JSON error.
            LogC.j(LOG_TAG, " createDataStr parse json error:JSONException", true);
            return dataObject;
        }
    }
}
