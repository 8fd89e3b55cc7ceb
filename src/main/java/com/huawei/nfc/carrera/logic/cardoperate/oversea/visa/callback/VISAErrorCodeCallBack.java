/*
 * Holds numeric error codes and matching description strings for the card provisioning flow; it
 * declares no methods, so implementers only inherit constants.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.callback;

public interface VISAErrorCodeCallBack {
    /**
     * Nine of the ten codes pair with a same-named _DESC string. This code has none, and
     * VISA_GET_PAN_CHECK_PARA_FAIL_DESC has no same-named code.
     */
    public static final int APP_REQ_CHECK_PARA_FAIL_CODE = 1013009;
    public static final int ENROLL_CARD_NOT_FOUND_CODE = 1013002;
    /**
     * Several descriptions keep a leading space inside the string value, so any equality check
     * against them must include it.
     */
    public static final String ENROLL_CARD_NOT_FOUND_DESC = " enroll info not exist";
    public static final int ERROR_INNER_CODE = 10130001;
    public static final String ERROR_INNER_DESC = "inner error";
    public static final int PROVISION_TOKEN_NOT_ALLOWED_CODE = 1013003;
    public static final String PROVISION_TOKEN_NOT_ALLOWED_DESC = " current status not allowed  provision token";
    public static final int VISA_CONFIRM_PROV_FAIL_CODE = 1013010;
    public static final String VISA_CONFIRM_PROV_FAIL_DESC = "visa confirm provision token failed";
    public static final String VISA_GET_PAN_CHECK_PARA_FAIL_DESC = "failed to check para";
    public static final int VISA_PROVISION_TOKEN_CARD_DECLINED_CODE = 1013007;
    public static final String VISA_PROVISION_TOKEN_CARD_DECLINED_DESC = " declined";
    public static final int VISA_PROVISION_TOKEN_CARD_NOT_ALLOWED_CODE = 1013006;
    public static final String VISA_PROVISION_TOKEN_CARD_NOT_ALLOWED_DESC = " cardNotAllowed";
    public static final int VISA_PROVISION_TOKEN_CARD_NOT_EELIGIBLE_CODE = 1013005;
    public static final String VISA_PROVISION_TOKEN_CARD_NOT_EELIGIBLE_DESC = " cardNotEligible";
    public static final int VISA_PROVISION_TOKEN_FAILED_CODE = 1013004;
    public static final String VISA_PROVISION_TOKEN_FAILED_DESC = " visa provison token failed";
    public static final int VISA_PROVISION_TOKEN_NOT_ALLOWED_409_CODE = 1013008;
    public static final String VISA_PROVISION_TOKEN_NOT_ALLOWED_409_DESC = " notAllowed,contact your bank";
}
