/*
 * Registers a push token with the pass server through BaseConnPassTask and reports the outcome as
 * a PassResponseInfo. The request body carries only the pushToken, and only when it is not blank.
 * On success the raw reply text is stored as the pass description with code 0, without being
 * parsed. On failure the code is remapped so that -3 becomes 1.
 */
package com.huawei.wallet.base.pass.third.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.third.server.BaseConnPassTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RegisterMonitorRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMonitorTask extends BaseConnPassTask<PassResponseInfo, RegisterMonitorRequest> {
    public RegisterMonitorTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    protected String prepareRequestStr(RegisterMonitorRequest paramRegisterMonitorRequest) {
        // A request whose push token is blank serializes to an empty JSON object, {}.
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
            // The token is added only when StringUtil.isEmpty(value, true) reports it non-empty.
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getPushToken(), true)) {
                dataJson.put("pushToken", paramRegisterMonitorRequest.getPushToken());
            }
        } catch (JSONException exception) {
            // Only logged. The already created dataJson is still returned.
            LogC.e("RegisterMonitorTask", " createDataStr parse json error:JSONException", false);
        }
        return dataJson;
    }

    @Override
    protected PassResponseInfo readErrorResponse(int paramInt) {
        LogC.i("RegisterMonitorTask", "readErrorResponse errorCode is " + paramInt, false);
        PassResponseInfo localCardServerBaseResponse = new PassResponseInfo();
        // The code is stored before the checks, so -1 and -2 keep their values and -3 becomes 1.
        // The checks run in a different order than in the sibling tasks, but the mapping is the
        // same. Other codes are kept and logged as "others".
        localCardServerBaseResponse.setPassReturnCode(paramInt);
        if (-1 == paramInt) {
            localCardServerBaseResponse.setPassReturnCode(-1);
        } else if (-3 == paramInt) {
            localCardServerBaseResponse.setPassReturnCode(1);
        } else if (-2 == paramInt) {
            localCardServerBaseResponse.setPassReturnCode(-2);
        } else {
            LogC.d("RegisterMonitorTask", "readErrorResponse others", false);
        }
        return localCardServerBaseResponse;
    }

    @Override
    protected PassResponseInfo readFileSuccessResponse(File file) {
        return null;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    protected PassResponseInfo readSuccessResponse(String paramString) {
        LogC.i("RegisterMonitorTask", " readSuccessResponse Success", false);
        // The body is stored verbatim as the description, so callers get the server text as is
        // with code 0.
        PassResponseInfo passResponseInfo = new PassResponseInfo();
        passResponseInfo.setPassReturnCode(0);
        passResponseInfo.setPassDescribe(paramString);
        return passResponseInfo;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse paramT, JSONObject dataStr) throws JSONException {

    }

    @Override
    public String getTag() {
        // This tag names the task in the inherited base class.
        return "RegisterMonitorTask";
    }

}
