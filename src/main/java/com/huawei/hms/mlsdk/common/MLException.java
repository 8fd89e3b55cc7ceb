package com.huawei.hms.mlsdk.common;

/**
 * An analysis failed; the error code says why.
 */
public class MLException extends Exception {
    private final int errCode;

    public MLException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
