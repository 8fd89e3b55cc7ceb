/*
 * Builds the body for the "app.get.userInfo" server command and turns the server reply into a
 * GetUserInfoResponse. prepareRequestStr wraps a generated header in a JSON object whose only key
 * is "header" and hands it to JSONHelper along with the merchant ID and RSA key index. Replies are
 * mapped by two HttpConnTask hooks. One takes an error body as a raw string. The other takes a
 * parsed body: return code 0 yields name, ID number and ID type, and any other code yields error
 * info.
 */
package com.huawei.wallet.nonpay.task.callback;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoTask extends HttpConnTask<GetUserInfoResponse, CardServerBaseRequest> {
    public static final String TAG = "GetUserInfoTask";

    public GetUserInfoTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the header is null or cannot be inserted, so JSONHelper then receives a
     * null data object.
     */
    private JSONObject createDataStr(JSONObject headerStr) {
        if (headerStr == null) {
            return null;
        }
        LogC.debugWithFlag(TAG, getSubProcessPrefix() + "GetUserInfoTask createDataStr headerStr : " + headerStr.toString(), true);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("header", headerStr);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "GetUserInfoTask createDataStr, params invalid.", false);
            jsonObj = null;
        }
        return jsonObj;
    }

    @Override
    public String prepareRequestStr(CardServerBaseRequest requestParam) {
        // The header carries the source transaction ID, the fixed command name and whether service
        // token authentication is needed.
        return JSONHelper.prepareRequestStr(requestParam.getMerchantID(), requestParam.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(requestParam.getSrcTransactionID(), "app.get.userInfo", requestParam.getIsNeedServiceTokenAuth())), this.mContext);
    }

    @Override
    public GetUserInfoResponse readErrorResponse(int returnCode, String jsonResultStr) {
        GetUserInfoResponse response = new GetUserInfoResponse();
        response.returnCode = returnCode;
        response.setResultDesc(jsonResultStr);
        // Error info is built locally from the context, command name and return code, since the
        // raw error string is not parsed here.
        response.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "app.get.userInfo", response.returnCode));
        return response;
    }

    @Override
    public GetUserInfoResponse readSuccessResponse(int returnCode, String resultCode, JSONObject jsonResultObj) {
        GetUserInfoResponse response = new GetUserInfoResponse();
        response.returnCode = returnCode;
        // Only code 0 reads the user fields. A JSONException while reading sets the code to -99
        // but keeps any field already set, so a response can be partly filled and still report
        // failure.
        if (returnCode == 0) {
            try {
                response.setName(JSONHelper.optString(jsonResultObj, "name"));
                response.setIdNumber(JSONHelper.optString(jsonResultObj, "idNo"));
                response.setIdType(JSONHelper.optString(jsonResultObj, "idType"));
                response.returnCode = returnCode;
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
                response.returnCode = -99;
            }
        } else {
            // Non-zero codes prefer error info sent in the body and fall back to building it from
            // the command name and return code when the body has none.
            ErrorInfo errorInfo = ErrorInfoUtil.parseErrorInfoFromObject(jsonResultObj);
            if (errorInfo != null) {
                response.setErrorInfo(errorInfo);
            } else {
                LogC.infoWithFlag(TAG, getSubProcessPrefix() + "error info is null,start to build umps error info ,return code is " + returnCode, false);
                response.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "app.get.userInfo", response.returnCode));
            }
        }
        return response;
    }

    @Override
    public void setProcessPrefix(String processId, String functionName) {
        // The passed function name is ignored, and the prefix always uses this class's fixed
        // label.
        super.setProcessPrefix(processId, "GetUserInfoTask|");
    }
}
