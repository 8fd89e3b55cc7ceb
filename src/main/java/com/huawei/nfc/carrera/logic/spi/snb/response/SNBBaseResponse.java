/*
 * Holds an int error code and a string message, set through either constructor or the setters,
 * alongside a list of named int result codes for callers to compare getErrorCode against. The
 * class itself never checks errorCode against these constants.
 */
package com.huawei.nfc.carrera.logic.spi.snb.response;

/**
 * <p>
 * 基础响应类
 * </p>
 */
public class SNBBaseResponse {
    public static final int RESULT_CODE_2670 = 2670;

    public static final int RESULT_CODE_2671 = 2671;

    public static final int RESULT_CODE_1170 = 1170;

    public static final int RESULT_CODE_4089 = 4089;

    public static final int RESULT_CODE_1132 = 1132;

    public static final int RESULT_CODE_2176 = 2176;

    public static final int RESULT_CODE_2699 = 2699;

    public static final int RESULT_CODE_4099 = 4099;

    public static final int RESULT_CODE_9999 = 9999;

    public static final int RESULT_CODE_1117 = 1117;

    public static final int RESULT_CODE_2678 = 2678;

    public static final int RESULT_CODE_3208 = 3208;

    public static final int RESULT_CODE_12 = 12;

    /**
     * Also the default value of errorCode, so an object built with the no-argument constructor
     * reports success until setErrorCode or the two-argument constructor sets another code.
     */
    public static final int RESULT_CODE_SUCCESS = 0;

    public static final int RESULT_CODE_100001 = 100001;

    public static final int RESULT_CODE_100002 = 100002;

    public static final int RESULT_CODE_100003 = 100003;

    public static final int RESULT_CODE_100004 = 100004;

    public static final int RESULT_CODE_100005 = 100005;

    public static final int RESULT_CODE_400001 = 400001;
    public static final int RESULT_CODE_400002 = 400002;
    public static final int RESULT_CODE_400101 = 400101;
    public static final int RESULT_CODE_400102 = 400102;
    public static final int RESULT_CODE_400814 = 400814;
    public static final int RESULT_CODE_2645   = 2645;
    public static final int RESULT_CODE_2646   = 2646;
    public static final int RESULT_CODE_1130   = 1130;


    public static final int RESULT_CODE_1131   = 1131;

    /**
     * Same value as RESULT_CODE_1132, so an errorCode of 1132 matches both names.
     */
    public static final int ERROR_CODE_1132    = 1132;

    public static final int RESULT_CODE_1133   = 1133;

    public static final int ERROR_CODE_1134    = 1134;

    public static final int RESULT_CODE_5301   = 5301;

    public static final int RESULT_CODE_1127   = 1127;

    /**
     * Same value as ERROR_CODE_1134; either name matches an errorCode of 1134.
     */
    public static final int ERROR_CODE_1134_ALT = 1134;

    public static final int RESULT_CODE_1135   = 1135;

    public static final int RESULT_CODE_1161   = 1161;

    public static final int RESULT_CODE_2669   = 2669;


    public int errorCode;

    /**
     * Null until set, since neither the no-argument constructor nor a field initializer assigns
     * it.
     */
    public String errorMessage;

    public SNBBaseResponse() {
    }

    /**
     * Assigns both values as given, with no check against the constants above.
     */
    public SNBBaseResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
