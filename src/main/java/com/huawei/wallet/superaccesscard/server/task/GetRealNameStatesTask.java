/*
 * Builds the JSON request for the real-name status query and turns the server's reply into a
 * RealNameStatesResponse. prepareRequestStr creates a header bound to REAL_NAME_STATES_PATH and
 * hands it to buildRequestJson, which adds the optional accessToken and code. A successful body is
 * first passed with a new response to the inherited resolveResponse and then parsed whole with
 * Gson. Failures go through readErrorResponse, which returns a response carrying only a mapped
 * return code. makeResponseData does nothing here.
 */
package com.huawei.wallet.superaccesscard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.superaccesscard.server.request.RealNameRequest;
import com.huawei.wallet.superaccesscard.server.response.RealNameStatesResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get real name status Task
 */
public class GetRealNameStatesTask extends BasePassCardTask<RealNameStatesResponse, RealNameRequest> {
    /**
     * Endpoint path written into the request header and also named in the debug log of
     * readSuccessResponse.
     */
    public static final String REAL_NAME_STATES_PATH = "/api/v1/client/getRealNameStates";

    public static final String REAL_NAME_STATES_TAG = "GetRealNameStatesTask";

    public GetRealNameStatesTask(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Left empty: this response is filled by the Gson parse in readSuccessResponse, not field by
     * field from a JSON root.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject root) throws JSONException {
    }

    @Override
    public String getTag() {
        return REAL_NAME_STATES_TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String prepareRequestStr(RealNameRequest param) {
        // A null request yields an empty body string, not null.
        if (param == null) {
            LogC.j(REAL_NAME_STATES_TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject header = JSONHelper.createHeaderObject(
                param.getSrcTransactionID(), REAL_NAME_STATES_PATH,
                param.getIsNeedServiceTokenAuth());
        JSONObject jsonObject = buildRequestJson(header, param);
        return jsonObject.toString();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing accessToken or code is left out
     * of the body rather than sent blank. Only a failing put is caught, and the partly filled
     * object is still returned.
     */
    private JSONObject buildRequestJson(JSONObject header, RealNameRequest request) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", header);
            if (!TextUtils.isEmpty(request.getAccessToken())) {
                jsonObject.put("accessToken", request.getAccessToken());
            }
            if (!TextUtils.isEmpty(request.getCode())) {
                jsonObject.put("code", request.getCode());
            }
        } catch (JSONException e) {
            LogC.j(REAL_NAME_STATES_TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    @Override
    public RealNameStatesResponse readErrorResponse(int errorCode) {
        LogC.m(REAL_NAME_STATES_TAG, "readErrorResponse errorCode is " + errorCode, false);
        RealNameStatesResponse response = new RealNameStatesResponse();
        response.returnCode = errorCode;

        // -1 and -2 keep their value, -3 becomes 1, and any other code stays as passed; for
        // example -3 gives returnCode 1 and 5 gives 5.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.m(REAL_NAME_STATES_TAG, "readErrorResponse others " + errorCode, false);
        }

        return response;
    }

    @Override
    public RealNameStatesResponse readSuccessResponse(String data) {
        RealNameStatesResponse accessCardRealNameResponse = new RealNameStatesResponse();

        // If Gson parses successfully, it returns a new object, so the fields filled here are
        // dropped. On JsonSyntaxException or an empty body, this object is what gets returned.
        resolveResponse(accessCardRealNameResponse, data);
        try {
            Gson gson = new Gson();
            RealNameStatesResponse parsed = gson.fromJson(data, RealNameStatesResponse.class);
            if (parsed != null) {
                accessCardRealNameResponse = parsed;
            }
        } catch (JsonSyntaxException jsonParseException) {
            LogC.e(REAL_NAME_STATES_TAG, "readSuccessResponse JsonSyntaxException");
        }
        // The endpoint is logged only in debug builds.
        if (HttpConnTask.isDebugBuild()) {
            LogC.k(REAL_NAME_STATES_TAG,
                    "readSuccessResponse, commander= " + REAL_NAME_STATES_PATH);
        }

        return accessCardRealNameResponse;
    }
}
