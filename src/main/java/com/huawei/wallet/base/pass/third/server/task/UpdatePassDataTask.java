/*
 * Fetches pass data for a push token through BaseConnPassTask and wraps the result in an
 * UpdatePassDataResponse. The request body carries only the pushToken. A reply can arrive as a
 * file, which is attached with code 0, or as text, which is stored unparsed as pass data with code
 * 0. A missing file gives code -99. Error codes are remapped so that -3 becomes 1.
 */
package com.huawei.wallet.base.pass.third.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.third.server.BaseConnPassTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RegisterMonitorRequest;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassDataResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassDataTask extends BaseConnPassTask<UpdatePassDataResponse, RegisterMonitorRequest> {
    public UpdatePassDataTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    protected String prepareRequestStr(RegisterMonitorRequest paramRegisterMonitorRequest) {
        // A blank push token gives an empty object, {}.
        JSONObject dataJson = buildRequestJson(paramRegisterMonitorRequest);
        if (dataJson == null) {
            return null;
        }
        return dataJson.toString();
    }

    private JSONObject buildRequestJson(RegisterMonitorRequest paramRegisterMonitorRequest) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            // The token is included only when StringUtil.isEmpty(value, true) reports it
            // non-empty.
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getPushToken(), true)) {
                dataJson.put("pushToken", paramRegisterMonitorRequest.getPushToken());
            }
        } catch (JSONException exception) {
            // The exception is only logged, and the partly filled object is still returned.
            LogC.e("UpdatePassListTask", "UpdatePassListTask createDataStr parse json error:JSONException", false);
        }
        return dataJson;
    }

    @Override
    protected UpdatePassDataResponse readErrorResponse(int paramInt) {
        LogC.i("UpdatePassListTask", "readErrorResponse errorCode is " + paramInt, false);
        UpdatePassDataResponse localCardServerBaseResponse = new UpdatePassDataResponse();
        // Copying the code first leaves -1 and -2 unchanged and turns -3 into 1. Any other code
        // keeps its value and is logged as "others".
        localCardServerBaseResponse.returnCode = paramInt;
        if (-1 == paramInt) {
            localCardServerBaseResponse.returnCode = -1;
        } else if (-2 == paramInt) {
            localCardServerBaseResponse.returnCode = -2;
        } else if (-3 == paramInt) {
            localCardServerBaseResponse.returnCode = 1;
        } else {
            LogC.d("UpdatePassListTask", "readErrorResponse others", false);
        }
        return localCardServerBaseResponse;
    }

    @Override
    protected UpdatePassDataResponse readFileSuccessResponse(File file) {
        UpdatePassDataResponse updatePassDataResponse = new UpdatePassDataResponse();
        // A non-null file gives code 0 with the file attached. A null file gives code -99 and no
        // file, so callers should check the code before reading the file.
        if (file != null) {
            LogC.i("UpdatePassListTask", "UpdatePassListTask readSuccessResponse response str ", false);
            updatePassDataResponse.setReturnCode(0);
            updatePassDataResponse.setPassFile(file);
        } else {
            LogC.i("UpdatePassListTask", "UpdatePassListTask readSuccessResponse file is null", false);
            updatePassDataResponse.setReturnCode(-99);
        }
        return updatePassDataResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    protected UpdatePassDataResponse readSuccessResponse(String paramString) {
        LogC.i("UpdatePassListTask", " readSuccessResponse Success", false);
        UpdatePassDataResponse updatePassListResponse = new UpdatePassDataResponse();
        // The text body is stored unparsed as pass data, with success code 0.
        updatePassListResponse.setReturnCode(0);
        updatePassListResponse.setPassData(paramString);
        return updatePassListResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse paramT, JSONObject dataStr) throws JSONException {

    }

    @Override
    public String getTag() {
        return "UpdatePassListTask";
    }

}
