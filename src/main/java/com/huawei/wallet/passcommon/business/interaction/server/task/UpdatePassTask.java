/*
 * Sends a pass-update request and turns the server reply into an UpdatePassResponse.
 * prepareRequestStr serialises the request object directly to JSON. readSuccessResponse builds a
 * response from a reply body, and readErrorResponse builds one from a bare numeric code. Neither
 * reader returns null, so callers always get a response object back.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdatePassRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.UpdatePassResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassTask extends HttpConnTask<UpdatePassResponse, UpdatePassRequest> {

    public static final String TAG = "UpdatePassTask";
    public static final String UPDATE_TYPE = "update";

    public UpdatePassTask(Context context, String path, int timeOut, Map<String, String> urlParam, Map<String, String> headerParam) {
        super(context, path, timeOut, urlParam, headerParam);
    }

    @Override
    public void onReportEvent(String req, String arc, String path, String eventId, String eventName, String result) {
    }

    @Override
    public String prepareRequestStr(UpdatePassRequest updatePassRequest) {
        // A null request yields an empty body rather than an exception.
        if (updatePassRequest == null) {
            LogC.logWarn(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(updatePassRequest);
    }

    @Override
    public UpdatePassResponse readErrorResponse(int returnCode) {
        LogC.error(TAG, "failed" + returnCode);
        // Only the return code is filled here; the description, version and pass data keep
        // whatever defaults a new UpdatePassResponse has.
        UpdatePassResponse updatePassResponse = new UpdatePassResponse();
        updatePassResponse.setReturnCode(returnCode);
        return updatePassResponse;
    }

    @Override
    public UpdatePassResponse readSuccessResponse(String response) {
        UpdatePassResponse updatePassResponse = new UpdatePassResponse();
        try {
            // Fields are read through the opt helpers, so a body such as {"resultCode":0} still
            // produces a response with only the code set.
            JSONObject jsonObject = new JSONObject(response);
            int resultCode = JSONHelper.optInt(jsonObject, "resultCode");
            String resultDesc = JSONHelper.optString(jsonObject, "resultDesc");
            String newPassVersion = JSONHelper.optString(jsonObject, "newPassVersion");
            String passData = JSONHelper.optString(jsonObject, "passData");
            updatePassResponse.setReturnCode(resultCode);
            updatePassResponse.setReturnDesc(resultDesc);
            // The server's newPassVersion value is stored through setUpdateDesc.
            updatePassResponse.setUpdateDesc(newPassVersion);
            updatePassResponse.setPassData(passData);
        } catch (JSONException e) {
            LogC.error(TAG, "parse statusCode failed");
        }
        return updatePassResponse;
    }
}
