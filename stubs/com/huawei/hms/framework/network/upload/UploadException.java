// Stand-in for the mobile-services SDK's upload error: an error code and a message.
package com.huawei.hms.framework.network.upload;

public class UploadException extends Exception {
    private final int errorCode;

    public UploadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
