/*
 * Asks the wallet server, through "verify.pass.sign", to check a pass's signature against its
 * manifest. It reads back the pass type identifier and signing time. prepareRequestStr builds
 * nothing unless both signature and manifest are non-empty. The header's auth flag depends on both
 * the request and the account state. Success bodies go to the inherited resolveResponse, and
 * makeResponseData fills the two task-specific fields when it receives a VerifyPassSignResponse.
 * Transport failures map -3 to 1 and keep every other code.
 */
package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.server.request.VerifyPassSignRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPassSignTask extends BaseWalletTask<VerifyPassSignResponse, VerifyPassSignRequest> {
    private static final String TAG = "VerifyPassSignTask";

    public VerifyPassSignTask(Context context, String processKey) {
        super(context, processKey);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected String prepareRequestStr(VerifyPassSignRequest request) {
        // A null request, or an empty signature or manifest under StringUtil.isEmpty(..., true),
        // returns null before any header or account lookup.
        if (request == null || StringUtil.isEmpty(request.getSignature(), true) || StringUtil.isEmpty(request.getManifest(), true)) {
            LogC.e(TAG, " prepareRequestStr, invalid param", false);
            return null;
        }
        // Service token auth is only requested when a Huawei account is logged in
        JSONObject headerObject = AccountManager.getInstance().hasLoginHWAccount(this.mContext)
                ? JSONHelper.createHeaderStr(request.getSrcTransactionID(), "verify.pass.sign", request.getIsNeedServiceTokenAuth())
                : JSONHelper.createHeaderStr(request.getSrcTransactionID(), "verify.pass.sign", false);
        // createData only ever receives a request that has passed the checks above.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createData(headerObject, request), this.mContext);
    }

    @Override
    protected VerifyPassSignResponse readErrorResponse(int errorCode) {
        LogC.i(TAG, "readErrorResponse errorCode is " + errorCode, false);
        VerifyPassSignResponse response = new VerifyPassSignResponse();
        response.returnCode = errorCode;
        // Same mapping as the share upload task: -3 becomes 1, and -1, -2 and any other code keep
        // their value.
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
    protected VerifyPassSignResponse readSuccessResponse(String responseStr) {
        LogC.i(TAG, "readSuccessResponse Success", false);
        VerifyPassSignResponse response = new VerifyPassSignResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject responseObject) throws JSONException {
        // A response of another type is not changed, and only the error log at the end runs.
        if (response instanceof VerifyPassSignResponse) {
            VerifyPassSignResponse verifyPassSignResponse = (VerifyPassSignResponse) response;
            try {
                // Each field is set only when its string is non-empty. For example, a reply with
                // passTypeIdentifier but no signingTime leaves the signing time unset.
                // getStringValue is called twice per field, once to test and once to copy.
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(responseObject, "passTypeIdentifier"), false)) {
                    verifyPassSignResponse.setPassTypeIdentifier(JSONHelper.getStringValue(responseObject, "passTypeIdentifier"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(responseObject, "signingTime"), false)) {
                    verifyPassSignResponse.setSigningTime(JSONHelper.getStringValue(responseObject, "signingTime"));
                }
            } catch (JSONException e) {
                LogC.e(TAG, " VerifyPassSignTask readSuccessResponse, JSONException :" + "JSONException ", false);
            }
            // Returning here keeps a correctly typed response from reaching the type-mismatch
            // error log below.
            return;
        }
        LogC.e(TAG, "response instanceof VerifyPassSignTask is false", false);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    private JSONObject createData(JSONObject headerObject, VerifyPassSignRequest request) {
        // data stays null when the header is missing, and createRequestStr then receives null.
        JSONObject data = null;
        if (headerObject == null) {
            LogC.e(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                data = new JSONObject();
                data.put("header", headerObject);
                // The caller has already rejected empty values with the same isEmpty(..., true)
                // test, so both manifest and signature are always written.
                if (!StringUtil.isEmpty(request.getManifest(), true)) {
                    data.put("manifest", request.getManifest());
                }
                if (!StringUtil.isEmpty(request.getSignature(), true)) {
                    data.put("signature", request.getSignature());
                }
            } catch (JSONException e) {
                // If a put fails, the object is returned holding only the fields set before the
                // failure.
                LogC.e(TAG, " createDataStr parse json error: " + "JsonException", true);
            }
        }
        return data;
    }
}
