/*
 * Collects the shared values for the bank-card OTP flow: intent extra keys that the handlers read,
 * action name fragments, preference keys, the OTP length, and two enums. UiType chooses between
 * half-screen and full-screen layouts. BankCardOtpHandlerBuilder maps each HandlerType value to
 * one concrete handler class.
 */
package com.huawei.wallet.bankcard.otp.constant;

/**
 * otp常量
 */
public class BankCardOtpConstant {
    public static final long OTP_WAIT_TIME = 150L;
    /**
     * These are intent extra keys. ApplyQrHwOtpHandler reads the card type, span reference, issuer
     * and protocol values under these names. BatchApplyQrHwOtpHandler reads the two
     * remaining-count keys below as ints, and each defaults to 0 when absent.
     */
    public static final String MOBILE_NO_KEY = "mobileNo";
    public static final String HANDLER_TYPE_KEY = "handlerType";
    public static final String SPAN_REF_ID_KEY = "spanRefId";
    public static final String ISSUER_ID_KEY = "issuer_id";
    public static final String ISSUER_NAME_KEY = "issuer_name";
    public static final String CARD_TYPE_KEY = "card_type";
    public static final String PROTOCOL_UNION_VERSION_KEY = "protocol_union_version";
    public static final String PROTOCOL_BANK_VERSION_KEY = "protocol_bank_version";
    public static final String SUPPORT_CARD_TYPE_KEY = "support_card_type";
    public static final String CHIP_SPACE_LEFT_NUM_KEY = "Chip_Space_Left_Num";
    public static final String BANKCARD_LIMIT_LEFT_NUM_KEY = "Bankcard_Limit_Left_Num";

    public static final String ACTION_GET_OTP = "_get_otp";
    public static final String ACTION_VERIFY_OTP = "_verify_otp";
    public static final String ACTION_CANCEL_OTP = "_cancel_otp";

    public static final int OTP_LENGTH = 6;
    /**
     * These are preference keys for the OTP end time and for the send-tips state, kept apart from
     * the per-phone keys that the handlers build.
     */
    public static final String SP_KEY_OTP_END_TIME = "SP_KEY_BANK_CARD_OTP_END_TIME";
    public static final String SP_KEY_OTP_SEND_TIPS = "SP_KEY_BANK_CARD_OTP_SEND_TIPS";
    public static final String SMS_CODE_TEMPLATE = "SmsCodeTemplate";

    /**
     * UI类型
     */
    public enum UiType {
        HALF_SCREEN,
        FULL_SCREEN
    }

    /**
     * handler类型
     */
    public enum HandlerType {
        /**
         * 云闪付验密
         */
        HANDLER_TYPE_YSF_AUTH,
        /**
         * NFC引导开户
         */
        HANDLER_TYPE_GUIDE_NFC,
        /**
         * 免输卡号绑卡
         */
        HANDLER_TYPE_NO_CARDNUM,
        /**
         * 引导支付
         */
        HANDLER_TYPE_PETAL_GUIDE_PAY,
        /**
         * 输入卡号绑卡
         */
        HANDLER_TYPE_INPUT_CARDNUM,
        /**
         * 扫码开卡
         */
        HANDLER_TYPE_APPLY_QR,
        /**
         * 批量扫码开卡
         */
        HANDLER_TYPE_BATCH_APPLY_QR,
    }
}
