/*
 * Collects keys for card and account data (account number and its hash, bank code, name, logo, ID
 * and mobile numbers), card brand and card type codes, error codes, page and channel names, and
 * expected lengths for a pay card binding flow. Nested interfaces group bundle keys, add card and
 * sign card error codes, bind business types, account login result codes and request codes.
 */
package com.huawei.wallet.bankcard.convergence.base;

public class PetalPayCardConstant {
    public static final String ACCOUNT_NO = "accountNo";
    public static final String ACCOUNT_NO_HASH = "accountNoHash";
    public static final String ADD_CARD_TYPE_KEY = "add_cardType";
    public static final String BANK_CARD_NO_KEY = "bankCardNo";
    public static final String BANK_CODE_KEY = "bankCode";
    public static final String BANK_LOGO = "bankLogo";
    public static final String BANK_NAME = "bankName";
    /**
     * Brand codes are plain integers with gaps (1 to 4, 8, 9, 11, and 15 for VISA), so compare
     * against a constant, not a range.
     */
    public static final int CARD_BRAND_1 = 1;
    public static final int CARD_BRAND_11 = 11;
    public static final int CARD_BRAND_2 = 2;
    public static final int CARD_BRAND_3 = 3;
    public static final int CARD_BRAND_4 = 4;
    public static final int CARD_BRAND_8 = 8;
    public static final int CARD_BRAND_9 = 9;
    public static final int CARD_BRAND_VISA = 15;
    /**
     * Card types are two-letter uppercase codes compared as text.
     */
    public static final String CARD_TYPE_CR = "CR";
    public static final String CARD_TYPE_DE = "DE";
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String CARD_TYPE_PR = "PR";
    public static final String CARD_TYPE_QC = "QC";
    public static final String CODE_888888 = "888888";
    /**
     * This error code is a three-letter prefix followed by six digits, so compare the whole
     * string.
     */
    public static final String CST_600005_ERROR = "CST600005";
    public static final String EID_NAME = "eidName";
    public static final String ERROR_INFO_KEY = "errorInfo";
    public static final String HAS_QUERY_REAL_KEY = "petalHasQueryReal";
    public static final String HAS_SET_PWD_KEY = "hasSetPwd";
    public static final String HUAWEI_CARD_NAME = "Huawei Card";
    /**
     * HUAWEI_PAY_201_03 and HUAWEI_PAY_203_03 hold the pages
     * ConvergenceManager.setChannelPageByEntrance sets for entrances 67 and 66, and
     * HUAWEI_PAY_202_03 and HUAWEI_PAY_204_03 the pages putChannelAndChannelPage writes for
     * channels "35"/"36" and "4".
     */
    public static final String HUAWEI_PAY_201_01_PAGE = "HUAWEI_PAY_201_01";
    public static final String HUAWEI_PAY_201_03_PAGE = "HUAWEI_PAY_201_03";
    public static final String HUAWEI_PAY_202_03_PAGE = "HUAWEI_PAY_202_03";
    public static final String HUAWEI_PAY_203_03_PAGE = "HUAWEI_PAY_203_03";
    public static final String HUAWEI_PAY_204_03_PAGE = "HUAWEI_PAY_204_03";
    /**
     * Same text as the channel value putChannelAndChannelPage writes for channels "35" and "36";
     * OOBE_CHANNEL below matches its value for channel "4".
     */
    public static final String HUAWEI_PAY_CHANNEL = "HUAWEI_PAY";
    public static final String ID_NO = "idNo";
    public static final String IS_REGISTER_KEY = "isRegister";
    public static final int LENGTH_13 = 13;
    public static final int LENGTH_18 = 18;
    public static final int LENGTH_20 = 20;
    public static final int LENGTH_3 = 3;
    public static final int LENGTH_6 = 6;
    public static final int LENGTH_9 = 9;
    public static final String MOBILE_CODE = "mobileCode";
    public static final String MOBILE_NO = "mobileNo";
    public static final int MOBILE_NO_LENGTH = 11;
    public static final String OOBE_CHANNEL = "OOBE";
    public static final String PETAL_CARD_DETAIL = "petal_card_detail";
    public static final String WALLET_UNION_BIND_KEY = "wallet_union_bind";

    public interface AccountBundleKey {
        public static final String ACTIVITY_PAGE_BUNDLE_KEY = "activityPageBundleKey";
        public static final String AGE_GROUP_BUNDLE_KEY = "ageGroupBundleKey";
        public static final String CHANNEL_BUNDLE_KEY = "channelBundleKey";
        public static final String HAS_PD_BUNDLE_KEY = "hasPDBundleKey";
        public static final String ID_NO_BUNDLE_KEY = "idNoBundleKey";
        public static final String IS_BACK_BUNDLE_KEY = "isBackBundleKey";
        public static final String MOBILE_BUNDLE_KEY = "mobileBundleKey";
        public static final String NAME_BUNDLE_KEY = "nameBundleKey";
        public static final String SMS_LOGIN_BUNDLE_KEY = "smsLoginBundleKey";
        public static final String SOURCE_BUNDLE_KEY = "sourceBundleKey";
        public static final String UPDATE_SAFE_MOBILE_KEY = "updateSafeMobile";
    }

    public interface AddCardErrorCode {
        /**
         * These codes mix two prefixes, UNP and CST, so match the full code, not the digits alone.
         */
        public static final String ADDCARD_CST_ERROR_200042 = "UNP200042";
        public static final String ADDCARD_CST_ERROR_200043 = "UNP200043";
        public static final String ADDCARD_CST_ERROR_210006 = "CST210006";
        public static final String ADDCARD_CST_ERROR_320009 = "CST320009";
    }

    public interface BindCardBusinessType {
        public static final String BIND_AND_REGISTER_TYPE = "bind_and_register";
        public static final String BIND_AND_RESET_PWD_TYPE = "bind_and_reset_pwd";
        public static final String BIND_AND_UNFREEZE_TYPE = "bind_and_unfreeze";
        public static final String BIND_COMMON_TYPE = "bind_common";
        public static final String BIND_GUIDE_CARD_TYPE_STR = "bind_guide_card";
    }

    public interface PetalAccountLoginResultCode {
        /**
         * Only results 5 and 4 have names here; any other value has no constant.
         */
        public static final int ACCOUNT_NEED_SMS_CHECK = 5;
        public static final int ACCOUNT_NEED_TO_LOGIN = 4;
    }

    public interface PetalBindCardRequestCode {
        /**
         * Three consecutive request codes, 10001 to 10003; a returned result is matched to the
         * code that started its request.
         */
        public static final int BIND_CARD_REQUEST_CODE_FIRST = 10001;
        public static final int BIND_CARD_REQUEST_CODE_SECOND = 10002;
        public static final int BIND_CARD_REQUEST_CODE_THIRD = 10003;
    }

    public interface SignCardErrorCode {
        /**
         * Both codes share the CST prefix and differ only in their last digit, so compare the full
         * string.
         */
        public static final String SIGNCARD_CST_ERROR_326016 = "CST326016";
        public static final String SIGNCARD_CST_ERROR_326017 = "CST326017";
    }
}
