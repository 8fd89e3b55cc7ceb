/*
 * Mutable holder pairing an integer code with a string result, which stay 0 and null until their
 * setters are called.
 */
package com.huawei.wallet.ui.qrcode.scankit;

public class ReturnInfo {
    private int code;

    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
