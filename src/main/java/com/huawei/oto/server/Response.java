/*
 * Parses a server reply held as a JSON string. parseResponse reads resultcode and resultdesc and
 * calls the onSuccess hook only when the code is RESULT_OK. It calls onParseError when parsing or
 * onSuccess throws. Subclasses override the two hooks to read their own fields. isSuccess is false
 * for empty, non-object and unparsable replies, because resultCode stays RESULT_ERROR.
 */
package com.huawei.oto.server;

import com.huawei.oto.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class Response
{
    /**
     * result code ok
     */
    public static final int RESULT_OK = 0;

    /**
     * result code err
     */
    public static final int RESULT_ERROR = -1;

    /**
     * 60 sec timeout
     */
    public static final int TIMEOUT_60S = 60 * 1000;

    /**
     * 30 sec timeout
     */
    public static final int TIMEOUT_30S = 30 * 1000;

    public static final int TIMEOUT_40S = 40 * 1000;

    public static final int CODE_SPECIAL = 20001;

    public static final String KEY_RESULT_CODE = "resultcode";

    public static final String KEY_RESULT_DESC = "resultdesc";

    public String resultDesc;

    public int resultCode = RESULT_ERROR;

    public String responseJson;

    public String logTag;

    public Response(String respStr, String tag)
    {
        responseJson = respStr;
        logTag = tag;
    }

    public void onParseError()
    {
        //subclass overrides
    }

    public void parseResponse()
    {
        // An empty reply returns before the summary log at the end and leaves resultCode at
        // RESULT_ERROR without calling onParseError.
        if (StringUtil.isEmpty(responseJson, true))
        {
            LogC.error(logTag, "server response jsonStr is null.");
            return;
        }

        try
        {
            Object result = new JSONTokener(responseJson).nextValue();
            if (result instanceof JSONObject)
            {
                JSONObject jsonResponse = (JSONObject)result;

                // For {"resultcode":0,"resultdesc":"ok"} this gives 0 and "ok", and onSuccess
                // runs. For {"resultcode":5} the code is 5 and onSuccess is skipped. A missing
                // code gives RESULT_ERROR, which is passed as the default.
                resultCode = JsonUtil.getInt(jsonResponse, KEY_RESULT_CODE, RESULT_ERROR);
                resultDesc = JsonUtil.getString(jsonResponse, KEY_RESULT_DESC);

                if (resultCode == RESULT_OK)
                {
                    onSuccess(jsonResponse);
                }
            }
            else
            {
                // A reply that is JSON but not an object, such as an array, is only logged;
                // onParseError is not called.
                LogC.errorWithFlagRaw(logTag, "doResponse object is not instanceof JSONObject", true);
            }
        }
        catch (JSONException e)
        {
            onParseError();
            LogC.errorWithThrowableFlag(logTag, "response message parse fail.", e, true);
        }
        catch (Exception e)
        {
            // This branch also catches exceptions thrown by onSuccess, so a subclass failure
            // reaches onParseError with resultCode already set to RESULT_OK.
            LogC.errorWithThrowableFlag(logTag, "response message parse fail.", e, true);
            onParseError();
        }

        LogC.infoWithFlag(logTag, toString(), true);
    }

    public void onSuccess(JSONObject jsonResponse) throws Exception
    {
        // subclass overrides

    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getResultDesc()
    {
        return resultDesc;
    }

    public boolean isSuccess()
    {
        return resultCode == RESULT_OK;
    }

    @Override
    public String toString()
    {
        return new StringBuilder(64).append(KEY_RESULT_CODE).append(":").append(resultCode).append(" ")
                .append(KEY_RESULT_DESC).append(":").append(resultDesc).toString();
    }
}
