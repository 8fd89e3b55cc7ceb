/*
 * Holds the string keys used to put and read values in Android Bundles passed between the account
 * screens: account type and bank id, card-creation form fields, EID identity fields and photos,
 * saved-data and navigation flags, and the nested EidBundle keys for region and photo selection.
 * Sender and receiver must use the same constant, because a Bundle lookup matches the exact string
 * and a missing key returns null or the type's default.
 */
package com.huawei.wallet.business.paychange.function.account.utils;

/**
 * 账户需要用到bundle传参
 */
public class AccountBundleKey {
    /**
     * Key for the account type passed into an account screen.
     */
    public static final String ACCOUNT_TYPE_BUNDLE_KEY = "accountTypeBundleKey";//账户类型

    public static final String BANK_ID = "bankId";

    /**
     * Card-creation form inputs, one key per field; a key ending in _ERROR pairs with its field
     * and carries whether that input was marked wrong.
     */
    public static final String ACCOUNT_CREATE_SUGGEST_BANK_ID = "accountCreateSuggestBankId";
    public static final String ACCOUNT_CREATE_IS_SUGGEST = "accountCreateIsSuggest";
    public static final String ACCOUNT_CREATE_BANK_CARD_NUM = "accountCreateBankCardNum"; //银行卡号
    public static final String ACCOUNT_CREATE_TRX_NO = "accountCreateTrxNo";  //交易流水号

    public static final String ACCOUNT_CREATE_BANK_TYPE = "accountCreateBankType";
    public static final String ACCOUNT_CREATE_BANK_MOBILE = "accountCreateBankMobile";  //预留手机号码
    public static final String ACCOUNT_CREATE_BANK_MOBILE_ERROR = "accountCreateBankMobileError";  //预留手机号码是否有错

    /**
     * Further creation-form entries: the VV2 value, the period, and the period's display text kept
     * apart from the raw value.
     */
    public static final String ACCOUNT_CREATE_BANK_VV2 = "accountCreateBankVV2";
    public static final String ACCOUNT_CREATE_BANK_PERIOD = "accountCreateBankPeriod";
    public static final String ACCOUNT_CREATE_BANK_PERIOD_TXT = "accountCreateBankPeriodTxt";

    /**
     * Card number entered on the EID step, with its matching error flag.
     */
    public static final String ACCOUNT_EID_BANK_CARD_NUMBER = "accountEidBankCardNumber";  //银行卡号
    public static final String ACCOUNT_EID_BANK_CARD_NUMBER_ERROR = "accountEidBankCardNumberError";  //银行卡号是否有错

    public static final String ACCOUNT_JOB_NAME = "accountJobName";
    public static final String ACCOUNT_JOB_NO = "accountJobNo";  //工号
    public static final String ACCOUNT_CREATE_ISSUER_ID = "accountCreateIssuerId";

    /**
     * EID identity entries: name and its error flag, ID card info, certificate id and its error
     * flag, address info and company name.
     */
    public static final String PAY_CHANGE_BUNDLE_NAME_EID = "payChangeBundleNameEid";
    public static final String PAY_CHANGE_BUNDLE_KEY_EID_NAME = "payChangeBundleKeyEidName";
    public static final String PAY_CHANGE_BUNDLE_KEY_EID_NAME_ERROR = "payChangeBundleKeyEidNameError";
    public static final String PAY_CHANGE_BUNDLE_KEY_ID_CARD_INFO = "payChangeBundleKeyIdCardInfo";

    public static final String PAY_CHANGE_BUNDLE_KEY_CERT_ID = "payChangeBundleKeyCertId";
    public static final String PAY_CHANGE_BUNDLE_KEY_ADDRESS_INFO = "payChangeBundleKeyAddressInfo";
    public static final String PAY_CHANGE_BUNDLE_KEY_COMPANY_NAME = "payChangeBundleKeyCompanyName";
    public static final String PAY_CHANGE_BUNDLE_KEY_CERT_ID_ERROR = "payChangeBundleKeyCertIdError";

