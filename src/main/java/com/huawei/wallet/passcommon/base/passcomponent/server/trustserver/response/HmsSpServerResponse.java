/*
 * Serves as the common base for service provider server replies. Each reply gets an int
 * resultCode, and this class shares the string key names and result code values as constants.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

public abstract class HmsSpServerResponse {

    public static final String ENCRYPT_SESSION_KEY = "encryptSessionKey";
    public static final String ENCRYPT_DEVICE_PASS = "encryptDevicePass";
    public static final String ENCRYPT_APPLET_PERSONALIZE_FIELDS = "encryptAppletPersonalizeFields";
    public static final String QR_CODE_INFO = "qrCodeInfo";
    public static final String SIGNATURE = "signature";
    public static final String RESPONSE = "response";
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_DESC = "resultDesc";
    public static final String HTTP_STATUS_FLAG = "httpStatus";
    public static final String CERTIFICATE = "certificate";
    public static final String TOKEN = "token";
    /**
     * 响应状态码
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESUTL_CODE_SIGNREQUESTBODY_FAIL = 1;
    /**
     * At 200, this differs from RESULT_CODE_SUCCESS (0), so check which of the two success values
     * a given code is compared against.
     */
    public static final int SP_CODE_RESULT_SUCCESS = 200;
    /**
     * Defaults to 0, which equals RESULT_CODE_SUCCESS, so a reply whose code is never set reads as
     * success.
     */
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
