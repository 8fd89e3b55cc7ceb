/*
 * Sends get.pass.token with device id, device type and a pass token, and reads back device id,
 * push token, transaction id and a new-created flag. The request side matches DeletePassPushTask.
 * JSONHelper.createHeader makes the header, buildRequestBody adds the fields, and
 * JSONHelper.createRequestStr wraps the body with merchant id, RSA key index and context.
 * readSuccessResponse goes through the base class resolveResponse, with makeResponseData
 * overridden to fill a GetPassTokenResponse. readErrorResponse turns -3 into 1.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPassTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetPassTokenTask
 *
 */
public class GetPassTokenTask extends BaseWalletTask<GetPassTokenResponse, GetPassTokenRequest>
{
    public static final String TAG = "GetPassTokenTask";

    public static final String GET_PASS_TOKEN_ACTION = "get.pass.token";

    /**
     * GetPassTokenTask
     *
     * @param pContext - context in
     * @param pServerCode - server code
     */
    public GetPassTokenTask(Context pContext, String pServerCode)
    {
        super(pContext, pServerCode);
    }

    public final JSONObject buildRequestBody(JSONObject headObject, GetPassTokenRequest request)
    {
        JSONObject dataObject = null;
        // With a null header no body is built, and null goes on to createRequestStr.
        if (null == headObject)
        {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        }
        else
        {
            try
            {
                // Created before any put, so a JSONException midway still returns the fields added
                // so far.
                dataObject = new JSONObject();
                dataObject.put("header", headObject);

                if (!StringUtil.isEmpty(
                        request.getDeviceId(), true))
                {
                    dataObject.put("deviceId", request.getDeviceId());
                }
                if (!StringUtil.isEmpty(
                        request.getDeviceType(), true))
                {
                    dataObject.put("deviceType", request.getDeviceType());
                }
                if (!StringUtil.isEmpty(
                        request.getPassToken(), true))
                {
                    // The request's pass token is sent under the key keepFlag, and blank values
                    // are omitted.
                    dataObject.put("keepFlag", request.getPassToken());
                }

            }
            catch (JSONException e)
            {
                LogC.error(TAG, " createDataStr parse json error:JSONException", true);
            }
        }

        return dataObject;
    }

    @Override
    public String prepareRequestStr(GetPassTokenRequest request)
    {
        String actionType = GET_PASS_TOKEN_ACTION;
        JSONObject headerObject =
                JSONHelper.createHeader(request.getSrcTransactionID(), actionType,
                        request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = buildRequestBody(headerObject, request);
        return JSONHelper.createRequestStr(request.getMerchantID(),
                request.getRsaKeyIndex(), dataObject, mContext);
    }

    /**
     * readErrorResponse
     *
     * @param errorCode - errorCode
     * @return response
     */
    @Override
    public GetPassTokenResponse readErrorResponse(int errorCode)
    {
        // Logs the raw code before mapping. Example: -3 becomes 1, -1 and -2 are unchanged, and
        // any other code is kept as received.
        LogC.info(TAG, "readErrorResponse errorCode is " + errorCode, false);

        GetPassTokenResponse response = new GetPassTokenResponse();
        response.returnCode = errorCode;
        if (-1 == errorCode)
        {
            response.returnCode = -1;
        }
        else if (-3 == errorCode)
        {
            response.returnCode = 1;
        }
        else if (-2 == errorCode)
        {
            response.returnCode = -2;
        }
        else
        {
            LogC.info(TAG, "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public GetPassTokenResponse readSuccessResponse(String response)
    {
        GetPassTokenResponse taskResponse = new GetPassTokenResponse();
        resolveResponse(taskResponse, response);
        return taskResponse;
    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject responseObj)
    {
        // Guards against a response of another type; nothing is copied then.
        if (!(response instanceof GetPassTokenResponse))
        {
            LogC.error(TAG, "response instanceof GetPassTokenResponse is false", false);
            return;
        }
        GetPassTokenResponse taskResponse = (GetPassTokenResponse)response;
        try
        {

            // The three strings are copied only when non-empty, so absent keys leave their fields
            // null.
            if (!StringUtil.isEmpty(
                    JSONHelper.getStringValue(responseObj, "deviceId"), false))
            {
                taskResponse.setDeviceId(JSONHelper.getStringValue(responseObj,
                        "deviceId"));
            }
            if (!StringUtil.isEmpty(
                    JSONHelper.getStringValue(responseObj, "pushToken"), false))
            {
                taskResponse.setPushToken(JSONHelper.getStringValue(responseObj,
                        "pushToken"));
            }
            if (!StringUtil.isEmpty(
                    JSONHelper.getStringValue(responseObj, "transactionId"), false))
            {
                taskResponse.setTransactionId(JSONHelper.getStringValue(responseObj,"transactionId"));
            }
            // Unlike the strings, the flag is always set from whatever getBooleanValue returns.
            boolean newCreatedFlag = JSONHelper.getBooleanValue(responseObj,  "newCreatedFlag");
            taskResponse.setNewCreatedFlag(newCreatedFlag);
        }
        catch (JSONException e)
        {
            // A JSONException keeps any fields already copied above the failing read.
            LogC.error(TAG, " GetPassTokenTask readSuccessResponse, JSONException : JSONException",
                    false);
        }
    }
}
