/*
 * Builds the request body for the real-name states endpoint and decodes its replies into
 * RealNameResponse objects. prepareRequestStr rejects a null request, gets a header for the
 * endpoint path from JSONHelper, and turns the object from the private buildRequestData into the
 * body string. readSuccessResponse parses a reply with Gson, readErrorResponse maps a failure code
 * to a return code, and makeResponseData is empty.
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

public class GetRealNameStatesTask extends BasePassCardTask<RealNameResponse, RealNameRequest> {
    public static final String TAG = "GetRealNameStatesTask";

    public GetRealNameStatesTask(Context context, String taskId) {
        super(context, taskId);
    }

    @Override
    public String prepareRequestStr(RealNameRequest request) {
        // When the request is null, an empty string is returned in place of a body.
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject mHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                "/api/v1/client/getRealNameStates", request.getIsNeedServiceTokenAuth());
        LogC.info(TAG, "srcTranID = " + request.getSrcTransactionID());
        // The body object is never null because buildRequestData creates it before its first put,
        // so toString cannot fail on null.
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
        // The error codes -1 and -2 stay as they are and -3 becomes 1. Any other value, for
        // example 404, is kept in returnCode and logged as an other code.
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
        // respStr is parsed straight into a RealNameResponse. A JsonSyntaxException from bad input
        // is not caught and leaves this method.
        response = gson.fromJson(respStr, RealNameResponse.class);
        if (HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "readSuccessResponse, commander= /api/v1/client/getRealNameDetail");
        }
        return response;
    }

    /**
     * Only non-empty values are sent: accessToken and code are each left out when
     * TextUtils.isEmpty is true, so a request with neither set produces a body with just the
     * header. Unlike the detail task, there is no queryRangeFlag field.
     */
    private JSONObject buildRequestData(JSONObject headerObject, RealNameRequest request) {
        JSONObject jsonDataObject = null;
        try {
            jsonDataObject = new JSONObject();
            jsonDataObject.put("header", headerObject);
            if (!TextUtils.isEmpty(request.getAccessToken())) {
                jsonDataObject.put("accessToken", request.getAccessToken());
            }
            if (!TextUtils.isEmpty(request.getCode())) {
                jsonDataObject.put("code", request.getCode());
            }
        } catch (JSONException e) {
            // On a JSONException, the partly filled object is still returned to prepareRequestStr.
            LogC.error(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonDataObject;
    }
}
