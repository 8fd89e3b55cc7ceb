/*
 * Builds the JSON request for the confirm real-name call at /api/v1/client/confirmRealName and
 * turns the server's reply into a ConfirmRealnameResponse. prepareRequestStr checks the request,
 * gets a header from JSONHelper.createHeaderObject and hands it with the request to
 * createRequestData, whose object is sent as a string. On the reply side, readSuccessResponse
 * passes the raw text to the inherited resolveResponse, which calls back into makeResponseData to
 * copy fields. readErrorResponse builds a response that holds only a return code.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.entity.ErrorInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.ConfirmRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ConfirmRealnameResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmRealnameTask extends
        BasePassCardTask<ConfirmRealnameResponse, ConfirmRealnameRequest> {
    public static final String TAG = ConfirmRealnameTask.class.getSimpleName();

    public ConfirmRealnameTask(Context context, String srcTransactionId) {
        super(context, srcTransactionId);
    }

    /**
     * Returns null when the header is null or a put fails, and prepareRequestStr then returns null
     * as well. The request is not null-checked here because prepareRequestStr checks it first.
     */
    public final JSONObject createRequestData(JSONObject headerStr,
            ConfirmRealnameRequest request) {
        JSONObject data = null;
        if (headerStr == null) {
            LogC.infoWithFlag(TAG, "createRequestData headerStr is null", false);
            return null;
        }
        JSONObject requestData = new JSONObject();
        try {
            // Each getter value goes under the key written beside it. With org.json, putting a
            // null value removes the key, so null fields are left out rather than sent as null.
            requestData.put("header", headerStr);
            requestData.put("serialNo", request.getIdentity());
            requestData.put("param", request.getParam());
            requestData.put("encryptedKey", request.getEncryptedKey());
            requestData.put("encryptedType", request.getToken());
            // data is assigned only after all five puts succeed, so a JSONException midway yields
            // null rather than a half-filled object.
            data = requestData;
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData JSONException");
        }
        return data;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String prepareRequestStr(ConfirmRealnameRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr request is null", false);
            return null;
        } else if (!StringUtil.isEmpty(request.getSrcTransactionID(), true)
                && !StringUtil.isEmpty(request.getMerchantID(), true)) {
            // Reached only when StringUtil.isEmpty(..., true) finds both the source transaction ID
            // and the merchant ID non-empty. Only the transaction ID is used further, for the
            // header.
            JSONObject dataStr = createRequestData(JSONHelper.createHeaderObject(
                    request.getSrcTransactionID(), "/api/v1/client/confirmRealName",
                    request.getIsNeedServiceTokenAuth()), request);
            if (dataStr == null) {
                LogC.errorWithFlagRaw(TAG, "prepareRequestStr data is null", false);
                return null;
            }
            return dataStr.toString();
        } else {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr invalid param", false);
            return null;
        }
    }

    @Override
    public ConfirmRealnameResponse readErrorResponse(int errorCode) {
        LogC.debugWithFlag(TAG, "readErrorResponse errorCode = " + errorCode, false);
        ConfirmRealnameResponse response = new ConfirmRealnameResponse();
        response.setReturnCode(errorCode);
        if (errorCode == -1) {
            response.setReturnCode(-1);
        } else if (errorCode == -3) {
            response.setReturnCode(1);
        } else if (errorCode == -2) {
            response.setReturnCode(-2);
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public ConfirmRealnameResponse readSuccessResponse(String response) {
        ConfirmRealnameResponse m = new ConfirmRealnameResponse();
        resolveResponse(m, response);
        return m;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse,
            JSONObject jsonObject) throws JSONException {
        // Reply keys are copied with optString, which yields an empty string for a missing key, so
        // every field is set even when the server leaves it out.
        if (baseResponse instanceof ConfirmRealnameResponse) {
            ConfirmRealnameResponse detailResponse = (ConfirmRealnameResponse) baseResponse;
            detailResponse.setRealName(jsonObject.optString("serialNo"));
            detailResponse.setIdNumber(jsonObject.optString("verifyResult"));
            detailResponse.setMobile(jsonObject.optString("callbackInfo"));
            detailResponse.setEmail(jsonObject.optString("expiredDays"));
            detailResponse.setVerifyCode(jsonObject.optString("authChannelId"));
            detailResponse.setToken(jsonObject.optString("isCharge"));
            // errorInfo is optional: only when it is a JSON object is an ErrorInfo built from its
            // five string fields and attached.
            JSONObject errJson = jsonObject.optJSONObject("errorInfo");
            if (errJson != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setOriginalCode(errJson.optString("originalCode"));
                errorInfo.setCodeMsg(errJson.optString("codeMsg"));
                errorInfo.setErrorCode(errJson.optString("errorCode"));
                errorInfo.setCodeType(errJson.optString("codeType"));
                errorInfo.setSuggestion(errJson.optString("suggestion"));
                detailResponse.setErrorInfo(errorInfo);
            }
            return;
        }
        // A response of another type is left untouched and the mismatch is only logged.
        LogC.errorWithFlagRaw(TAG, "response not instanceof ConfirmRealnameResponse", false);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
