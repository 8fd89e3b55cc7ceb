/*
 * Builds and sends a pass signature verification call, then turns the reply into a
 * VerifyPassSignResponse. prepareRequestStr first checks that a signature and its signed content
 * are present. It then takes the header's service-token flag from the login state and wraps the
 * JSON body from createDataStr together with the merchant ID and RSA key index. Transport failures
 * are mapped to return codes in readErrorResponse. A successful payload is parsed, and
 * makeResponseData copies the pass type identifier and signing time into the response.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.VerifyPassSignRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPassSignTask extends BaseWalletTask<VerifyPassSignResponse, VerifyPassSignRequest> {
    public static final String LOG_TAG = "VerifyPassSignTask";
    /**
     * Service name written into the request header through JSONHelper.createHeaderObject.
     */
    public static final String VERIFY_PASS_SIGN_SERVICE = "verify.pass.sign";

    public VerifyPassSignTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override
    public String prepareRequestStr(VerifyPassSignRequest request) {
        // Both the signature and the signed content must be non-empty; otherwise nothing is sent
        // and null is returned instead of a request string.
        if (request == null || StringUtil.isEmpty(request.getSignature(), true) || StringUtil.isEmpty(request.getSignContent(), true)) {
            LogC.errorWithFlagRaw(LOG_TAG, " prepareRequestStr, invalid param", false);
            return null;
        }
        JSONObject headerObject;
        // Service token auth is only requested when an account is logged in
        if (AccountManager.getInstance().isAccountLogin(mContext)) {
            headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), VERIFY_PASS_SIGN_SERVICE, request.getIsNeedServiceTokenAuth());
        } else {
            headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), VERIFY_PASS_SIGN_SERVICE, false);
        }
        // The merchant ID and RSA key index travel beside the body, not inside it, and
        // JSONHelper.prepareRequestStr produces the final string.
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(headerObject, request), mContext);
    }

    /**
     * Returns an object with header, manifest and signature keys, where manifest holds the sign
     * content. A key is left out when its value is empty. A JSONException stops the filling, but
     * the object built so far is still returned. Null is returned only when headerObject is null.
     */
    public final JSONObject createDataStr(JSONObject headerObject, VerifyPassSignRequest request) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(LOG_TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataBodyObject = null;
        try {
            dataBodyObject = new JSONObject();
            dataBodyObject.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getSignContent(), true)) {
                dataBodyObject.put("manifest", request.getSignContent());
            }
            if (!StringUtil.isEmpty(request.getSignature(), true)) {
                dataBodyObject.put("signature", request.getSignature());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, " createDataStr parse json error: JsonException", true);
        }
        return dataBodyObject;
    }

    @Override
    public VerifyPassSignResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        VerifyPassSignResponse response = new VerifyPassSignResponse();
        // Any code other than -1, -2 and -3 is kept as given, so 500 stays 500.
        response.returnCode = errorCode;
        // -3 is reported as 1; -1 and -2 are kept
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        return response;
    }

    @Override
    public VerifyPassSignResponse readSuccessResponse(String responseData) {
        LogC.infoWithFlag(LOG_TAG, "readSuccessResponse Success", false);
        VerifyPassSignResponse response = new VerifyPassSignResponse();
        // The new response starts with default fields, and resolveResponse fills it from
        // responseData; the makeResponseData override below supplies the field mapping.
        resolveResponse(response, responseData);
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObj) throws JSONException {
        // Only a VerifyPassSignResponse is filled; any other response type is logged and left
        // untouched.
        if (response instanceof VerifyPassSignResponse) {
            VerifyPassSignResponse verifyPassSignResponse = (VerifyPassSignResponse) response;
            try {
                // Each field is set only when its JSON value is non-empty, so an absent key leaves
                // the response's existing value in place.
                if (!StringUtil.isEmpty(JSONHelper.optString(jsonObj, "passTypeIdentifier"), false)) {
                    verifyPassSignResponse.setPassTypeIdentifier(JSONHelper.optString(jsonObj, "passTypeIdentifier"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(jsonObj, "signingTime"), false)) {
                    verifyPassSignResponse.setSigningTime(JSONHelper.optString(jsonObj, "signingTime"));
                }
                return;
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(LOG_TAG, " VerifyPassSignTask readSuccessResponse, JSONException :" + "JSONException ", false);
                return;
            }
        }
        LogC.errorWithFlagRaw(LOG_TAG, "response instanceof VerifyPassSignTask is false", false);
    }
}
