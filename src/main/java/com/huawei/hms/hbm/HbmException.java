/*
 * Checked exception carrying a code and detailCode; the message joins both with the reason, so
 * code 1, detail 2 and reason "x" give "[code]:1[detailCode]:2[reason]:x".
 */
package com.huawei.hms.hbm;

public class HbmException extends Exception {
    private int code;
    private int detailCode;

    public HbmException(int code, int detailCode, String reason) {
        super("[code]:" + code + "[detailCode]:" + detailCode + "[reason]:" + reason);
        this.code = code;
        this.detailCode = detailCode;
    }

    public int getCode() {
        return this.code;
    }

    public int getDetailCode() {
        return this.detailCode;
    }
}
