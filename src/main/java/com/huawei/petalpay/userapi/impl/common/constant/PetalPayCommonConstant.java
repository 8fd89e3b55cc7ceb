/*
 * Shared literal values for the user flows: gender and country codes, input length limits, deep
 * link prefixes, intent extra keys, a channel page tag, and grouped mode and compliance tags.
 * These are compile-time constants, so their values are inlined where used, and a change needs a
 * rebuild of every module that reads them.
 */
package com.huawei.petalpay.userapi.impl.common.constant;

public class PetalPayCommonConstant {
    public static final String MALE_TYPE = "1";

    public static final String FE_MALE_TYPE = "2";

    public static final String CHINA_COUNTRY_CODE = "CN";

    /**
     * Expected character counts: 11 for a mobile number, 18 for an ID number and 6 for an SMS
     * code; MIN_ADDRESS_LENGTH is a lower bound, not an exact length.
     */
    public static final int MOBILE_LENGTH = 11;

    public static final int ID_NO_LENGTH = 18;

    public static final int SMS_CODE_LENGTH = 6;

    public static final int MIN_ADDRESS_LENGTH = 4;


    /**
     * Both prefixes share the same host and trailing slash and differ only in scheme.
     */
    public static final String PETAL_SCHEMA_PATTERN = "petalpay://com.huawei.wallet/";

    public static final String WALLET_SCHEMA_PATTERN = "wallet://com.huawei.wallet/";

    public static final int RESET_TYPE_EXISTING_CARD_VERIFICATION = 2;

    public static final String VERIFY_ID_MODE_KEY = "verifyIdMode";

    public static final String NEED_CHECK_LOGIN_FIRST = "needCheckLoginFirst";

    public static final String WHETHER_HIDE_BALANCE = "petalpay_whether_hide_balance";

    /**
     * Same transactionId string as DevKey.TRANSACTION_ID.
     */
    public static final String TRANSACTION_ID = "transactionId";

    public static final String ID_TYPE = "idType";

    public static final String USER_APP_CONTROL_ACTIVITY = "com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity";

    public static final String HI_CAR_CHANNEL_PAGE = "HI_CAR_SDK_101";

    public static final String NON_REGISTER_GUARDIAN_AUTH = "nonRegisterGuardianAuth";

    public interface VerifyIdMode {
        String BIND_NEW_CARD = "bindNewCard";

        String VERIFY_BANK_CARD = "verifyBankCard";
    }

    /**
     * Every tag ends in _compliance; most are numbered APP_ tags, while WALLET_APP, CASHIER and
     * SETTING use a word in place of a number.
     */
    public interface NineEssenceConstants {
        String WALLET_APP = "WALLET_APP_compliance";

        String CASHIER = "CASHIER_compliance";

        String CASHIER_OTHER = "APP_213_compliance";

        String CASHIER_RESULT_PAGE = "APP_208_compliance";

        String NOTICE = "APP_209_compliance";

        String WALLET_MSG_REMINDER = "APP_210_compliance";

        String USER_OTHER = "APP_214_compliance";

        String CASHIER_UNFREEZE = "APP_207_compliance";

        String USER_UNFREEZE = "APP_206_compliance";

        String MAIN_PAGE_DIALOG = "APP_203_compliance";

        String RECHARGE = "APP_204_compliance";

        String WITHDRAW = "APP_205_compliance";

        String NORMAL_REGISTER = "APP_201_compliance";

        String UPLOAD_REGISTER = "APP_202_compliance";

        String FILL_NINE_ESSENCE = "APP_211_compliance";

        String ACCOUNT_MANAGE = "APP_212_compliance";

        String SETTING = "SETTING_compliance";
    }
}
