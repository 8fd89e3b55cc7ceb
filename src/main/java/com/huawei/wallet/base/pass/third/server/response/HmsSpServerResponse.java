/*
 * Shared base of the HmsSp server replies, holding only the integer result code. It also defines
 * the key names used for reply fields and for the HTTP status and response entries.
 */
package com.huawei.wallet.base.pass.third.server.response;

public abstract class HmsSpServerResponse {
    /**
     * An unset resultCode is also 0, so it reads the same as this success value until
     * setResultCode is called.
     */
    public static final int HTTP_RETURN_CODE_SUCCESS = 0;
    public static final String HTTP_STATUS_FLAG = "httpStatus";
    public static final String RESPONSE = "response";
    
    public static final String ENCRYPT_DEVICE_PASS = "encryptDevicePass";
    public static final String ENCRYPT_APPLET_PERSONALIZE_FIELDS = "encryptAppletPersonalizeFields";
    public static final String ENCRYPT_SESSION_KEY = "encryptSessionKey";
    public static final String CERTIFICATE = "certificate";
    public static final String TOKEN = "token";
    public static final String SIGNATURE = "signature";
    public static final String CREATECARDPARAMS = "createCardParams";

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
