package com.huawei.dcep.base.aidl.model;

/**
 * Common part of an AIDL reply: {"status":0} on success, otherwise a status with errorCode and
 * errorMsg (see DcepAidlManager).
 */
public class BaseAidlResponse {
    public static final int STATUS_SUCCESS = 0;

    private int status = -1;

    private String errorCode;

    private String errorMsg;

    public boolean isStatusSuccess() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
