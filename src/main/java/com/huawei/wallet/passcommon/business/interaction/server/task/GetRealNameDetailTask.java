/*
 * Builds the request body for the real-name detail endpoint and turns the server's replies into
 * RealNameResponse objects. prepareRequestStr checks the request, gets a header from
 * JSONHelper.createHeaderObject (source transaction ID, endpoint path, service-token flag) and
 * passes it to buildRequestData, whose result becomes the body string. readSuccessResponse parses
 * a reply string with Gson, and readErrorResponse maps a numeric failure to a return code.
 * makeResponseData does nothing, so no fields are filled from a data object here.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.RealNameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRealNameDetailTask extends BasePassCardTask<RealNameResponse, RealNameRequest> {
    public static final String TAG = "GetRealNameDetailTask";

    public GetRealNameDetailTask(Context context, String taskId) {
        super(context, taskId);
    }

    @Override
    public String prepareRequestStr(RealNameRequest request) {
        // A null request gives an empty body string rather than an exception.
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject mHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                "/api/v1/client/getRealNameDetail", request.getIsNeedServiceTokenAuth());
        LogC.info(TAG, "srcTranID = " + request.getSrcTransactionID());
        // buildRequestData creates its object before anything that can throw, so it never returns
        // null and toString is always reached.
        return buildRequestData(mHeaderObject, request).toString();
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) throws JSONException {
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public RealNameResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        RealNameResponse response = new RealNameResponse();
        response.returnCode = errorCode;
        // -1 and -2 pass through unchanged and only -3 is remapped. For example,
        // readErrorResponse(-3) gives returnCode 1, while readErrorResponse(500) keeps 500 and
        // takes the logging branch.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public RealNameResponse readSuccessResponse(String respStr) {
        RealNameResponse response = new RealNameResponse();
        resolveResponse(response, respStr);
        Gson gson = new Gson();
        // The response returned is the object Gson builds from respStr. A malformed reply makes
        // fromJson throw JsonSyntaxException, which nothing here catches.
        response = gson.fromJson(respStr, RealNameResponse.class);
        if (HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "readSuccessResponse, commander= /api/v1/client/getRealNameDetail");
        }
        return response;
    }

    /**
     * The header always goes in, code only when it is non-empty, and queryRangeFlag always. If a
     * put throws JSONException, the caller still gets the object as filled so far, such as one
     * holding only the header.
     */
    public final JSONObject buildRequestData(JSONObject headerObject, RealNameRequest request) {
        JSONObject jsonDataObject = null;
        try {
            jsonDataObject = new JSONObject();
            jsonDataObject.put("header", headerObject);
            if (!TextUtils.isEmpty(request.getCode())) {
                jsonDataObject.put("code", request.getCode());
            }
            jsonDataObject.put("queryRangeFlag", request.getQueryRangeFlag());
        } catch (JSONException e) {
            LogC.error(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonDataObject;
    }
}
