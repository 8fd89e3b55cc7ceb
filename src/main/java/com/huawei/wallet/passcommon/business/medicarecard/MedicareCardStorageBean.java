/*
 * Carries one storage query result as an integer code and a message. MedicareCardStorageUtil
 * treats it as usable only when the code is 0 and the message is non-empty.
 */
package com.huawei.wallet.passcommon.business.medicarecard;

public class MedicareCardStorageBean {
    public int code;

    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
