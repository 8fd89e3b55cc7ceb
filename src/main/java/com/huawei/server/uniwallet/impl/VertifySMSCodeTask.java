/*
 * Builds the JSON request for the "verify.sms.code" operation and turns server replies into
 * GetVertifyCodeResponse objects through the hooks of BaseWalletTask. prepareRequestStr checks the
 * request fields and wraps the request data in a header carrying the source transaction id. The
 * error hook maps transport codes, and the success hook hands the raw string to resolveResponse.
 * makeResponseData only copies a return description, and only for UserBusinessConfigResponse
 * instances.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.VertifySMSCodeRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.GetVertifyCodeResponse;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class VertifySMSCodeTask extends BaseWalletTask<GetVertifyCodeResponse, VertifySMSCodeRequest> {
    public static final String TAG = "VertifySMSCodeTask";

    public VertifySMSCodeTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(VertifySMSCodeRequest request) {
        // A null result means the request is unusable: a null request, or an empty phone number,
        // transaction id, merchant id or verify code. The RSA key index and the token flag are not
        // checked here.
        if (request == null || StringUtil.isAnyEmpty(true, request.getPhoneNo(), request.getSrcTransactionID(), request.getMerchantID(), request.getVerifyCode())) {
            LogC.logInfo(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject header = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "verify.sms.code", request.getIsNeedServiceTokenAuth());
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), request.createRequestData(header), mContext);
    }

    @Override
    public GetVertifyCodeResponse readErrorResponse(int errorCode) {
        GetVertifyCodeResponse response = new GetVertifyCodeResponse();
        // Codes other than -1, -2 and -3 keep this initial assignment unchanged, so an errorCode
        // of 500 yields a returnCode of 500.
        response.returnCode = errorCode;
        // -3 is reported to callers as 1, -1 and -2 are passed through
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        LogC.logDebug(TAG, " returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public GetVertifyCodeResponse readSuccessResponse(String responseStr) {
        LogC.logInfo(TAG, " readSuccessResponse response str : " + responseStr, true);
        GetVertifyCodeResponse response = new GetVertifyCodeResponse();
        resolveResponse(response, responseStr);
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject bodyObject) throws JSONException {
        if (response instanceof UserBusinessConfigResponse) {
            UserBusinessConfigResponse responseBase = (UserBusinessConfigResponse) response;
            try {
                // The description is set only when the body holds a non-empty value, so an absent
                // or empty "returnDesc" leaves the response unchanged. A JSONException from the
                // lookup is logged and swallowed rather than thrown.
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(bodyObject, "returnDesc"), false)) {
                    responseBase.setReturnDesc(JSONHelper.getStringValue(bodyObject, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.logError(TAG, " readSuccessResponse, JSONException : ", e, 907118110, LogErrorConstant.build(TAG + ".makeResponseData", "JSONException"), false, false);
            }
        }
    }
}
