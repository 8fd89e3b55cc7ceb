/*
 * Base result returned by the fm calls: a main code, a sub code and an optional message, with
 * subclasses adding each call's payload. Both codes start at DEFAULT_CODE (-1) until set, so a
 * response nobody filled in reads neither as SUCCESS_CODE (0) nor as ERROR_CODE (-2).
 */
package com.huawei.nfc.carrera.logic.spi.fm.response;

public class FMBaseResponse {
    public static final int DEFAULT_CODE = -1;
    public static final int ERROR_CODE = -2;
    public static final int SUCCESS_CODE = 0;
    public int fmCode = DEFAULT_CODE;
    public String message;
    public int subCode = DEFAULT_CODE;

    public int getFmCode() {
        return this.fmCode;
    }

    /**
     * Returns the same fmCode as getFmCode.
     */
    public int getResultCode() {
        return this.fmCode;
    }

    public int getSubCode() {
        return this.subCode;
    }

    /**
     * Builds a log line from the message and code. With message "timeout" and code -2 it gives
     * "timeout, FMCode : -2"; with no message it gives " FMCode : -2".
     */
    public String formatMessage() {
        if (this.message == null) {
            return " FMCode : " + this.fmCode;
        }
        return this.message + ", FMCode : " + this.fmCode;
    }

    public void setFmCode(int fmCode) {
        this.fmCode = fmCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    /**
     * Null is ignored, so once a message is set it can't be cleared back to null.
     */
    public void setMessage(String message) {
        if (message != null) {
            this.message = message;
        }
    }
}
