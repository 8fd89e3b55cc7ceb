/*
 * Holds the result code, key names and error codes used around eID face recognition, so callers
 * share one spelling for each key. RESULT_SUCCESS is 0, and each ERROR_ value is a numeric code
 * named after its own number.
 */
package com.huawei.wallet.eidcard.constant;

/**
 * eid 人脸识别
 *
 */

public class EidFaceConstant {
    public static final int  RESULT_SUCCESS = 0;
    public static final String CODE = "code";
    public static final String CRYPT_IMAGE_BASE64= "cryptImageBase64";
    public static final String DES_KEY_BASE64 = "desKeyBase64";
    public static final String EID_IMG_CERT = "eidImgCert";
    public static final String EID_SIGN_FLAG = "eidSignFlag";
    public static final int ERROR_1001 = 1001;
    public static final int ERROR_1002 = 1002;
    public static final int ERROR_1003 = 1003;
    public static final int ERROR_1006 = 1006;
    public static final int ERROR_1011 = 1011;
    public static final int ERROR_1012 = 1012;
    public static final int ERROR_1013 = 1013;
    public static final int ERROR_1014 = 1014;
    public static final int ERROR_1099 = 1099;
    public static final int ERROR_1111 = 1111;
    public static final int ERROR_11 = 11;
    /**
     * Holds the same value as EidPassConstant.ERROR_CODE_DEFAULT.
     */
    public static final int ERROR_UNKNOWN = 9999;

}
