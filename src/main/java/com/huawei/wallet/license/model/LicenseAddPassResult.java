/*
 * Carries the outcome of adding a pass: a numeric result code, the pass id and URL, and a message,
 * each read and written through plain accessors. Nothing is checked or defaulted beyond Java's
 * zero and null.
 */
package com.huawei.wallet.license.model;

public class LicenseAddPassResult {

    public int resultCode;

    public String passId;

    public String passUrl;

    public String message;

    public String getMessage() {
        return message;
    }

    public String getPassUrl() {
        return passUrl;
    }

    public String getPassId() {
        return passId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPassUrl(String passUrl) {
        this.passUrl = passUrl;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
