package com.huawei.nfc.carrera.logic.appletcardinfo.exception;

public class AppletCardException {
    private String code;
    private String errCode;
    private String errorCode;
    private String message;

    public String getCode() {
        return code;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