    /**
     * Certificate details and the address split into province, city, district and street.
     */
    public static final String PAY_CHANGE_BUNDLE_KEY_IMAGE_NO = "payChangeBundleKeyImageNo";
    public static final String PAY_CHANGE_BUNDLE_KEY_CERT_VALID_START_DATE = "payChangeBundleKeyCertValidStartDate";
    public static final String PAY_CHANGE_BUNDLE_KEY_CERT_VALID_END_DATE = "payChangeBundleKeyCertValidEndDate";
    public static final String PAY_CHANGE_BUNDLE_KEY_SEX = "payChangeBundleKeySex";
    public static final String PAY_CHANGE_BUNDLE_KEY_PROVINCE = "payChangeBundleKeyProvince";
    public static final String PAY_CHANGE_BUNDLE_KEY_CITY = "payChangeBundleKeyCity";
    public static final String PAY_CHANGE_BUNDLE_KEY_DISTRICT = "payChangeBundleKeyDistrict";
    public static final String PAY_CHANGE_BUNDLE_KEY_ADDRESS = "payChangeBundleKeyAddress";

    /**
     * Its value starts with lowercase "paychange", unlike its neighbours, so always read and write
     * it through this constant rather than a typed string.
     */
    public static final String PAY_CHANGE_BUNDLE_KEY_CODE_ID = "paychangeBundleKeyCodeId";

    /**
     * Front and back ID images travel either as compressed strings or as file paths, each under
     * its own key.
     */
    public static final String PAY_CHANGE_BUNDLE_KEY_FACE_COMPRESS_STR = "payChangeBundleKeyFaceCompressStr";
    public static final String PAY_CHANGE_BUNDLE_KEY_BACK_COMPRESS_STR = "payChangeBundleKeyBackCompressStr";
    public static final String PAY_CHANGE_BUNDLE_KEY_FACE_FILE_PATH = "payChangeBundleKeyFaceFilePath";
    public static final String PAY_CHANGE_BUNDLE_KEY_BACK_FILE_PATH = "payChangeBundleKeyBackFilePath";
    public static final String PAY_CHANGE_BUNDLE_KEY_EID_INFO = "payChangeBundleKeyEidInfo";

    /**
     * The value spells "BanK" with a capital K; a hand-typed "accountBankLicense" would not match.
     */
    public static final String ACCOUNT_BANK_LICENSE = "accountBanKLicense";

    /**
     * Keys for saved form data and its source, countdown state, and whether finishing or
     * cancelling returns to the calling page.
     */
    public static final String SAVE_DATA_BUNDLE_KEY = "saveDataBundleKey";
    public static final String DATA_BUNDLE_KEY = "dataBundleKey";
    public static final String KEY_ADD_BANK_CARD_NUMBER = "keyAddBankCardNumber";
    public static final String KEY_ADD_BANK_CARD_PHONE = "keyAddBankCardPhone";

    public static final String SAVE_DATA_BUNDLE_KEY_SOURCE = "saveDataBundleKeySource";
    public static final String COUNTDOWN_BUNDLE_KEY = "countdownBundleKey";
    public static final String RETURN_INVOKE_PAGE = "returnInvokePage";
    public static final String CANCEL_IS_RETURN_INVOKE_PAGE = "cancelIsReturnInvokePage";

    public static final String SAVE_DATA_BUNDLE_BANK_TYPE = "saveDataBundleBankType";

    public static final String OPEN_CARD_BUNDLE_BUSINESS = "openCardBundleBusiness";

    public static final String OPEN_THIRD_ACCT = "openThirdAcct";

    /**
     * Snake-case keys for the region picker (names and codes of province, city and district) and
     * the front and back photo codes.
     */
    public interface EidBundle {
        String KEY_SELECTED = "key_selected";
        String KEY_SELECTED_CITY = "key_selected_city";
        String BUNDLE_KEY_SELECTED_CITY_CODE = "bundle_key_selected_city_code";
        String BUNDLE_KEY_SELECTED_PROVINCE = "bundle_key_selected_province";
        String BUNDLE_KEY_SELECTED_PROVINCE_CODE = "bundle_key_selected_province_code";
        String BUNDLE_KEY_SELECTED_DISTRICT = "bundle_key_selected_district";
        String BUNDLE_KEY_SELECTED_DISTRICT_CODE = "bundle_key_selected_district_code";
        String BUNDLE_KEY_FRONT_PHOTO_CODE = "bundle_key_front_photo_code";
        String BUNDLE_KEY_BACK_PHOTO_CODE = "bundle_key_back_photo_code";
    }

}
