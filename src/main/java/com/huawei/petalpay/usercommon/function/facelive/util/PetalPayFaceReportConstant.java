package com.huawei.petalpay.usercommon.function.facelive.util;

/**
 * PetalPay face report constant
 */


public class PetalPayFaceReportConstant {
    /**
     * risk withdraw
     */
    public static final String TYPE_LIVE_RISK_WITHDRAW = "Risk_Withdraw";
    /**
     * risk of binding bank card
     */
    public static final String TYPE_LIVE_RISK_BIND = "Risk_Bind";
    /**
     * change the mobile phone number(modify phone number)
     */
    public static final String TYPE_LIVE_MODIFY_MOBILE = "Modify_Mobile";
    /**
     * reset password
     */
    public static final String TYPE_LIVE_REST_PWD = "Reset_Password";
    /**
     * cancel loss
     */
    public static final String TYPE_LIVE_CANCEL_LOSS = "Cancel_Loss";
    /**
     * unfreeze stolen account
     */
    public static final String TYPE_LIVE_UNFREEZE_STOLEN = "Unfreeze_Stolen";
    /**
     * release the restriction
     */
    public static final String TYPE_LIVE_RELEASE_RESTRICTION = "Release_Restriction";

    /**
     * register reset password
     */
    public static final String TYPE_LIVE_FACE_REGISTER_RESET_PWD = "Register_ResetPwd";
    /**
     * data copy
     */
    public static final String TYPE_LIVE_DATA_COPY = "Data_Copy";
    /**
     * risk of recharge
     */
    public static final String TYPE_LIVE_RISK_RECHARGE = "Risk_Recharge";

    /**
     * risk of register
     */
    public static final String TYPE_LIVE_RISK_REGISTER = "Risk_Register";

    /**
     * sign UnionPay
     */
    public static final String TYPE_LIVE_SIGN_UNION_PAY = "Sign_UnionPay";
    /**
     * one click bind union
     */
    public static final String TYPE_LIVE_ONE_CLICK_BIND_UNION = "One_Click_Bind_Union";
    /**
     * login HWPay
     */
    public static final String TYPE_LIVE_LOGIN_HW_PAY = "Login_HWPay";

    /**
     * These values are exact, case-sensitive strings with mixed styles, such as "Changlian" or
     * "More_verify_method_face". String.equals treats any edit as a different value.
     */
    public static final String TYPE_LIVE_CHANG_LIAN = "Changlian";

    public static final String TYPE_WALLET = "Wallet";

    /**
     * Differs from TYPE_MORE_VERIFY_METHOD_REAL_NAME only in the suffix after
     * "More_verify_method_".
     */
    public static final String TYPE_MORE_VERIFY_METHOD_FACE = "More_verify_method_face";

    /**
     * This name lacks the TYPE_ prefix, so a search for TYPE_ constants will not find it.
     */
    public static final String QUERY_PERSON_ACCOUNT_REAL_NAME = "Query_person_account_method_real_name";

    public static final String TYPE_MORE_VERIFY_METHOD_REAL_NAME = "More_verify_method_real_name";
}
