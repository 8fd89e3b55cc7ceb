/*
 * Performs the "get.pass.backup.key" server call. prepareRequestStr wraps a header and the
 * request's nonce and public key into the request string, and the overridden readSuccessResponse
 * and readErrorResponse turn the reply into a GetPassBackUpKeyReponse. On success,
 * makeResponseData copies the JSON fields in, and when the return code is 0 their signature is
 * checked with RSAHiCloudTaskUtil. Error codes become a response carrying a mapped return code
 * rather than an exception.
 */
package com.huawei.wallet.base.hicloud.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.hicloud.server.RSAHiCloudTaskUtil;
import com.huawei.wallet.base.hicloud.server.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.base.hicloud.server.request.GetPassBackUpKeyRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassBackUpKeyTask extends BaseWalletTask<GetPassBackUpKeyReponse, GetPassBackUpKeyRequest> {
    public GetPassBackUpKeyTask(Context context, String urlAddress) {
        super(context, urlAddress);
    }

    @Override
    public String getTag() {
        return "GetPassTokenTask";
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    protected String prepareRequestStr(GetPassBackUpKeyRequest request) {
        // The header is built first, with the "get.pass.backup.key" method name and the request's
        // auth flag. If the header is null, buildDataObject returns null, and that null is what
        // createRequestStr receives.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), buildDataObject(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "get.pass.backup.key", request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    /**
     * Returns null for a null header. A JSONException leaves the partly filled object to be
     * returned, so a failed put yields data without the later fields rather than no data.
     */
    private JSONObject buildDataObject(JSONObject header, GetPassBackUpKeyRequest request) {
        if (header == null) {
            LogC.e("GetPassTokenTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", header);
            // Fields that StringUtil reports as empty are left out of the JSON instead of being
            // sent blank.
            if (!StringUtil.isEmpty(request.getNonce(), true)) {
                dataObject.put("nonce", request.getNonce());
            }
            if (!StringUtil.isEmpty(request.getPublicKey(), true)) {
                dataObject.put("publicKey", request.getPublicKey());
            }
        } catch (JSONException e) {
            LogC.e("GetPassTokenTask", " createDataStr parse json error:JSONException", true);
        }
        return dataObject;
    }

    @Override
    protected GetPassBackUpKeyReponse readSuccessResponse(String body) {
        GetPassBackUpKeyReponse response = new GetPassBackUpKeyReponse();
        resolveResponse(response, body);
        if (response.getReturnCode() == 0) {
            // The server signs the sorted response fields; a bad signature is reported as return code 2
            Map<String, String> value = new TreeMap<>();
            value.put("backupKey", response.getBackupKey());
            value.put("nonce", response.getNonce());
            value.put("returnCode", "" + response.getReturnCode());
            value.put("returnDesc", response.getReturnDesc());
            if (!RSAHiCloudTaskUtil.verifySign(RSAHiCloudTaskUtil.getMapToString(value), response.getSign())) {
                LogC.i("GetPassTokenTask", "readSuccessResponse verifySign is fail", false);
                response.setReturnCode(2);
            }
        }
        return response;
    }

    @Override
    protected GetPassBackUpKeyReponse readErrorResponse(int errorCode) {
        LogC.i("GetPassTokenTask", "readErrorResponse errorCode is " + errorCode, false);
        GetPassBackUpKeyReponse response = new GetPassBackUpKeyReponse();
        response.setReturnCode(errorCode);
        if (-1 == errorCode) {
            response.setReturnCode(-1);
        } else if (-3 == errorCode) {
            response.setReturnCode(1);
        } else if (-2 == errorCode) {
            response.setReturnCode(-2);
        } else {
            LogC.i("GetPassTokenTask", "readErrorResponse errorCode is others", false);
        }
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) {
        if (response instanceof GetPassBackUpKeyReponse) {
            GetPassBackUpKeyReponse mGetPassTokenReponse = (GetPassBackUpKeyReponse) response;
            try {
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "nonce"), false)) {
                    mGetPassTokenReponse.setNonce(JSONHelper.getStringValue(data, "nonce"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "backupKey"), false)) {
                    mGetPassTokenReponse.setBackupKey(JSONHelper.getStringValue(data, "backupKey"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "signType"), false)) {
                    mGetPassTokenReponse.setSignType(JSONHelper.getStringValue(data, "signType"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "sign"), false)) {
                    mGetPassTokenReponse.setSign(JSONHelper.getStringValue(data, "sign"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "returnDesc"), false)) {
                    mGetPassTokenReponse.setReturnDesc(JSONHelper.getStringValue(data, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.e("GetPassTokenTask", " GetPassTokenTask readSuccessResponse, JSONException : JSONException", false);
            }
            return;
        }
        LogC.e("GetPassTokenTask", "response instanceof GetPassTokenResponse is false", false);
    }
}
