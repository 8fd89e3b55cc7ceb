/*
 * Adapts the HttpConnTask callbacks to typed request and response objects. prepareRequestStr casts
 * its argument to Request, remembers it and serializes it. readSuccessResponse or
 * readErrorResponse then fill the response with the result code, the description and the
 * transaction id of that remembered request. On success the JSON body is mapped by Gson onto a new
 * instance of the response's class, and a nonzero result without error details gets a generic
 * ErrorInfo. The remembered request is shared state, so the request id is only set when
 * prepareRequestStr ran before the response is read.
 */
package com.huawei.wallet.business.bankcardcommon.api.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because of erasure, the casts to Response and Request only check the BaseResponse and
 * BaseRequest bounds at run time.
 */
@SuppressWarnings("unchecked")
public class BankCardHttpConnTask<Response extends BaseResponse, Request extends BaseRequest> extends HttpConnTask {

    /**
     * The caller's response instance: error parsing fills and returns it in place, and its runtime
     * class is the type Gson builds on success.
     */
    private Response response;

    /**
     * Set by buildRequestString and read for the request id and for the request type in log lines;
     * it stays null until a request has been built.
     */
    private Request request;

    /**
     * The context comes from the shared BaseCommonContext singleton, and the response must not be
     * null because both parse paths call its setters directly.
     */
    public BankCardHttpConnTask(@NonNull Response response, String url) {
        super(BaseCommonContext.getInstance().getContext(), url);
        this.response = response;
    }

    @Override
    public String prepareRequestStr(Object object) {
        // An argument that is not a BaseRequest throws ClassCastException here.
        return buildRequestString((Request) object);
    }

    /** Transaction id of the request last built by this task, null before one is built. */
    protected String getRequestId() {
        return request == null ? null : request.getTransactionId();
    }

    protected String buildRequestString(Request request) {
        // Stored before serializing, so getRequestId later reads the transaction id that
        // toRequestString generates during this call.
        this.request = request;
        return request.toRequestString();
    }

    @Override
    public Object readErrorResponse(int resultCode, String resultDesc) {
        return parseErrorResponse(resultCode, resultDesc);
    }

    /**
     * Fills the stored response in place; the ErrorInfo carries resultDesc as both desc and
     * codeMsg, and its suggestion is looked up by result code.
     */
    protected Response parseErrorResponse(int resultCode, String resultDesc) {
        response.setReturnCode(resultCode);
        response.setRequestId(getRequestId());
        response.setReturnDesc(resultDesc);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setResultCode(resultCode);
        errorInfo.setResultDesc(resultDesc);
        errorInfo.setCodeMsg(resultDesc);
        errorInfo.setSuggestion(getErrorMessage(resultCode));
        response.setErrorInfo(errorInfo);
        LogC.i("BankCardHttpConnTask", "readErrorResponse : " + describeErrorInfo(errorInfo), false);
        return response;
    }


    @Override
    public Object readSuccessResponse(int resultCode, String resultDesc, JSONObject jsonObject) {
        return parseSuccessResponse(resultCode, resultDesc, jsonObject);
    }

    /**
     * For example, resultCode 0 with body {"returnCode":0} yields a Gson-built response and no
     * ErrorInfo, while resultCode 5 with no errorInfo in the body gets the generic param error
     * ErrorInfo with originalCode "5".
     */
    protected Response parseSuccessResponse(int resultCode, String resultDesc, JSONObject jsonObject) {
        Response response = this.response;
        response.setReturnCode(resultCode);
        response.setRequestId(getRequestId());
        response.setReturnDesc(resultDesc);
        // With a null body the stored response is returned as filled above; otherwise the returned
        // object comes from parseJsonResponse and may be a new instance holding only the fields
        // found in the JSON.
        if (jsonObject != null) {
            response = parseJsonResponse(resultCode, resultDesc, jsonObject, response);
        }
        if (resultCode != 0 && response.getErrorInfo() == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setResultCode(resultCode);
            errorInfo.setResultDesc(resultDesc);
            errorInfo.setCodeMsg("param error");
            errorInfo.setSuggestion(getOtherErrorMessage());
            errorInfo.setOriginalCode(resultCode + "");
            response.setErrorInfo(errorInfo);
        }
        // Any ErrorInfo, whether it came from the body or was built above, takes the transport
        // result code and description, and gets the generic suggestion if it has none.
        if (response.getErrorInfo() != null) {
            response.getErrorInfo().setResultCode(resultCode);
            response.getErrorInfo().setResultDesc(resultDesc);
            if (TextUtils.isEmpty(response.getErrorInfo().getSuggestion())) {
                response.getErrorInfo().setSuggestion(getOtherErrorMessage());
            }
            LogC.i("BankCardHttpConnTask", "readErrorResponse : " + describeErrorInfo(response.getErrorInfo()), false);
        }
        return response;
    }

