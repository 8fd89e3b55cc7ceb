/*
 * Holds the common fields of a server response and static helpers that sort result codes into
 * cases. A result counts as success only when the code is the literal "000000". The user-facing
 * message lives inside the ResultExtend. setDisplayMsg creates that object on demand and also
 * copies the text into resultDesc. getDisplayMsg reads it back, or falls back to the localized
 * system-error string. initWithSystemError uses those same setters to turn any response into a
 * local failure.
 */
package com.huawei.petalpay.usercommon.base.http.response;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.bean.OrderResultExtend;
import com.huawei.petalpay.usercommon.base.http.bean.ResultExtend;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BaseResponse {
    public static final String LOCAL_RESPONSE_IS_FAILED = "900001";
    public static final String REQUEST_REST_CLIENT_IS_NULL = "-10042";
    public static final String REST_CLIENT_IS_NULL = "REQUEST_REST_CLIENT_IS_NULL";
    public static final String RESPONSE_CODE_AT_ERROR = "-97";
    public static final String RESPONSE_CODE_AT_NULL = "-96";
    public static final String RESPONSE_CODE_CANNOT_BE_RESOLVED = "-98";
    public static final String RESPONSE_CODE_CONNECTION_FAILED = "-2";
    public static final String RESPONSE_CODE_CONNECTION_TIMEOUT = "-11";
    public static final String RESPONSE_CODE_CONNECTION_UNKNOWNHOST = "-12";
    public static final String RESPONSE_CODE_CONTROL_ERROR = "-168";
    public static final String RESPONSE_CODE_ILLEGALARGUMENT_EXCEPTION = "-13";
    public static final String RESPONSE_CODE_ILLEGAL_ARGUMENT = "-15";
    public static final String RESPONSE_CODE_NO_NETWORK_FAILED = "-1";
    public static final String RESPONSE_CODE_OTHER_ERRORS = "-99";
    /**
     * Shares the value "-98" with RESPONSE_CODE_CANNOT_BE_RESOLVED, so a response carrying "-98"
     * cannot be told apart by code alone.
     */
    public static final String RESPONSE_CODE_PARAMS_ERROR = "-98";
    public static final String RESPONSE_CODE_PUBLIC_KEY_IS_EMPTY = "-90";
    public static final String RESPONSE_CODE_REST_CLIENT_RESPONSE_NULL = "-10041";
    public static final String RESPONSE_CODE_SERVER_OVERLOAD_ERROR = "-4";
    public static final String RESPONSE_CODE_SERVER_RESPONSE_NULL = "-3";
    public static final String RESPONSE_CODE_SERVICE_TOKEN_IS_INVALID = "-7000";
    public static final String RESPONSE_CODE_SUCCESS = "000000";
    public static final String RESPONSE_CONNECTION_FAILED_MESSAGE = "RESPONSE_CONNECTION_FAILED_MESSAGE";
    public static final String RESPONSE_CONNECTION_TIMEOUT_MESSAGE = "RESPONSE_CONNECTION_TIMEOUT_MESSAGE";
    public static final String RESPONSE_CONNECTION_UNKNOWNHOST_MESSAGE = "RESPONSE_CONNECTION_UNKNOWNHOST_MESSAGE";
    public static final String RESPONSE_MESSAGE_CONNECTION_FAILED = "RESPONSE_MESSAGE_CONNECTION_FAILED";
    public static final String RESPONSE_MESSAGE_CONNECTION_FAILED_KEY_MANAGEMENT_EXCEPTION = "RESPONSE_MESSAGE_CONNECTION_FAILED_KEY_MANAGEMENT_EXCEPTION";
    public static final String RESPONSE_MESSAGE_CONNECTION_FAILED_NO_SUCH_ALGORITHM_EXCEPTION = "RESPONSE_MESSAGE_CONNECTION_FAILED_NO_SUCH_ALGORITHM_EXCEPTION";
    public static final String RESPONSE_MESSAGE_GW_AUTH_ERROR = "RESPONSE_MESSAGE_GW_AUTH_ERROR";
    public static final String RESPONSE_MESSAGE_NO_NETWORK_FAILED = "RESPONSE_MESSAGE_NO_NETWORK_FAILED";
    public static final String RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR = "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR";
    public static final String RESPONSE_REST_CLIENT_RESPONSE_NULL = "RESPONSE_REST_CLIENT_RESPONSE_NULL";
    public static final String RESPONSE_SERVICE_TOKEN_IS_INVALID = "SERVICE_TOKEN_INVALID";
    public static final String RESPONSE_SUBMIT_IS_NULL = "RESTCLIENT_RESPONSE_SUBMIT_IS_NULL";
    public static final String RESPONS_CODE_SBUMIT_IS_NULL = "-10040";
    public static final String REST_CLIENT_INIT_OR_RESPONSE_NULL = "-14";
    /**
     * These two are int HTTP status codes (401 unauthorized, 503 service unavailable), unlike the
     * string result codes above.
     */
    public static final int SERVER_GW_AUTH_ERROR = 401;
    public static final int SERVER_OVERLOAD_ERROR_CODE = 503;
    private OrderResultExtend orderResultExtend;
    private String resultCode;
    private String resultDesc;
    private ResultExtend resultExtend;
    private String serialNumber;

    /**
     * Returns null for null input. Otherwise it marks the response with code "900001" and the
     * localized system-error text. The setDisplayMsg call writes that same text into resultDesc
     * again and into a ResultExtend, which it creates if absent. The application context must
     * already be available.
     */
    public static <T extends BaseResponse> T initWithSystemError(T data) {
        if (data == null) {
            return null;
        }
        data.setResultCode(LOCAL_RESPONSE_IS_FAILED);
        data.setResultDesc(AppContextWrapper.getApplicationContext().getResources().getString(R.string.petalpay_common_system_error));
        data.setDisplayMsg(data.getResultDesc());
        return data;
    }

    /**
     * The empty check must come first, because a switch on a null String throws
     * NullPointerException. True only for "-1", "-2", "-4", "-11" and "-12". For example, "-3"
     * (server response null) returns false here, even though HttpCommonErrorDesc treats it as a
     * network error.
     */
    public static boolean isNetworkConnectionError(String resultCode) {
        if (TextUtils.isEmpty(resultCode)) {
            return false;
        }
        switch (resultCode) {
            case RESPONSE_CODE_NO_NETWORK_FAILED:
            case RESPONSE_CODE_CONNECTION_FAILED:
            case RESPONSE_CODE_SERVER_OVERLOAD_ERROR:
            case RESPONSE_CODE_CONNECTION_TIMEOUT:
            case RESPONSE_CODE_CONNECTION_UNKNOWNHOST:
                return true;
            default:
                return false;
        }
    }

    /**
     * False for a null response, and true only when the code equals "CST210005" exactly.
     */
    public static boolean isRepeatSendSmsCode(BaseResponse resp) {
        return resp != null && "CST210005".equals(resp.getResultCode());
    }

    /**
     * Never returns an empty string: a missing ResultExtend, or an empty message in it, yields the
     * localized system-error string. resultDesc is never consulted here.
     */
    public String getDisplayMsg() {
        String msg;
        ResultExtend extend = this.resultExtend;
        if (extend != null) {
            msg = extend.getDisplayMsg();
        } else {
            msg = "";
        }
        if (TextUtils.isEmpty(msg)) {
            return AppContextWrapper.getApplicationContext().getString(R.string.petalpay_common_system_error);
        }
        return msg;
    }

    /**
     * Gives "" only when there is no ResultExtend; otherwise it returns whatever the extension
     * holds, which may itself be null or empty.
     */
    public String getNextOperation() {
        ResultExtend extend = this.resultExtend;
        return extend != null ? extend.getNextOperation() : "";
    }

    public OrderResultExtend getOrderResultExtend() {
        return this.orderResultExtend;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public ResultExtend getResultExtend() {
        return this.resultExtend;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Uses the same literal as RESPONSE_CODE_SUCCESS; a null resultCode gives false.
     */
    public boolean isSuccess() {
        return "000000".equals(this.resultCode);
    }

    /**
     * Overwrites resultDesc as well as the display message. After this call, getDisplayMsg returns
     * desc unless desc is empty.
     */
    public void setDisplayMsg(String desc) {
        if (this.resultExtend == null) {
            this.resultExtend = new ResultExtend();
        }
        setResultDesc(desc);
        this.resultExtend.setDisplayMsg(desc);
    }

    public void setOrderResultExtend(OrderResultExtend orderResultExtend) {
        this.orderResultExtend = orderResultExtend;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setResultExtend(ResultExtend resultExtend) {
        this.resultExtend = resultExtend;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
