/*
 * Minimal response holder with a code and a message string, each reachable as a public field or
 * through its accessor.
 */
package com.huawei.nfc.carrera.logic.model;

public class HianalyticsBaseRespInfo {
    public String code;
    public String message;

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(String code2) {
        this.code = code2;
    }

    public void setMessage(String message2) {
        this.message = message2;
    }
}
