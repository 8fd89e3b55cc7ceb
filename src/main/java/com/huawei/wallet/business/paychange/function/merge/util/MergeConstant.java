/*
 * Shared string constants for the merge flow: mostly key names, plus a few fixed values. A nested
 * interface holds four SimState codes, and a nested class holds the license key names.
 */
package com.huawei.wallet.business.paychange.function.merge.util;

public class MergeConstant {
    /**
     * Most constants here equal the camel-case form of their own names, so the value, not the
     * constant name, is what must stay stable.
     */
    public static final String BANK_ID = "bankId";

    public static final String CARD_TYPE = "cardType";

    public static final String CARD_NUM = "cardNum";

    public static final String CHECK_BANK_CARD_OPERATION = "checkBankCardOperation";

    public static final String PERIOD = "period";

    public static final String VV2 = "vv2";

    public static final String MOBILE_STR_KEY = "mobileStrKey";

    public static final String ID_NO_STR_KEY = "idNoStrKey";

    public static final String JOB_ID = "jobId";

    public static final String NAME_STR_KEY = "nameStrKey";

    public static final String COIN_OPEN_TYPE = "coinOpenType";

    public static final String FAST = "fast";

    public static final String STANDARD = "standard";

    public static final String SEX = "sex";

    public static final String START_DATE = "startDate";

    public static final String END_DATE = "endDate";

    public static final String ADDRESS = "address";

    public static final String PROVINCE = "province";

    public static final String CITY = "city";

    public static final String DISTRICT = "district";

    public static final String IMAGE_NO = "imageNo";

    public static final String COMPANY_NAME = "companyName";

    public static final String ADDRESS_INFO = "addressInfo";

    public static final String TRX_NO = "trxNo";

    public static final String TRANSACTION_ID = "transactionId";

    public static final String CODE_STR_KEY = "codeStrKey";

    public static final String RECEIPT_STR_KEY = "receiptStrKey";

    public static final String CHANNEL = "channel";

    /**
     * upgradeServiceSPKey
     */
    public static final String UPGRADE_SERVICE_SP_KEY = "upgradeServiceSPKey";

    /**
     * eidUpload
     */
    public static final String EID_UPLOAD = "eidUpload";

    /**
     * addressUrl
     */
    public static final String ADDRESS_URL = "addressUrl";

    /**
     * licenseList
     */
    public static final String LICENSE_LIST = "licenseList";

    public static final String VALUE_THREE = "3";

    public static final String MOBILE_NO_CONSISTENT = "mobileNoConsistent";

    public static final String IS_REAL_NAME = "isRealName";

    public static final String MOBILE_CHANGE_FLAG = "mobileChangeFlag";

    /**
     * VALUE_ZERO and VALUE_ONE match the "0" and "1" results of
     * MergeAccountUtil.isMobileNumberIdentity, where "0" means the numbers matched.
     */
    public static final String VALUE_ZERO = "0";

    public static final String VALUE_ONE = "1";

    public static final String IS_COME_FROM_FUND = "isComeFromFund";

    public static final String IS_SINGLE_BANK = "isSingleBank";

    /**
     * Interface fields are implicitly public, static and final, so these codes behave like the
     * class constants above.
     */
    public interface SimState {
        String MINUS_ONE = "-1";

        String ZERO = "0";

        String ONE = "1";

        String TWO = "2";
    }

    /**
     * mergeLicense
     */
    public static final class OpenBankAccountLicense {
        /**
         * A final nested holder of license key names; its values follow the same camel-case
         * pattern as the outer keys.
         */
        public static final String LICENSE_PAYCHANGE_USER = "licensePaychangeUser";

        public static final String LICENSE_PAYCHANGE_PRIVACY = "licensePaychangePrivacy";

        public static final String LICENSE_UNION_PAY = "licenseUnionPay";

        public static final String LICENSE_BANK = "licenseBank";

        public static final String LICENSE_BANK_AUTH = "licenseBankAuth";

        public static final String HW_LICENSE_BANK = "hwLicenseBank";
    }
}
