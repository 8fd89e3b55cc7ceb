/*
 * Sends a create-remote-operation request and turns the server reply into a
 * CreateRemoteOperResponse. prepareRequestStr checks the request and builds a header from the
 * source transaction ID, the action name and the service-token flag. The request adds its own body
 * to that header, and the result goes to JSONHelper.createRequestStr together with the merchant ID
 * and RSA key index. Each read hook builds a fresh response from the return code and description,
 * and only the success hook also reads a task ID from the body.
 */
package com.huawei.wallet.base.crossdevice.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.base.crossdevice.request.CreateRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.response.CreateRemoteOperResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRemoteOperTask extends HttpConnTask<CreateRemoteOperResponse, CreateRemoteOperRequest> {
    /**
     * Same value as the action literal passed to createHeader in prepareRequestStr, so the two
     * must be changed together.
     */
    public static final String ACTION_NAME = "create.remote.oper.task";

    public static final String TAG = "[CrossDevice]CreateRemoteOper";

    public CreateRemoteOperTask(Context context, String appId) {
        super(context, appId);
    }

    @Override
    public String prepareRequestStr(CreateRemoteOperRequest paramRequest) {
        // A null request, or an empty source transaction ID or merchant ID, skips building and
        // falls through to the warning and a null result.
        if ((paramRequest != null) && (!StringUtil.isEmpty(paramRequest.getSrcTransactionID(), true)
                && (!StringUtil.isEmpty(paramRequest.getMerchantID(), true)))) {
            JSONObject jsonObject = paramRequest.createRequestData(JSONHelper
                    .createHeader(paramRequest.getSrcTransactionID(), "create.remote.oper.task",
                            paramRequest.getIsNeedServiceTokenAuth()));
            return JSONHelper
                    .createRequestStr(paramRequest.getMerchantID(), paramRequest.getRsaKeyIndex(), jsonObject, mContext);
        }
        LogC.warn(TAG, "prepareRequestStr, invalid param", false);
        return null;
    }

    @Override
    public CreateRemoteOperResponse readErrorResponse(int paramInt, String paramString) {
        LogC.info(TAG, "readErrorResponse errorCode = " + paramInt, false);
        // The error path copies the code and description as given and parses no body.
        CreateRemoteOperResponse response = new CreateRemoteOperResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        return response;
    }

    @Override
    public CreateRemoteOperResponse readSuccessResponse(int paramInt,
            String paramString,
            JSONObject paramJSONObject) {
        LogC.info(TAG, "readSuccessResponse returnCode = " + paramInt, false);
        CreateRemoteOperResponse response = new CreateRemoteOperResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        // The task ID is read whatever the return code is. If the body has no readable taskId, the
        // JSONException is only logged, so the response keeps the server's code and setTaskId is
        // never called.
        if (null != paramJSONObject) {
            try {
                // 获取taskId
                response.setTaskId(JSONHelper.getLongValue(paramJSONObject, "taskId"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse get JSONException ");
            }
        }
        return response;
    }
}
