/*
 * Sends the get.vertify.code command to the wallet server and turns the reply into a
 * GetVertifyCodeResponse. Unlike the other tasks here, the request object builds its own payload
 * through createRequestData, given the header from JSONHelper.createHeader. The task then wraps
 * that payload with JSONHelper.createRequestStr. Error codes are normalised in readErrorResponse,
 * and success bodies are handed to the inherited resolveResponse.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.GetVertifyCodeRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.GetVertifyCodeResponse;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVertifyCodeTask extends BaseWalletTask<GetVertifyCodeResponse, GetVertifyCodeRequest> {
    public static final String TAG = "GetVertifyCodeTask";

    public GetVertifyCodeTask(Context context, String targetDevId) {
        super(context, targetDevId);
    }

    @Override
    public String prepareRequestStr(GetVertifyCodeRequest xxRequest) {
        // Phone number, transaction ID and merchant ID must all be non-empty. Otherwise the method
        // logs and returns null without building a request.
        if (xxRequest != null && !StringUtil.isEmpty(xxRequest.getPhoneNo(), true) && !StringUtil.isEmpty(xxRequest.getSrcTransactionID(), true) && !StringUtil.isEmpty(xxRequest.getMerchantID(), true)) {
            return JSONHelper.createRequestStr(xxRequest.getMerchantID(), xxRequest.getRsaKeyIndex(), xxRequest.createRequestData(JSONHelper.createHeader(xxRequest.getSrcTransactionID(), "get.vertify.code", xxRequest.getIsNeedServiceTokenAuth())), this.mContext);
        }
        LogC.info(TAG, " prepareRequestStr, params invalid.", false);
        return null;
    }

    /**
     * Keeps the incoming code except -3, which becomes 1. For example, -2 stays -2 and 500 stays
     * 500.
     */
    @Override
    public GetVertifyCodeResponse readErrorResponse(int returnCode) {
        GetVertifyCodeResponse errorRsp = new GetVertifyCodeResponse();
        errorRsp.returnCode = returnCode;
        if (-1 == returnCode) {
            errorRsp.returnCode = -1;
        } else if (-3 == returnCode) {
            errorRsp.returnCode = 1;
        } else if (-2 == returnCode) {
            errorRsp.returnCode = -2;
        }
        LogC.debug(TAG, "readErrorResponse, returnCode = " + errorRsp.returnCode, false);
        return errorRsp;
    }

    /**
     * Logs the full response string before handing it to the inherited resolveResponse.
     */
    @Override
    public GetVertifyCodeResponse readSuccessResponse(String successRspStr) {
        LogC.info(TAG, " readSuccessResponse response str : " + successRspStr, true);
        GetVertifyCodeResponse response = new GetVertifyCodeResponse();
        resolveResponse(response, successRspStr);
        return response;
    }

    /**
     * Returns 0, whereas the other tasks return a fixed non-zero constant.
     */
    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse rspObj, JSONObject data) throws JSONException {
        if (rspObj instanceof UserBusinessConfigResponse) {
            UserBusinessConfigResponse response = (UserBusinessConfigResponse) rspObj;
            try {
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "returnDesc"), false)) {
                    response.setReturnDesc(JSONHelper.getStringValue(data, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.errorAndReport(TAG, "  readSuccessResponse, JSONException : ", e, 907118110, LogErrorConstant.buildErrorInfo("QuerySupportBusinessTask.makeResponseData", "JSONException"), false, false);
            }
        }
    }
}
