/*
 * Network task that posts an authorization report to REPORT_AUTHORIZED_PATH. prepareRequestStr
 * turns an AuthorizeRequest into a JSON body made of a header object and three fields.
 * readSuccessResponse and readErrorResponse each build an AuthorizeResponse, one from a reply
 * string and the other from an error code.
 */
package com.huawei.wallet.medicarecard.server;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AuthorizeTask
 *
 */
public class AuthorizeTask extends BasePassCardTask<AuthorizeResponse, AuthorizeRequest> {
    public static final String TAG = AuthorizeTask.class.getSimpleName();

    public static final String REPORT_AUTHORIZED_PATH = "/api/v1/client/reportMedicalInsuranceAuthorized";

    public AuthorizeTask(Context context, String transId) {
        super(context, transId);
    }

    @Override
    public String prepareRequestStr(AuthorizeRequest request) {
        if (request == null) {
            LogC.k(TAG, "prepareRequestStr request error.");
            return null;
        }
        // The header carries the request's transaction ID, this task's path and the request's
        // service-token flag.
        JSONObject headerStr = JSONHelper.createHeaderObject(
            request.getSrcTransactionID(),
            REPORT_AUTHORIZED_PATH,
            request.getIsNeedServiceTokenAuth());
        if (headerStr == null) {
            LogC.k(TAG, " prepareRequestStr createHeaderStr error.");
            return null;
        }
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("header", headerStr);
            jo.put("deviceId", request.getDeviceId());
            jo.put("deviceType", request.getDeviceType());
            jo.put("passType", request.getPassType());
        } catch (JSONException e) {
            LogC.e(TAG, "prepareRequestStr JSONException.");
            return null;
        }
        return jo.toString();
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject body) {

    }

    @Override
    public AuthorizeResponse readSuccessResponse(String reponseStr) {
        LogC.k(TAG, "readSuccessResponse responseStr:" + reponseStr);
        AuthorizeResponse response = new AuthorizeResponse();
        // Fields are filled by the inherited resolveResponse from the raw reply string.
        resolveResponse(response, reponseStr);
        return response;
    }

    @Override
    public AuthorizeResponse readErrorResponse(int errorCode) {
        LogC.k(TAG, "readErrorResponse errorCode:" + errorCode);
        AuthorizeResponse response = new AuthorizeResponse();
        // No reply body is available here, so the response carries only the error code as its
        // return code.
        response.setReturnCode(errorCode);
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
}
