package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassReportRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassReportResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports pass operation results ("report.pass.oper.rst"): the device and one entry per report
 * info, sent as plain JSON text.
 */
public class PassReportTask extends BasePassCardTask<PassReportResponse, PassReportRequest> {
    public static final String TAG = "PassReportTask";

    public PassReportTask(Context context, String url) {
        super(context, url);
    }

    public final JSONObject buildRequestBody(JSONObject headerObject, PassReportRequest request) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("header", headerObject);
            requestObject.put("deviceId", request.getDeviceId());
            requestObject.put("deviceType", request.getDeviceType());
            requestObject.put("deviceModel", request.getDeviceModel());
            requestObject.put("reportNonce", request.getReportNonce());
            requestObject.put("reportMode", request.getReportMode());
            requestObject.put("reportStatus", request.getReportStatus());
            requestObject.put("sceneType", request.getSceneType());
            JSONArray infos = new JSONArray();
            if (request.getReportInfos() != null) {
                Gson gson = new Gson();
                for (PassReportInfo info : request.getReportInfos()) {
                    infos.put(new JSONObject(gson.toJson(info)));
                }
            }
            requestObject.put("reportInfos", infos);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "buildRequestBody JSONException", false);
        }
        return requestObject;
    }

    @Override
    public String prepareRequestStr(PassReportRequest request) {
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "report.pass.oper.rst",
                request.getIsNeedServiceTokenAuth());
        return buildRequestBody(headerObject, request).toString();
    }

    @Override
    public PassReportResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        PassReportResponse response = new PassReportResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public PassReportResponse readSuccessResponse(String responseStr) {
        PassReportResponse response = new PassReportResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject bodyObject) throws JSONException {
        if (response instanceof PassReportResponse && bodyObject != null && bodyObject.has("count")) {
            ((PassReportResponse) response).setCount(bodyObject.getInt("count"));
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
