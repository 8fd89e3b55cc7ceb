package com.huawei.qrcode.server.query;

/**
 * A server query's outcome: its result code and the text it returned.
 */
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
