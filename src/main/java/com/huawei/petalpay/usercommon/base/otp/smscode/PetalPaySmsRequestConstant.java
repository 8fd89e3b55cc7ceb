/*
 * String keys used in SMS verification messages: a parameter-map key, a tip-message key, and
 * upper-case keys naming fields such as mobile region and number, card account and password, ID
 * type and number, account name and type, bank code and name, request type, and an auth-mobile
 * flag.
 */
package com.huawei.petalpay.usercommon.base.otp.smscode;

/**
 * 短信模块用到的报文字段常量
 */
public class PetalPaySmsRequestConstant {
    public static final String KEY_PARAM_KEY = "paramKeyMap";

    public static final String KEY_TIP_MSG = "msg";

    public static final String KEY_VERIFY_FAIL_TIP = "VERIFY_FAIL_TIP";

    public static final String KEY_MOBILE_REGION = "MOBILE_REGION";

    public static final String KEY_MOBILE_NO = "MOBILE_NO";

    public static final String KEY_BIND_CARD_ELEMENT = "BIND_CARD_ELEMENT";

    public static final String KEY_ACCOUNT_NO = "ACCOUNT_NO";

    public static final String KEY_BIND_CARD_PWD = "BIND_CARD_PWD";

    public static final String KEY_ID_TYPE = "ID_TYPE";

    public static final String KEY_ID_NO = "ID_NO";

    public static final String KEY_ACCOUNT_NAME = "ACCOUNT_NAME";

    public static final String KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE";

    public static final String KEY_BANK_CODE = "BANK_CODE";

    public static final String KEY_BANK_NAME = "BANK_NAME";

    public static final String KEY_VERIFY_REQUEST_TYPE = "REQUEST_TYPE";

    public static final String KEY_AUTH_FLAG = "isHasAuthMobile";
}
