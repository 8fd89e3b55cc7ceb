/*
 * Mutable result holder pairing an integer result code with a text description. RESULT_SUCCESS,
 * RESULT_FAILURE and the numbered error constants supply the codes, and toString renders both
 * fields.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener;

public class SeedResultCode {
    public static final int ERROR_CODE_10001 = 10001;
    public static final int ERROR_CODE_10002 = 10002;
    public static final int ERROR_CODE_10003 = 10003;
    public static final int ERROR_CODE_10004 = 10004;
    public static final int ERROR_CODE_10005 = 10005;
    public static final int ERROR_CODE_10006 = 10006;
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_SUCCESS = 0;
    public String desc;
    public int resultCode;

    /**
     * Defaults the description to an empty string, so desc is not null until setDesc is called
     * with null.
     */
    public SeedResultCode(int i) {
        this(i, "");
    }

    public SeedResultCode(int resultCode, String desc) {
        this.resultCode = resultCode;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "SeedResultCode{resultCode=" + this.resultCode + ", desc='" + this.desc + '\'' + '}';
    }
}
