/*
 * Carries an operation result: an int return code, normally one of the RESULT_ constants below, a
 * message string, a cerSn string and an fpId string, all exposed through getters and setters.
 */
package com.huawei.pay.logic.hccm;

public class PayHccmResponse
{
    public static final int RESULT_BUSYING = 6;
    public static final int RESULT_CERTIFCATE_UNVALIDATE = 5;
    public static final int RESULT_CERTIFICATE_UNEXIST = 4;
    public static final int RESULT_ENROLLCERTIFICATE_FAIL = 3;
    public static final int RESULT_OTHER = 99;
    public static final int RESULT_PARAMS_ERROR = 1;
    public static final int RESULT_SUCCESS = 0;
    /**
     * The only negative code; the others are 0 to 6, plus 99 for any other outcome.
     */
    public static final int RESULT_SYSTEM_TIME_ERROR = -19;
    public static final int RESULT_UNSUPPORT = 2;
    private String cerSn;
    private String fpId;
    private int returnCode;
    private String returnStr;

    /**
     * The shorter constructors chain here and fill returnStr and cs with empty strings. No
     * constructor sets fpId, so it stays null until setFpID.
     */
    public PayHccmResponse(int code, String returnStr, String cs) {
        this.returnCode = code;
        this.returnStr = returnStr;
        this.cerSn = cs;
    }

    public PayHccmResponse(int code, String str) {
        this(code, str, "");
    }

    public PayHccmResponse(int code) {
        this(code, "");
    }

    public String getCerSn() {
        return this.cerSn;
    }

    public String getFpID() {
        return this.fpId;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public String getReturnStr() {
        return this.returnStr;
    }

    public void setCerSn(String cs) {
        this.cerSn = cs;
    }

    public void setFpID(String fpID) {
        this.fpId = fpID;
    }

    public void setReturnCode(int code) {
        this.returnCode = code;
    }

    public void setReturnStr(String returnStr) {
        this.returnStr = returnStr;
    }
}
