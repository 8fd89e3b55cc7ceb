/*
 * Checked exception for failures in the NSP connection layer; HttpsBaseBiz turns it into an
 * IOException when getting a client or host. The two constructors taking a code prefix the message
 * with it, while the message-only constructor leaves errorCode at 0.
 */
package com.huawei.pay.server.payapi.base.nsp;

public class NSPException extends Exception {
    public static final int ERROR_TYPE_1 = 1;
    public static final int ERROR_TYPE_2 = 2;
    public static final int ERROR_TYPE_3 = 3;
    public static final int ERROR_TYPE_4 = 4;
    public static final int ERROR_TYPE_5 = 5;
    public static final int ERROR_TYPE_6 = 6;
    public int errorCode;

    public NSPException(int errorCode, String message) {
        super(errorCode + " " + message);
        this.errorCode = errorCode;
    }

    public NSPException(int errorCode, String message, Exception cause) {
        super(errorCode + " " + message, cause);
        this.errorCode = errorCode;
    }

    public NSPException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
