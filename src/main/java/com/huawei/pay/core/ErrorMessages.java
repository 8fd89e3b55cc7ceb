package com.huawei.pay.core;

import android.content.Context;

import com.huawei.pay.logic.ReturnCodeStatus;

/**
 * The message text of a pay server return code.
 */
public class ErrorMessages {
    protected ErrorMessages() {
    }

    public static String getMessage(Context context, String returnCode) {
        return ReturnCodeStatus.getErrorMessage(context, returnCode, null);
    }
}
