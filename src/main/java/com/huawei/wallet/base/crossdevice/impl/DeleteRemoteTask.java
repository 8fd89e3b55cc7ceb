/*
 * Builds a delete-remote-task request and reads its reply as a plain CardServerBaseResponse. It
 * plugs into the uniwallet package's HttpConnTask, whose hooks differ from the other tasks here.
 * prepareRequestStr returns the request JSON as raw text instead of passing it through
 * JSONHelper.createRequestStr. The error hook gets only a code, and the success hook gets the
 * whole body string and parses returnCode itself.
 */
package com.huawei.wallet.base.crossdevice.impl;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.request.DeleteRemoteTaskRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRemoteTask
        extends HttpConnTask<CardServerBaseResponse, DeleteRemoteTaskRequest> {
    public static final String TAG = "[CrossDevice]DeleteRemoteTask";

    public DeleteRemoteTask(Context context, String appId) {
        super(context, appId);
    }

    @Override
    public String prepareRequestStr(DeleteRemoteTaskRequest paramRequest) {
        if (paramRequest == null || StringUtil.isEmpty(paramRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(paramRequest.getMerchantID(), true)) {
            LogC.warn(TAG, "prepareRequestStr, invalid param", false);
            return null;
        }

        // The header carries an empty action name. The request's createRequestData adds the body,
        // and a null from it gives a null request string.
        JSONObject requestJsonObject = paramRequest.createRequestData(JSONHelper
                .createHeader(paramRequest.getSrcTransactionID(), "", paramRequest.getIsNeedServiceTokenAuth()));
        if (requestJsonObject == null) {
            return null;
        } else {
            return requestJsonObject.toString();
        }
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int paramInt) {
        LogC.info(TAG, "readErrorResponse errorCode = " + paramInt, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = paramInt;
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String paramString) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        try {
            // If the body is not JSON or lacks returnCode, the error is only logged and
            // setReturnCode is not called. The response then holds whatever code
            // CardServerBaseResponse starts with.
            int ret = JSONHelper.getIntValue(new JSONObject(paramString), "returnCode");
            response.setReturnCode(ret);
        } catch (JSONException e) {
            LogC.error(TAG, "parse returnCode failed");
        }
        return response;
    }

    @Override
    public void onReportEvent(String paramString1, String paramString2, String paramString3,
            String paramString4, String paramString5, String paramString6) {
    }

}
