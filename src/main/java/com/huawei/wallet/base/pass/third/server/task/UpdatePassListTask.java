/*
 * Asks the pass server which passes changed for a push token and, optionally, an app code, and
 * parses the reply into an UpdatePassListResponse. The JSON body holds pushToken and, from
 * getmQrcode, eidAppCode, each only when not blank. readSuccessResponse sets code 0 and hands the
 * body to this class's own resolveResponse. That method reads lastUpdated and serialNumbers and
 * falls back to -99 on an empty or unparsable body. Error codes are remapped so that -3 becomes 1.
 */
package com.huawei.wallet.base.pass.third.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.third.server.BaseConnPassTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RegisterMonitorRequest;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassListTask extends BaseConnPassTask<UpdatePassListResponse, RegisterMonitorRequest> {
    public UpdatePassListTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    protected String prepareRequestStr(RegisterMonitorRequest paramRegisterMonitorRequest) {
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
            // Each value is sent only when StringUtil.isEmpty(value, true) reports it non-empty.
            // The app code is sent under the key eidAppCode.
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getPushToken(), true)) {
                dataJson.put("pushToken", paramRegisterMonitorRequest.getPushToken());
            }
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getmQrcode(), true)) {
                dataJson.put("eidAppCode", paramRegisterMonitorRequest.getmQrcode());
            }
        } catch (JSONException exception) {
            // Only logged, and the object built so far is returned.
            LogC.e("UpdatePassListTask", " createDataStr parse json error:JSONException", false);
        }
        return dataJson;
    }

    @Override
    protected UpdatePassListResponse readErrorResponse(int paramInt) {
        LogC.i("UpdatePassListTask", "readErrorResponse errorCode is " + paramInt, false);
        UpdatePassListResponse localCardServerBaseResponse = new UpdatePassListResponse();
        // The code is set first, so -1 and -2 stay, -3 becomes 1, and any other code such as -8
        // stays and is logged as "others".
        localCardServerBaseResponse.setReturnCode(paramInt);
        if (-1 == paramInt) {
            localCardServerBaseResponse.setReturnCode(-1);
        } else if (-2 == paramInt) {
            localCardServerBaseResponse.setReturnCode(-2);
        } else if (-3 == paramInt) {
            localCardServerBaseResponse.setReturnCode(1);
        } else {
            LogC.d("UpdatePassListTask", "readErrorResponse others", false);
        }
        return localCardServerBaseResponse;
    }

    @Override
    protected UpdatePassListResponse readFileSuccessResponse(File file) {
        return null;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    protected UpdatePassListResponse readSuccessResponse(String paramString) {
        UpdatePassListResponse updatePassListResponse = new UpdatePassListResponse();
        LogC.i("UpdatePassListTask", " readSuccessResponse Success", false);
        // Code 0 is set before resolveResponse runs, so it survives unless parsing fails and
        // resolveResponse overwrites it with -99. The same object comes back.
        updatePassListResponse.setReturnCode(0);
        return resolveResponse(updatePassListResponse, paramString);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse paramT, JSONObject dataStr) throws JSONException {

    }

    @Override
    public String getTag() {
        return "UpdatePassListTask";
    }

    /**
     * Fills the given response in place from the JSON text and returns it. A blank body or a
     * JSONException sets return code -99, and getTag supplies the log tag.
     */
    protected UpdatePassListResponse resolveResponse(UpdatePassListResponse response, String resultJSON) {
        String tag = getTag();

        // A null or blank body ends parsing early. The response is returned with code -99 and no
        // list data.
        if (StringUtil.isEmpty(resultJSON, true)) {
            LogC.e("UpdatePassListTask", "responseStr is null", 907118056,
                    LogErrorConstant.getLocalAndErrMap(tag, null), false);
            response.setReturnCode(-99);
            return response;
        }
        JSONObject jsonData = null;
        try {
            // A body that contains any backslash and does not start with { is treated as an
            // escaped string: the first character is dropped and every \" becomes ". For example,
            // "{\"k\":1} becomes {"k":1}.
            if (resultJSON.contains("\\") && !resultJSON.trim().startsWith("{")) {
                resultJSON = resultJSON.substring(1, resultJSON.length()).replace("\\\"", "\"");
                LogC.i(tag, "resolveResponse responseStr is need substring", false);
            }
            jsonData = new JSONObject(resultJSON);
            String lastUpdated = JSONHelper.getStringValue(jsonData, "lastUpdated");
            List<String> serialNumbers = JSONHelper.getListValue(jsonData, "serialNumbers");
            // lastUpdated is set only when the helper returns a value, while serialNumbers is
            // passed on exactly as getListValue returns it.
            if (lastUpdated != null) {
                response.setLastUpdated(lastUpdated);
            }
            response.setSerialNumbers(serialNumbers);
        } catch (JSONException e) {
            // Parsing failed, so the code becomes -99. Any field already set before the exception
            // stays on the response.
            LogC.e(tag, "resolveResponse, JSONException", false);
            response.setReturnCode(-99);
        }
        return response;
    }
}
