/*
 * Sends a merchant-related request to an API path chosen by the caller and decodes the reply into
 * GetSpResponse. The constructor stores that path, and prepareRequestStr puts it in the header.
 * buildRequestData turns the whole request object into JSON with Gson and attaches the header.
 * Replies are parsed with Gson in readSuccessResponse, error codes are copied unchanged in
 * readErrorResponse, and makeResponseData is empty.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetSpRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetSpResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSpTask extends BasePassCardTask<GetSpResponse, GetSpRequest> {
    public static final String TAG = "GetSpTask";
    /**
     * This is the endpoint path written into every request header, so one class can serve several
     * endpoints that share the same request and response shapes.
     */
    public String mApiPath;

    public GetSpTask(Context context, String srcTransactionID, String apiPath) {
        super(context, srcTransactionID);
        this.mApiPath = apiPath;
    }

    @Override
    public String prepareRequestStr(GetSpRequest request) {
        // The request must exist and carry both a source transaction ID and a merchant ID that
        // StringUtil.isEmpty with flag true does not treat as empty; otherwise the body is an
        // empty string.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) ||
                StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                this.mApiPath, request.getIsNeedServiceTokenAuth());
        LogC.info(TAG, "srcTranID = " + request.getSrcTransactionID());
        JSONObject jsonDataObject = buildRequestData(headerObject, request);
        // buildRequestData can return null, so the body falls back to an empty string in that
        // case.
        if (jsonDataObject == null) {
            LogC.error(TAG, "prepareRequestStr param is null", false);
            return "";
        }
        return jsonDataObject.toString();
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) throws JSONException {
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Returns null when the header is null, or when Gson's output cannot be parsed into a
     * JSONObject.
     */
    public final JSONObject buildRequestData(JSONObject headerObject, GetSpRequest request) {
        JSONObject requestData = null;
        if (headerObject == null) {
            LogC.error(TAG, " createRequestData params error.", false);
            return null;
        }
        try {
            Gson gson = new Gson();
            requestData = new JSONObject(gson.toJson(request));
            // The header is put after the Gson fields, so it replaces any header field that
            // serialising the request produced.
            requestData.put("header", headerObject);
        } catch (JSONException e) {
            LogC.error(TAG, " createDataStr parse json error:JSONException", true);
        }
        return requestData;
    }

    @Override
    public GetSpResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        GetSpResponse response = new GetSpResponse();
        // The code is copied without remapping, so -3 stays -3 here.
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public GetSpResponse readSuccessResponse(String respStr) {
        GetSpResponse response = new GetSpResponse();
        resolveResponse(response, respStr);
        try {
            // If the reply is not valid JSON for GetSpResponse, the resolveResponse-filled object
            // above is kept and returned.
            response = new Gson().fromJson(respStr, GetSpResponse.class);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "result type is error");
        }
        return response;
    }
}
