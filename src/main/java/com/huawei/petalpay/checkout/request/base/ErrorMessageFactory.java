/*
 * Turns failures into ErrorMessage objects in three ways: from an explicit code and text, from a
 * server BaseResponse, or from a raw exception message classified into a client error code. The
 * classifier first checks device connectivity. It then tests the message against known ErrorDesc
 * fragments in a fixed order and falls back to a generic code.
 */
package com.huawei.petalpay.checkout.request.base;

import android.text.TextUtils;

import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.NetworkUtil2;

import java.util.Locale;

public class ErrorMessageFactory {

    /**
     * 构建一个异常码和异常信息.
     *
     * @param code      异常码
     * @param errorDesc 异常信息
     * @return 异常类.
     */
    public static ErrorMessage createErrorMessage(String code, String errorDesc) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.setDesc(errorDesc);
        errorMessage.setErrorCode(code);
        return errorMessage;
    }

    /**
     * 根据响应构建异常.
     *
     * @param baseResponse response
     * @return error
     */
    public static ErrorMessage createErrorMessage(BaseResponse baseResponse) {
        ErrorMessage errorMessage = new ErrorMessage();
        // A null response still yields a usable message, with code 60005 and a fixed description.
        if (baseResponse == null) {
            errorMessage.setDesc("create error message but baseResponse is null");
            errorMessage.setErrorCode("60005");
            return errorMessage;
        }
        errorMessage.setDesc(baseResponse.getResultDesc());
        errorMessage.setErrorCode(baseResponse.getResultCode());
        // Copies the extension as well, so obtainDisplayMsg on the result returns the server's
        // display message.
        errorMessage.setResultExtend(baseResponse.getResultExtend());
        return errorMessage;
    }

    public static ErrorMessage getErrorMessage(String errorMsg) {
        LogUtil3.logError("ErrorMessageFactory",
            "getErrorMessage, errMsg is " + errorMsg, false);
        // Connectivity wins over message content: with no network, any message, even an HTTP one,
        // becomes 61001 with CLIENT_NETWORK_ERROR as its description.
        if (!NetworkUtil2.isNetworkAvailable(ContextHolder2.Holder.INSTANCE.context)) {
            return new ErrorMessage("61001", ErrorDesc.CLIENT_NETWORK_ERROR);
        }
        // Null or empty messages skip all checks and end at 60002. Order matters: a message such
        // as "Http code is :504 Timeout" contains HTTP_CODE and returns 61006 before the timeout
        // check could make it 61001.
        if (!TextUtils.isEmpty(errorMsg)) {
            // This check and the certificate and sequence checks are case-sensitive contains
            // tests, unlike isNetworkError.
            if (errorMsg.contains(ErrorDesc.HTTP_CODE)) {
                // http错误码
                return new ErrorMessage("61006", errorMsg);
            }
            if (isNetworkError(errorMsg)) {
                return new ErrorMessage("61001", errorMsg);
            }
            if (errorMsg.contains(ErrorDesc.CERT_PATH_VALIDATOR_EXCEPTION)) {
                // 证书验证失败
                return new ErrorMessage("61003", errorMsg);
            }
            if (errorMsg.contains(ErrorDesc.CONSTRUCT_SEQUENCE_ERROR)) {
                return new ErrorMessage("61004", errorMsg);
            }
        }

        // Fallback for unmatched, null or empty messages, keeping the original text as the
        // description.
        return new ErrorMessage("60002", errorMsg);
    }

    /**
     * 判断是否是网络错误
     *
     * @param errMsg 网络请求的异常日志
     * @return 是否是网络错误
     */
    private static boolean isNetworkError(String errMsg) {
        // Upper-cases both sides with Locale.ENGLISH, so the match ignores case and does not
        // depend on the device locale. For example, "SocketTimeoutException: timeout" becomes
        // "SOCKETTIMEOUTEXCEPTION: TIMEOUT" and matches TIMEOUT.
        String msg = toUpper(errMsg);
        boolean isCanceled = msg.contains(toUpper(ErrorDesc.CANCELED));
        boolean isTimeout = msg.contains(toUpper(ErrorDesc.TIMEOUT));
        boolean isDnsFailed = msg.contains(toUpper(ErrorDesc.DNS_FAILED));
        boolean isConnectFailed = msg.contains(toUpper(ErrorDesc.CONNECT_FAILED));
        boolean isIoError = msg.contains(toUpper(ErrorDesc.IO_ERROR));
        boolean isFetchFailed = msg.contains(toUpper(ErrorDesc.HANDSHAKE_FAILED));

        return isCanceled || isTimeout || isDnsFailed || isConnectFailed
            || isIoError || isFetchFailed;
    }

    /**
     * Maps null or empty to "", so isNetworkError never calls a method on null.
     */
    private static String toUpper(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        return src.toUpperCase(Locale.ENGLISH);
    }


}
