/*
 * Shared string constants: payment result values, a request code, the map keys used for payment
 * and verification data, and the SDK version string.
 */
package com.unionpay.huaweipayintl.utils;

public final class UPConstant
{
    /**
     * The three result values, cancel, fail and success, are plain lowercase strings and are
     * compared as text.
     */
    public static final String PAY_RESULT_CANCEL = "cancel";

    public static final String PAY_RESULT_FAIL = "fail";

    public static final String PAY_RESULT_SUCCESS = "success";

    public static final String PAY_REQ_CODE = "10";

    public static final String KEY_DATA = "data";

    public static final String KEY_PAY_DATA = "pay_data";

    public static final String KEY_PAY_RESULT = "pay_result";

    public static final String KEY_TRANS_AT = "trans_at";

    public static final String KEY_ORDER_NUMBER = "tn";

    public static final String KEY_MERCHANT_NAME = "mchnt_nm";

    public static final String KEY_MERCHANT_ID = "mchnt_cd";

    public static final String KEY_VERIFY_RES = "vrf_result";

    public static final String KEY_VERIFY_DATA = "verify_data";

    /**
     * KEY_TN and KEY_ORDER_NUMBER share the value "tn", so both name the same map entry.
     */
    public static final String KEY_TN = "tn";

    public static final String KEY_QN = "qn";

    public static final String KEY_ERROR_CODE = "error_code";

    public static final String KEY_ERROR_MSG = "error_msg";

    public static final String KEY_SIGNATURE = "signature";

    public static final String KEY_RESERVED = "reserved";
    public static final String KEY_PAN = "pan";
    public static final String KEY_CURRENCY_CODE = "order_currency";
    public static final String KEY_ORDER_AMOUNT = "order_amt";
    public static final String KEY_DEVICE_ID = "divice_id";
    public static final String KEY_SUPPORT_CARD_ATTR = "sup_card_attr";
    public static final String KEY_APP_DATA = "application_data";
    public static final String KEY_ICC_DATA = "icc_data";
    public static final String KEY_TYPE = "type";
    /**
     * KEY_SIGNED_DATA and KEY_SIGNATURE are both "signature", so both address one field.
     */
    public static final String KEY_SIGNED_DATA = "signature";
    public static final String KEY_VERIFY_MODE = "vrf_mode";
    public static final String KEY_PIN_DATA = "pin_data";
    public static final String KEY_PIN_CERT_ID = "pin_cert_id";
    public static final String KEY_ENCRYPT_CERT_ID = "encrypt_cert_id";
    /**
     * Despite its name, KEY_SIGN_KEY_INDEX holds the key text "sign_cert_id".
     */
    public static final String KEY_SIGN_KEY_INDEX = "sign_cert_id";
    public static final String KEY_TRANS_TYPE = "trans_type";
    public static final String KEY_DISCOUNT_AMOUNT = "discount_amt";
    public static final String KEY_PAY_AMOUNT = "pay_amt";
    public static final String KEY_WRAPPED_KEY = "wrapped_key";
    public static final String KEY_TN_PAY_DATA = "paydata";
    /**
     * KEY_PAY_VERSION is the key name "version", while SDK_VERSION below is the version value
     * itself.
     */
    public static final String KEY_PAY_VERSION = "version";

    public static final String SDK_VERSION = "1.0.0";

}
