package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.passcommon.R;

/**
 * Builds the ErrorInfo that white card operations hand to their callbacks.
 */
public final class ErrorInfoCreator {
    private ErrorInfoCreator() {
    }

    public static ErrorInfo createErrorInfoByCode(int code) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode(code);
        errorInfo.setErrorCode(code);
        return errorInfo;
    }

    public static ErrorInfo create(int code) {
        return createErrorInfoByCode(code);
    }

    public static ErrorInfo buildSimpleErrorInfo(int code) {
        return createErrorInfoByCode(code);
    }

    public static ErrorInfo createErrorInfo(int code) {
        return createErrorInfoByCode(code);
    }

    public static ErrorInfo createErrorInfoWithDescription(int code, String description) {
        ErrorInfo errorInfo = createErrorInfoByCode(code);
        errorInfo.setDescription(description);
        return errorInfo;
    }

    /** With the add-card failure text the user is shown. */
    public static ErrorInfo createErrorInfo(int code, Context context) {
        ErrorInfo errorInfo = createErrorInfoByCode(code);
        if (context != null) {
            String message = context.getString(R.string.ps_addcard_error);
            errorInfo.setErrorMessage(message);
            errorInfo.setDisplayMessage(message);
        }
        return errorInfo;
    }
}
