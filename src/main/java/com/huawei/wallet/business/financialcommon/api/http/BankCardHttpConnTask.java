/*
 * Adapts the shared HttpConnTask to bank card calls: it turns a BaseRequest into the request
 * string and fills one caller-supplied BaseResponse from the server's answer. prepareRequestStr
 * keeps the request so that describeError can later put its command at the head of log lines.
 * readSuccessResponse and readErrorResponse then write the codes, the standard code and an
 * ErrorInfo into the response. User-facing suggestion text comes from string resources, reached
 * through the application context held by BaseCommonContext.
 */
package com.huawei.wallet.business.financialcommon.api.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardHttpConnTask<Response extends BaseResponse, Request extends BaseRequest>
    extends HttpConnTask<Response, Request> {
    public static final String TAG = "BankCardHttpConnTask";

    /**
     * Set by prepareRequestStr; until then describeError returns its placeholder text instead of a
     * command.
     */
    public Request request;

    /**
     * Template object that the read methods write into, so repeated reads on one task fill the
     * same instance.
     */
    public Response response;

    public BankCardHttpConnTask(@NonNull Response response, String responseTag) {
        super(BaseCommonContext.getInstance().getContext(), responseTag);
        this.response = response;
    }

    private static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Puts msg into the suggestion, the description and the code message, and the code as text
     * into originalCode; for example, -99 gives "-99".
     */
    public static ErrorInfo buildErrorInfo(int returnCode, String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setReturnCode(returnCode);
        errorInfo.setSuggestion(msg);
        errorInfo.setReturnDesc(msg);
        errorInfo.setCodeMsg(msg);
        errorInfo.setOriginalCode(returnCode + "");
        return errorInfo;
    }

    public static String getOtherErrorMessage() {
        return getContext().getString(R.string.umps_retrun_other_error);
    }

    public static ErrorInfo getOtherErrorInfo() {
        return buildErrorInfo(BaseResponse.RESULT_CODE_OTHER_ERROR, getOtherErrorMessage());
    }

    /**
     * Five codes (-1, -2, -4, -11, -12) share one resource message and every other code gets the
     * generic other-error text; for example, -12 yields the first and 5 the second.
     */
    public final String getErrorMessage(int errorCode) {
        String message17 = getContext().getString(R.string.bankcard_umps_retrun_error_17_message);
        if (errorCode == -1) {
            return message17;
        } else if (errorCode == -4) {
            return message17;
        } else if (errorCode == -2) {
            return message17;
        } else if (errorCode == -12) {
            return message17;
        } else if (errorCode == -11) {
            return message17;
        } else {
            return getOtherErrorMessage();
        }
    }

    /**
     * Joins the command, original code, return code, code message and suggestion with colons, for
     * use in log lines.
     */
    public final String describeError(ErrorInfo errorInfo) {
        if (errorInfo == null || request == null) {
            return "(errorInfo == null) || (mRequest == null)";
        }
        return request.getRequestCmd() + ":" + errorInfo.getOriginalCode() + ":" + errorInfo.getReturnCode() + ":"
            + errorInfo.getCodeMsg() + ":" + errorInfo.getSuggestion();
    }

    /**
     * Gson builds a fresh instance of the response's runtime class from the whole JSON, so values
     * set on the passed object before the call are replaced by what the JSON holds or by field
     * defaults. If the JSON does not fit the class, only the errorInfo block is read by hand onto
     * the original object. A missing key raises JSONException, which is logged and leaves that
     * object without the new ErrorInfo.
     */
    public final Response parseSuccessJson(int rtnCode, String rtnDesc, JSONObject jsonObject, Response response) {
        if (response == null || jsonObject == null) {
            return response;
        }
        try {
            response = (Response) new Gson().fromJson(jsonObject.toString(), response.getClass());
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.warn(TAG, "parseSuccesJson gsonParseException");
            // Fall back to reading only the error info from the raw JSON
            try {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setReturnCode(rtnCode);
                errorInfo.setReturnDesc(rtnDesc);
                JSONObject errorInfoJsonObject = jsonObject.getJSONObject("errorInfo");
                if (errorInfoJsonObject == null) {
                    return response;
                }
                errorInfo.setOriginalCode(errorInfoJsonObject.getString("originalCode"));
                errorInfo.setSuggestion(errorInfoJsonObject.getString("suggestion"));
                errorInfo.setCodeMsg(errorInfoJsonObject.getString("codeMsg"));
                response.setErrorInfo(errorInfo);
            } catch (JSONException jsonException) {
                LogC.warn(TAG, "parseSuccesJson parseErrorInfo");
            }
        }
        return response;
    }

    @Override
    public String prepareRequestStr(Request request) {
        // Stored before serialising so that later error logs can name this request's command.
        this.request = request;
        return request.toRequestString();
    }

    @Override
    public Response readErrorResponse(int rtnCode, String rtnDesc) {
        // Writes into the shared template rather than a new object, so the caller's instance
        // carries the failure.
        Response response = this.response;
        response.setReturnCode(rtnCode);
        response.setStandardCode(getStandardCode());
        response.setReturnDesc(rtnDesc);

        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setReturnCode(rtnCode);
        errorInfo.setReturnDesc(rtnDesc);
        errorInfo.setCodeMsg(rtnDesc);
        // The suggestion comes from getErrorMessage rather than from rtnDesc, so users see
        // resource text while rtnDesc stays in the description and the code message.
        errorInfo.setSuggestion(getErrorMessage(rtnCode));
        response.setErrorInfo(errorInfo);
        LogC.info(TAG, "readErrorResponse : " + describeError(errorInfo), false);
        return response;
    }

    @Override
    public Response readSuccessResponse(int rtnCode, String rtnDesc, JSONObject jsonObject) {
        Response response = this.response;
        response.setReturnCode(rtnCode);
        response.setReturnDesc(rtnDesc);
        if (jsonObject != null) {
            // May swap in a new object built by Gson, which is why the standard code is set only
            // after this step.
            response = parseSuccessJson(rtnCode, rtnDesc, jsonObject, response);
        }
        response.setStandardCode(getStandardCode());

        // A non-zero code with no ErrorInfo from the server still gets one, with the generic
        // suggestion and the code as text; for example, 7 gives originalCode "7".
        if ((rtnCode != BaseResponse.RESULT_CODE_SUCCESS) && (null == response.getErrorInfo())) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setReturnCode(rtnCode);
            errorInfo.setReturnDesc(rtnDesc);
            errorInfo.setCodeMsg(rtnDesc);
            errorInfo.setSuggestion(getOtherErrorMessage());
            errorInfo.setOriginalCode(rtnCode + "");
            response.setErrorInfo(errorInfo);
        }
        // Any ErrorInfo, parsed or built, is overwritten with the transport-level rtnCode and
        // rtnDesc, replacing values from the JSON. This also runs when rtnCode is 0 and the body
        // carried an errorInfo.
        if (response.getErrorInfo() != null) {
            response.getErrorInfo().setReturnCode(rtnCode);
            response.getErrorInfo().setReturnDesc(rtnDesc);
            if (TextUtils.isEmpty(response.getErrorInfo().getSuggestion())) {
                response.getErrorInfo().setSuggestion(getOtherErrorMessage());
            }
            LogC.info(TAG, "readErrorResponse : " + describeError(response.getErrorInfo()), false);
        }
        return response;
    }
}