    /**
     * doctype and docCode are the result code and description. Gson turns the whole body into a
     * new object of the response's runtime class. If Gson rejects the body, originalCode,
     * suggestion and codeMsg are copied from the body's errorInfo object onto the passed-in
     * response. A missing key throws JSONException, which is logged and leaves that response
     * without the new ErrorInfo.
     */
    private Response parseJsonResponse(int doctype, String docCode, JSONObject jObject, Response response) {
        if (response != null && jObject != null) {
            try {
                response = (Response) new Gson().fromJson(jObject.toString(), response.getClass());
            } catch (JsonSyntaxException e) {
                LogC.e("BankCardHttpConnTask", "parseSuccesJson gsonParseException");
                try {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setResultCode(doctype);
                    errorInfo.setResultDesc(docCode);
                    JSONObject errorInfoJson = jObject.getJSONObject("errorInfo");
                    if (errorInfoJson == null) {
                        return response;
                    }
                    errorInfo.setOriginalCode(errorInfoJson.getString("originalCode"));
                    errorInfo.setSuggestion(errorInfoJson.getString("suggestion"));
                    errorInfo.setCodeMsg(errorInfoJson.getString("codeMsg"));
                    response.setErrorInfo(errorInfo);
                } catch (JSONException e2) {
                    LogC.e("BankCardHttpConnTask", "parseSuccesJson parseErrorInfo");
                }
            }
        }
        return response;
    }

    /**
     * Codes -1, -2, -4, -11 and -12 all map to the bankcard_umps_retrun_error_17_message string;
     * any other code gets the generic other-error string.
     */
    private String getErrorMessage(int errorCode) {
        String errorMessage = getContext().getString(R.string.bankcard_umps_retrun_error_17_message);
        if (errorCode == -1) {
            return errorMessage;
        } else if (errorCode == -4) {
            return errorMessage;
        } else if (errorCode == -2) {
            return errorMessage;
        } else if (errorCode == -12) {
            return errorMessage;
        } else if (errorCode == -11) {
            return errorMessage;
        } else {
            return getOtherErrorMessage();
        }
    }

    /**
     * get Context
     */
    private static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Formats requestType:resultCode:resultDesc:codeMsg:suggestion for logging, or returns a fixed
     * placeholder when either the error info or the stored request is null.
     */
    private String describeErrorInfo(ErrorInfo eInfo) {
        if ((eInfo == null) || (request == null)) {
            return "(errorInfo == null) || (mRequest == null)";
        }
        return request.getRequestType() + ":" + eInfo.getResultCode() + ":" + eInfo.getResultDesc() + ":"
                + eInfo.getCodeMsg() + ":" + eInfo.getSuggestion();
    }

    /**
     * Localized generic error text, used as the fallback suggestion on every path that lacks a
     * specific one.
     */
    private static String getOtherErrorMessage() {
        return getContext().getString(R.string.umps_retrun_other_error);
    }


    /**
     * Puts reason into suggestion, desc and codeMsg, and the code as a decimal string into
     * originalCode; for example, (-99, msg) gives originalCode "-99".
     */
    public static ErrorInfo createErrorInfo(int errorCode,String reason) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setResultCode(errorCode);
        errorInfo.setSuggestion(reason);
        errorInfo.setResultDesc(reason);
        errorInfo.setCodeMsg(reason);
        errorInfo.setOriginalCode(errorCode + "");
        return errorInfo;
    }



    public static ErrorInfo createDefaultErrorInfo() {
        return createErrorInfo(-99, getOtherErrorMessage());
    }
}
