/*
 * Builds the JWE token request and turns the reply into an ApplyJweTokenResponse.
 * prepareRequestStr makes a header from the request's transaction id, the action path and the
 * service-token flag. buildRequestBody then adds passType, classId and dataJson when they are
 * non-blank, and the JSON text is returned as is. readSuccessResponse hands the reply to
 * parseResponse, which sets token and expireIn when returnCode is 0, while readErrorResponse
 * copies the transport error code. Each parse failure ends as return code -99 rather than an
 * exception.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.ApplyJweTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ApplyJweTokenResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApplyJweTokenTask
 *
 */
public class ApplyJweTokenTask extends HttpConnTask<ApplyJweTokenResponse, ApplyJweTokenRequest>
{
    public static final String TAG = "ApplyJweTokenTask";

    public ApplyJweTokenTask(Context pContext, String pServerCode)
    {
        super(pContext, pServerCode);
    }

    /**
     * buildRequestBody
     *
     * @param headObject
     * @param request
     * @return
     */
    public final JSONObject buildRequestBody(JSONObject headObject,
            ApplyJweTokenRequest request)
    {
        JSONObject dataObject;
        // Without a header no body is built, so the null result makes prepareRequestStr return
        // null too.
        if (null == headObject)
        {
            LogC.e(TAG, "header is null");
            dataObject = null;
        }
        else
        {
            dataObject = new JSONObject();

            try
            {
                // header
                dataObject.put("header", headObject);
                // passType

                if (!StringUtil.isEmpty(request.getPassType(), true))
                {
                    dataObject.put("passType", request.getPassType());
                }

                // classId
                if (!StringUtil.isEmpty(request.getJweToken(),
                        true))
                {
                    // The request's getJweToken value is sent under the key classId.
                    dataObject.put("classId", request.getJweToken());
                }

                // dataJson
                if (!StringUtil.isEmpty(request.getJweCardNumber(),
                        true))
                {
                    // getJweCardNumber is sent under dataJson, and blank values of any of the
                    // three fields are left out of the body.
                    dataObject.put("dataJson", request.getJweCardNumber());
                }

            } catch (JSONException e)
            {

                // A put failure is only logged, and the partly built dataObject is still returned.
                LogC.e(TAG, "createData failed");
            }
        }

        return dataObject;
    }


    /**
     * parseResponse
     *
     */
    public final ApplyJweTokenResponse parseResponse(String responseStr)
        throws JSONException
    {
        ApplyJweTokenResponse taskResponse = new ApplyJweTokenResponse();
        // An empty body maps to -99 before any JSON parsing.
        if (TextUtils.isEmpty(responseStr))
        {
            taskResponse.setReturnCode(-99);
            return taskResponse;
        }

        // Malformed JSON throws JSONException here, which readSuccessResponse turns into -99.
        JSONObject responseJson = new JSONObject(responseStr);

        String returnCode = JSONHelper.getStringValue(responseJson,
                "returnCode");
        // A missing or empty returnCode also gives -99.
        if (TextUtils.isEmpty(returnCode))
        {
            LogC.e(TAG, "returnCode is invalid");
            taskResponse.setReturnCode(-99);
            return taskResponse;
        }
        try
        {
            // Example: returnCode "0" with expireIn "3600" yields the token, expireIn 3600 and
            // return code 0. returnCode "5" yields -99 with returnDesc "5", and returnCode "abc"
            // goes to the NumberFormatException branch and yields -99.
            int code = Integer.parseInt(returnCode);
            if (0 == code)
            {
                String token = JSONHelper.getStringValue(
                        responseJson, "token");

                String expireIn = JSONHelper.getStringValue(
                        responseJson, "expireIn");

                taskResponse.setToken(token);
                // Runs after setToken, so a non-numeric expireIn leaves the token set while the
                // NumberFormatException branch sets -99.
                taskResponse.setExpireIn(Integer.parseInt(expireIn));
                taskResponse.setReturnCode(0);
            }
            else
            {
                // The server's code survives only as text in returnDesc, and returnCode itself is
                // set to -99.
                taskResponse.setReturnDesc(returnCode);
                taskResponse.setReturnCode(-99);
            }
            return taskResponse;
        } catch (NumberFormatException e)
        {
            LogC.e(TAG, "returnCode is not a number, returnCode:" + returnCode);
            taskResponse.setReturnCode(-99);
            return taskResponse;

        }  catch (Exception e)
        {
            // Any other runtime failure during field extraction is logged and also reported as
            // -99.
            LogC.e(TAG, "Other exception");
            taskResponse.setReturnCode(-99);
            return taskResponse;
        }
    }

    @Override
    public String prepareRequestStr(ApplyJweTokenRequest mRequestBase)
    {
        // A null request gives a null body string before any header is built.
        if(null == mRequestBase)
        {
            return null;
        }
        String actionType = "/api/v1/client/applyCccCarKey";
        JSONObject headerObject = JSONHelper.createHeader(mRequestBase.getSrcTransactionID(),
                actionType, mRequestBase.getIsNeedServiceTokenAuth());
        String dataStr = null;
        // Unlike the BaseWalletTask subclasses here, the body is not passed through
        // JSONHelper.createRequestStr; the plain JSON text is returned.
        JSONObject dataObject = buildRequestBody(headerObject, mRequestBase);
        if (dataObject != null)
        {
            dataStr = dataObject.toString();
        }
        return dataStr;
    }

    /**
     * idc网络访问失败的回调函数
     *
     * @param errorCode    错误码
     * @return response
     */
    @Override
    public ApplyJweTokenResponse readErrorResponse(int errorCode)
    {
        // No mapping is applied: errorCode is copied into returnCode unchanged, so for example -3
        // stays -3.
        LogC.debug(TAG, "readErrorResponse response = " + errorCode);
        ApplyJweTokenResponse taskResponse = new ApplyJweTokenResponse();
        taskResponse.returnCode = errorCode;
        return taskResponse;
    }

    /**
     * readSuccessResponse
     *
     */
    @Override
    public ApplyJweTokenResponse readSuccessResponse(String response) {
        LogC.debug(TAG, "readSuccessResponse response received");
        ApplyJweTokenResponse taskResponse = new ApplyJweTokenResponse();
        // Same empty check as in parseResponse, so an empty reply never reaches the JSON parser.
        if (TextUtils.isEmpty(response)) {
            taskResponse.setReturnCode(-99);
            return taskResponse;
        }

        try {
            return parseResponse(response);
        } catch (JSONException e) {
            // Only JSONException escapes parseResponse, since it catches the rest, so this branch
            // covers unparseable reply text.
            LogC.e(TAG, "server response str format error");
            taskResponse.setReturnCode(-99);
            return taskResponse;
        }

    }

    @Override
    public void onReportEvent(String eventName, String eventId, String subEventId, String eventResult,
            String sourceErrCode, String destErrCode)
    {

    }
}
