/*
 * Holds a scan outcome as an integer code and a message. The result-named accessors and the
 * setters d and c read and write those same two fields, so changing either field through any
 * setter changes what every matching getter returns.
 */
package com.huawei.wallet.base.bundle.scankit;

public class ScanResultEvent {
    public static final int EVENT_CODE_4005 = 4005;
    public static final int EVENT_CODE_4006 = 4006;

    public String message;

    public int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    // The scan result is the code and the message under the names the scan callers use.
    public int getResultCode() {
        return code;
    }

    public void setResultCode(int resultCode) {
        this.code = resultCode;
    }

    public String getResult() {
        return message;
    }

    public void setResult(String result) {
        this.message = result;
    }

    /**
     * Delegates to setResultCode, e.g. d(4005) makes both getCode and getResultCode return 4005.
     */
    public void d(int resultCode) {
        setResultCode(resultCode);
    }

    public void c(String result) {
        setResult(result);
    }
}
