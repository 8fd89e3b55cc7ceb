/*
 * Sends a push token and receives updated pass data, either as a string body or as a file.
 * prepareRequestStr builds a JSON body holding only pushToken, and the key is omitted when the
 * token is empty. The reply is kept as raw data. readSuccessResponse stores the body text as pass
 * data, readFileSuccessResponse stores the downloaded file, and makeResponseData reads nothing
 * from JSON.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.BaseConnPassTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RegisterMonitorRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassDataResponse;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassDataTask extends BaseConnPassTask<UpdatePassDataResponse, RegisterMonitorRequest> {
    private static final String TAG = "UpdatePassListTask";

    public UpdatePassDataTask(Context context, String url) {
        super(context, url);
    }

    /**
     * With an empty push token the body is {}. If the put throws, the empty object is still
     * returned.
     */
    private JSONObject createDataStr(RegisterMonitorRequest request) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (!StringUtil.isEmpty(request.getPushToken(), true)) {
                json.put("pushToken", request.getPushToken());
            }
            return json;
        } catch (JSONException e) {
            LogC.error("UpdatePassListTask", "UpdatePassListTask createDataStr parse json error:JSONException", false);
        }
        return json;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "UpdatePassListTask";
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject json) throws JSONException {
    }

    @Override
    public String prepareRequestStr(RegisterMonitorRequest request) {
        JSONObject json = createDataStr(request);
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    @Override
    public UpdatePassDataResponse readErrorResponse(int returnCode) {
        LogC.info("UpdatePassListTask", "readErrorResponse errorCode is " + returnCode, false);
        UpdatePassDataResponse response = new UpdatePassDataResponse();
        // -1 and -2 are kept, -3 becomes 1, and any other code is kept and logged.
        response.returnCode = returnCode;
        if (-1 == returnCode) {
            response.returnCode = -1;
        } else if (-2 == returnCode) {
            response.returnCode = -2;
        } else if (-3 == returnCode) {
            response.returnCode = 1;
        } else {
            LogC.info("UpdatePassListTask", "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public UpdatePassDataResponse readFileSuccessResponse(File file) {
        UpdatePassDataResponse response = new UpdatePassDataResponse();
        // A null file gives code -99 and no pass file, so callers must check the code before
        // reading the file.
        if (file != null) {
            LogC.info("UpdatePassListTask", "UpdatePassListTask readSuccessResponse response str ", false);
            response.setReturnCode(0);
            response.setPassFile(file);
            return response;
        }
        LogC.info("UpdatePassListTask", "UpdatePassListTask readSuccessResponse file is null", false);
        response.setReturnCode(-99);
        return response;
    }

    @Override
    public UpdatePassDataResponse readSuccessResponse(String body) {
        LogC.info("UpdatePassListTask", " readSuccessResponse Success", false);
        UpdatePassDataResponse response = new UpdatePassDataResponse();
        // The body is stored as it is, without parsing. Null or empty text still yields code 0.
        response.setReturnCode(0);
        response.setPassData(body);
        return response;
    }
}
