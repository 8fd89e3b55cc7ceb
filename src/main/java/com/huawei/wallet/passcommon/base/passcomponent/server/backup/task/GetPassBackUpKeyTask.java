/*
 * Asks the get.pass.backup.key service for a backup public key and checks the server's signature
 * over the answer. prepareRequestStr builds a header from the request, and createDataStr wraps it
 * with the request's nonce and public key before JSONHelper.prepareRequestStr turns it into the
 * outgoing string. On a reply, makeResponseData copies the non-empty JSON fields into a
 * GetPassBackUpKeyReponse. readSuccessResponse then rebuilds the signed fields in a sorted map and
 * checks them against the stored signature. Failed calls go through readErrorResponse, which turns
 * error codes into return codes.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.RSAHiCloudTaskUtil;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.request.GetPassBackUpKeyRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassBackUpKeyTask extends BaseWalletTask<GetPassBackUpKeyReponse, GetPassBackUpKeyRequest> {

    /**
     * Service name that createHeaderObject puts in the request header.
     */
    public static final String BACKUP_KEY_SERVICE = "get.pass.backup.key";

    public static final String LOG_TAG = "GetPassTokenTask";

    public GetPassBackUpKeyTask(Context context, String serverURL) {
        super(context, serverURL);
    }

    @Override
    public String prepareRequestStr(GetPassBackUpKeyRequest request) {
        // The header is built from the transaction ID, this service name and the token-auth flag.
        // When that header is null, createDataStr returns null, and the null is what reaches
        // JSONHelper.prepareRequestStr.
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), BACKUP_KEY_SERVICE, request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    @Override
    public GetPassBackUpKeyReponse readErrorResponse(int errorCode) {
        LogC.m(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        GetPassBackUpKeyReponse response = new GetPassBackUpKeyReponse();
        // The result starts from the raw code, so any code not listed below passes through
        // unchanged. Only -3 is remapped, to 1, while -1 and -2 keep their values. For example, -5
        // returns -5 and -3 returns 1.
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
    public GetPassBackUpKeyReponse readSuccessResponse(String resp) {
        GetPassBackUpKeyReponse response = new GetPassBackUpKeyReponse();
        resolveResponse(response, resp);
        // Only a zero return code is checked. Any other code is returned exactly as
        // resolveResponse set it.
        if (response.returnCode == 0) {
            // A TreeMap iterates its keys in sorted order (backupKey, nonce, returnCode,
            // returnDesc) whatever order they are put in.
            Map<String, String> tempMap = new TreeMap<>();
            // makeResponseData stored the reply's backupKey in publicKey, so it is read back from
            // there. The reply's sign went into backupKey, which is why getBackupKey supplies the
            // signature below.
            tempMap.put("backupKey", response.getPublicKey());
            tempMap.put("nonce", response.getNonce());
            // returnCode takes part as decimal text, so 0 becomes "0".
            tempMap.put("returnCode", "" + response.getReturnCode());
            tempMap.put("returnDesc", response.getReturnDesc());
            if (!RSAHiCloudTaskUtil.verifySign(RSAHiCloudTaskUtil.mapToString(tempMap), response.getBackupKey())) {
                LogC.m(LOG_TAG, "readSuccessResponse verifySign is fail", false);
                // A signature that does not match turns the zero return code into 2, so callers do
                // not see a success for an unchecked key.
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
        // Copies each reply field only when it is non-empty, otherwise leaving the field's earlier
        // value. The mapping is nonce to nonce, backupKey to publicKey, signType to sessionKey,
        // sign to backupKey and returnDesc to returnDesc. readSuccessResponse reads them back from
        // these exact places.
        if (response instanceof GetPassBackUpKeyReponse) {
            GetPassBackUpKeyReponse taskReponse = (GetPassBackUpKeyReponse) response;
            try {
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "nonce"), false)) {
                    taskReponse.setNonce(JSONHelper.optString(rspData, "nonce"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "backupKey"), false)) {
                    taskReponse.setPublicKey(JSONHelper.optString(rspData, "backupKey"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "signType"), false)) {
                    taskReponse.setSessionKey(JSONHelper.optString(rspData, "signType"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(rspData, "sign"), false)) {
                    taskReponse.setBackupKey(JSONHelper.optString(rspData, "sign"));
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

    public final JSONObject createDataStr(JSONObject headerObject, GetPassBackUpKeyRequest request) {
        // A null header gives a null body rather than a body without a header.
        if (headerObject == null) {
            LogC.j(LOG_TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            // nonce and publicKey are left out of the body when they are empty.
            if (!StringUtil.isEmpty(request.getNonce(), true)) {
                dataObject.put("nonce", request.getNonce());
            }
            if (!StringUtil.isEmpty(request.getPublicKey(), true)) {
                dataObject.put("publicKey", request.getPublicKey());
            }
            return dataObject;
        } catch (JSONException e) {
            LogC.j(LOG_TAG, " createDataStr parse json error:JSONException", true);
            return dataObject;
        }
    }
}
