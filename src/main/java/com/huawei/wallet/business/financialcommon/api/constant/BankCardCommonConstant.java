/*
 * Holds shared keys, codes and lock objects for the bank card features as static fields, grouped
 * by topic into nested interfaces and classes. Every String and int field here is a compile-time
 * constant, so the compiler copies its value into each class that reads it. Changing a value
 * therefore needs those classes rebuilt, and any such constant can serve as a switch case label.
 * The byte arrays are the exception: each is an object created once, when its enclosing type is
 * initialized, and each new byte[0] is a distinct object.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public final class BankCardCommonConstant {
    /**
     * A zero-length array has no elements to write, so this one instance can be handed to every
     * caller that needs an empty byte result without making a new array each time.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Holds -1, the same int as ThirdOpenCard.STEP_UNKNOWN, so the two compare equal with ==.
     */
    public static final int INVALID_VALUE = -1;
    public static final int MAX_SOMETHING_COUNT = 27;
    /**
     * 60000, which is one minute when read in milliseconds, as the name states.
     */
    public static final int TIMEOUT_MILLIS = 60000;
    public static final String ACTION_SHOW_HUAWEICARD = "android.huawei.action.ACTION_SHOW_HUAWEICARD";
    public static final String BANK_APP_TYPE = "bankApp";
    public static final String BANK_CARD_TRAN_RECORD = "bank_card_tran_record";
    public static final String BANK_CARD_TYPE = "bankCard";
    public static final String BANK_NEWS_SERVICE_CARD_FLOW_ID = "bank_news_serviceCard_flowId";
    public static final String CHECK_FLAG_KEY = "check_flag_key";
    /**
     * CODE_ZERO, CODE_ONE and CODE_TWO hold the same text as LEVEL_ZERO, LEVEL_ONE and LEVEL_TWO.
     * A string "1" therefore equals both CODE_ONE and LEVEL_ONE, and String.equals alone cannot
     * tell which set a value came from.
     */
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_ZERO = "0";
    public static final String COIN_PAY_TYPE = "COINPAY";
    public static final String DEVICE_PHONE = "PHONE";
    public static final String FINANCIAL_CONVERGENCE_CURRENT_POSITION = "financial_convergence_current_position";
    public static final String FUNC_GO_BACK_TO_HOME_TAB = "func_go_back_to_home_tab";
    public static final String GET_POS_PROVIDER_BANNER_FLOW_ID = "get_pos_provider_banner_flow_id";
    public static final String GET_POS_PROVIDER_BOTTOM_NEWS_FLOW_ID = "get_pos_provider_bottom_news_flow_id";
    public static final String HUAWEI_CARD_NEWS_SERVICE_CARD = "HuaweiCardNewsServiceCard";
    public static final String LEVEL_ONE = "1";
    public static final String LEVEL_TWO = "2";
    public static final String LEVEL_ZERO = "0";
    public static final String MAIN_PAGE_FRAGMENT = "main_page_fragment";
    /**
     * This is the String "-1". String.equals against an Integer is always false, so it never
     * matches INVALID_VALUE, which is an int.
     */
    public static final String NEGATIVE_ONE_STRING = "-1";
    public static final String NO_FLOW_ID = "-99";
    public static final String NO_PAY_HUAWEI_CARD_NEWS_SERVICE_CARD = "NoPayHuaweiCardNewsServiceCard";
    public static final String NON_PAY_BANK_CARD_NEWS_SERVICE_CARD = "NonPayBankCardNewsServiceCard";
    /**
     * Each NEWS_ID value is "zh-cn" followed by the eight digits in the field name, so
     * NEWS_ID_00450869 is "zh-cn00450869". The leading zeros are part of the text and must be kept
     * in any match.
     */
    public static final String NEWS_ID_00450869 = "zh-cn00450869";
    public static final String NEWS_ID_00692710 = "zh-cn00692710";
    public static final String NEWS_ID_00692711 = "zh-cn00692711";
    public static final String NEWS_ID_15764125 = "zh-cn15764125";
    public static final String OPERATION_DELETE = "DELETE";
    public static final String OPERATION_DOWNLOAD = "DOWNLOAD";
    public static final String OPERATION_PERSONALIZED = "PERSONALIZED";
    public static final String OPERATION_WIPEOUT = "WIPEOUT";
    public static final String ONLY_LOAD_CARD_LIST = "onlyLoadCardList";
    public static final String PARAMS_KEY = "params_key";
    public static final String PAY_BANK_CARD_NEWS_SERVICE_CARD = "PayBankCardNewsServiceCard";
    public static final String PAY_CHANGE_NEWS_SERVICE_CARD = "PayChangeNewsServiceCard";
    public static final String PERSONALIZED_REFID = "personalized_refid";
    public static final String PERSONALIZED_RESULT = "personalized_result";
    public static final String PERSONALIZED_AID = "personalized_aid";
    public static final String PLATFORM_ANDROID = "ANDROID";
    public static final String POS_PROVIDER_BANNER_SERVICE_CARD = "PosProviderBannerServiceCard";
    public static final String POS_PROVIDER_NEWS_SERVICE_CARD = "PosProviderNewsServiceCard";
    /**
     * Ends with an underscore so that a suffix can be appended to form a full key, for example
     * this prefix plus "abc" gives "QueryLastUpdateTag_abc".
     */
    public static final String QUERY_LAST_UPDATE_TAG_PREFIX = "QueryLastUpdateTag_";
    public static final String SOURCE = "source";
    /**
     * Holds the same text as TOKEN_LAST_TRANS_TIME_PREFIX, so appending the same suffix to either
     * field produces an identical string.
     */
    public static final String TOKEN_LAST_TRANS_TIME_KEY = "tokenLastTransTime_";
    public static final String TOKEN_LAST_TRANS_TIME_PREFIX = "tokenLastTransTime_";
    /**
     * TYPE_03 and VERSION_03 both hold "03", so equals cannot tell them apart.
     */
    public static final String TYPE_03 = "03";
    public static final String VERSION_03 = "03";
    public static final String UNION_MSG_VERSION = "UnionMsgVerion";

    /**
     * Both keys begin with "bankcard.", so a startsWith test on that text matches both.
     */
    public interface BankCardDic {
        public static final String CARD_NO = "bankcard.cardno";
        public static final String OPEN_CARD = "bankcard.opencard";
    }

    /**
     * Int status codes that can be used directly as case labels in a switch over an int. The
     * declared order is not numeric: STATUS_2 and STATUS_3 come after STATUS_13330.
     */
    public interface BankCardStatus {
        public static final int STATUS_0 = 0;
        public static final int STATUS_1 = 1;
        public static final int STATUS_10000 = 10000;
        public static final int STATUS_10002 = 10002;
        public static final int STATUS_10020 = 10020;
        public static final int STATUS_10100 = 10100;
        public static final int STATUS_10120 = 10120;
        public static final int STATUS_10200 = 10200;
        public static final int STATUS_10220 = 10220;
        public static final int STATUS_10300 = 10300;
        public static final int STATUS_10330 = 10330;
        public static final int STATUS_13330 = 13330;
        public static final int STATUS_2 = 2;
        public static final int STATUS_3 = 3;
    }

    public interface BankCardStatusFlag {
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;
        public static final int FLAG_3 = 3;
    }

    /**
     * A static nested class rather than an interface, holding fifteen consecutive channel numbers
     * from 10 to 24. A range test 10 <= x && x <= 24 matches exactly these values.
     */
    public static class EntranceChannel {
        public static final int CHANNEL_10 = 10;
        public static final int CHANNEL_11 = 11;
        public static final int CHANNEL_12 = 12;
        public static final int CHANNEL_13 = 13;
        public static final int CHANNEL_14 = 14;
        public static final int CHANNEL_15 = 15;
        public static final int CHANNEL_16 = 16;
        public static final int CHANNEL_17 = 17;
        public static final int CHANNEL_18 = 18;
        public static final int CHANNEL_19 = 19;
        public static final int CHANNEL_20 = 20;
        public static final int CHANNEL_21 = 21;
        public static final int CHANNEL_22 = 22;
        public static final int CHANNEL_23 = 23;
        public static final int CHANNEL_24 = 24;
    }

    /**
     * Int and String constants are mixed in this group. CODE_1 is the int 1, while CHOICE_1 and
     * MODE_1 are the String "1", and the two kinds never compare equal with equals.
     */
    public interface QrCodeAppley {
        public static final String AID = "aid";
        public static final String CARD_DETAIL_SWIPE_ACTIVITY = "CardDetailSwipeActivity";
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final String COUPON = "coupon";
        public static final String COUPON_ID = "couponId";
        public static final String CHOICE_1 = "1";
        public static final String CHOICE_2 = "2";
        public static final int TAB_0 = 0;
        public static final int TAB_1 = 1;
        public static final String MODE_1 = "1";
        public static final String MODE_2 = "2";
        /**
         * Ends with an underscore. LAST_TRANSACTION_CARD_ALL, LAST_TRANSACTION_CARD_CUP and
         * LAST_TRANSACTION_CARD_PAYCHANGE are built by appending to it, and the compiler folds
         * each into a single constant, for example "qrcode_last_transaction_card_" + "cup" gives
         * "qrcode_last_transaction_card_cup".
         */
        public static final String LAST_TRANSACTION_CARD_PREFIX = "qrcode_last_transaction_card_";
        public static final String LAST_TRANSACTION_CARD_ALL = LAST_TRANSACTION_CARD_PREFIX + "all";
        public static final String LAST_TRANSACTION_CARD_CUP = LAST_TRANSACTION_CARD_PREFIX + "cup";
        /**
         * Written as a literal rather than from the prefix. Its text does not start with
         * LAST_TRANSACTION_CARD_PREFIX, because "debit" comes before "card", so a startsWith test
         * on that prefix does not match this key.
         */
        public static final String LAST_TRANSACTION_DEBIT_CARD_CUP = "qrcode_last_transaction_debit_card_cup";
        public static final String FAST_FP = "fast_fp";
        public static final String MAIN_ACTIVITY = "MainActivity";
        public static final int MAX_COUNT = 10;
        public static final String OPTION_00 = "00";
        public static final String OPTION_01 = "01";
        public static final String OPTION_02 = "02";
        public static final int DEFAULT_COUNT = 1;
        public static final String IS_FROM_SWING = "is_from_swing";
        public static final String IS_FROM_TOKEN_FRESH = "is_from_token_fresh";
        public static final String IS_FROM_WALLET = "is_from_wallet";
        /**
         * Built from the same prefix as the other last-transaction keys, giving
         * "qrcode_last_transaction_card_paychange", even though it is declared apart from them.
         */
        public static final String LAST_TRANSACTION_CARD_PAYCHANGE = LAST_TRANSACTION_CARD_PREFIX + "paychange";
        public static final String QRCODE_BALI_OPERATION = "qrcode_bali_operation";
        public static final String QRCODE_JUMP_SOURCE = "qrcode_jump_source";
        public static final String QRCODE_PAYCHANGECODE_OPENED = "qrcode_paychangecode_opened";
        public static final String QRCODE_PAYCHANGE_IS_OPEN = "qrcode_paychange_isopen";
        public static final String QRCODE_PAYMENTCODE_CLOSED = "qrcode_paymentcode_closed";
        public static final String QRCODE_PAYMENTCODE_OPENED = "qrcode_paymentcode_opened";
        public static final String QRCODE_UNION_IS_OPEN = "qrcode_union_isopen";
        public static final String SP_KEY_LAST_SELECT_TAB = "sp_key_last_select_tab";
        public static final String SUPER_POWER_SAVING = "SuperPowerSaving";
        public static final String SWING = "swing";
        public static final String SWIPE_ACTIVITY = "SwipeActivity";
        public static final String THIRD_INVOKE_ACTIVITY = "ThirdInvokeActivity";
        public static final String DOUBLE_CLICK = "double_click";
    }

    public interface UnTransRecordKey {
        public static final String FROM = "from";
        public static final String KEY_ISSURE_NAME = "key_issure_name";
        /**
         * The ref id key here is "key_refId". It differs from "refId" in OpenCardModel.REF_ID and
         * TransactionDetailsMapKey.REF_ID, and from "ref_id" in VisaOperateService.REF_ID, so a
         * value stored under one of these keys is not found under another.
         */
        public static final String KEY_REF_ID = "key_refId";
        public static final int TYPE_ONE = 1;
        public static final int TYPE_ZERO = 0;
    }

    public interface VISANhppResult {
        public static final int NHPP_RESULT_0 = 0;
        public static final int NHPP_RESULT_1 = 1;
        /**
         * VISAEventId.EVENT_ID_KEY is this key's text followed by "_event_id", so a startsWith
         * test on RESULT_KEY also matches the event id key.
         */
        public static final String RESULT_KEY = "visa_nhpp_result";
    }

    public interface VISAEventId {
        public static final String EVENT_ID_KEY = "visa_nhpp_result_event_id";
    }

    /**
     * RESULT_CODE_KEY, RESULT_DESC_KEY and EVENT_ID_KEY all start with "umps_in_app_result_".
     * MSG_ID, MSG_TYPE, RESP_CODE and RESP_MSG are short camel-case keys with no shared prefix.
     */
    public interface UmpsInAppResult {
        /**
         * The key "callBackUrl" starts in lower case, unlike CurveConstants.CALL_BACK_URL
         * ("CallBackUrl"); as map or bundle keys the two are different.
         */
        public static final String CALL_BACK_URL = "callBackUrl";
        public static final String CANCEL_LICENSE = "cancel_license";
        public static final String EVENT_ID_KEY = "umps_in_app_result_event_id";
        /**
         * Each MESSAGE value is fixed text, and String.equals is case-sensitive, so "success" does
         * not equal "Success" and spacing must match exactly.
         */
        public static final String MESSAGE_FAIL_IN_PUSH_INQUERY = "Fail in pushInquery";
        public static final String MESSAGE_MISSING_PROVISION_REQUEST = "Missing ProvisionRequest";
        public static final String MESSAGE_SUCCESS = "success";
        public static final String MESSAGE_UNKNOWN_MISTAKE = "Unknown mistake";
        public static final String MESSAGE_VALIDATE_IDENTIFICATION_FAIL = "Validate Identification Fail";
        public static final String MSG_ID = "msgID";
        public static final String MSG_TYPE = "msgType";
        public static final String RESP_CODE = "respCode";
        public static final int RESULT_0 = 0;
        public static final int RESULT_1 = 1;
        public static final int RESULT_UNKNOWN_CODE = 99;
        public static final String RESP_MSG = "respMsg";
        public static final String RESULT_CODE_KEY = "umps_in_app_result_code";
        public static final String RESULT_DESC_KEY = "umps_in_app_result_desc";
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int UMPS_EVENT_CODE = 2003;
    }

    public interface OpenCardCvm {
        /**
         * Same text as InputCardNumConstant.GetKeyElement.CVV2, so either field names the same
         * key.
         */
        public static final String CVV2 = "cvv2";
        public static final String EXPIRY_DATE = "expiryDate";
        public static final String ID_NO = "idNo";
        public static final String ID_TYPE = "idType";
        public static final String MOBILE_NO = "mobileNo";
        public static final String NAME = "name";
    }

    public interface OpenCardModel {
        public static final String BANKCARD_OPEN_ENTERANCE = "bankcard_open_enterance";
        public static final String GOPASSVIEW = "gopassview";
        public static final String HOMEVIEW = "homeview";
        public static final String ISSUER_MODE = "issuerMode";
        public static final String LOGIN = "login";
        public static final String MAX_BANK_CARD_CHIP_SIZE = "max_bank_card_chip_size";
        public static final String REF_ID = "refId";
        public static final String USEWAY = "useway";
    }

    public interface VisaOperateService {
        public static final String CLIENT_WALLET_ACCOUNT_ID = "clientWalletAccountID";
        public static final String REF_ID = "ref_id";
        public static final String V_NOTIFICATION_ID = "vNotificationID";
        public static final String V_PROVISIONED_TOKEN_ID = "vProvisionedTokenID";
    }

    /**
     * Each new byte[0] is its own object, so these four fields and the outer EMPTY_BYTES are five
     * distinct references, even though Arrays.equals finds them equal. When used as synchronized
     * monitors, a thread holding one does not block a thread that synchronizes on another.
     */
    public interface BankCardLock {
        public static final byte[] EMPTY_BYTES_1 = new byte[0];
        public static final byte[] EMPTY_BYTES_2 = new byte[0];
        public static final byte[] EMPTY_BYTES_3 = new byte[0];
        /** Held while a non-pay card change is posted to the card lists. */
        public static final byte[] NON_PAY_CARD_LOCK = new byte[0];
    }

    public interface ApplayCreditCard {
        public static final String ADD_BANK_CARD = "addBankCard";
        public static final String BANK_CARD_DETAIL = "bankCardDetail";
        public static final String CARD_INFO_DETAIL = "cardInfoDetail";
        public static final String HWC_APPLY_POPUP = "Hwc_apply_popup";
        public static final String IS_FROM = "isFrom";
        public static final String QUICK_PAY = "quickPay";
        public static final String WALLET_HOME = "wallet_home";
        public static final String WALLET_LIFE = "wallet_life";
        public static final String WALLET_WEALTH = "wallet_wealth";
    }

    public interface CreditCardRepayment {
        /**
         * Uses the three-letter upper-case form of an ISO 4217 currency code.
         */
        public static final String CURRENCY_CNY = "CNY";
        public static final String REPAY_TYPE_1 = "1";
        public static final String REPAY_TYPE_2 = "2";
        public static final String REPAY_TYPE_3 = "3";
        /**
         * STATUS_1 and STATUS_2 here are Strings, while BankCardStatus.STATUS_1 and STATUS_2 are
         * ints with the same digits. A value from one set never equals a value from the other.
         */
        public static final String STATUS_1 = "1";
        public static final String STATUS_2 = "2";
    }

    public interface CreditCardRepaymentBundleKey {
        /**
         * Same text as InputCardNumConstant.GetPassKey.CARD_NUM, so both fields name one key.
         */
        public static final String CARD_NUM = "cardNum";
    }

    public interface LoanCompanyType {
        public static final String LOAN_TYPE_0 = "0";
        public static final String LOAN_TYPE_1 = "1";
        public static final String LOAN_TYPE_2 = "2";
    }

    public interface CardDetailBundleKey {
        public static final String CARD_DEVICE_NUM_DESC = "cardDeviceNumDesc";
        public static final String CARD_ENTITY_NUM_DESC = "cardEntityNumDesc";
        public static final String DEVICE_NUM_INSTRUCTION_DESC = "deviceNumInstructionDesc";
        public static final String HW_M_PAN_ID = "hwMPanId";
        public static final String ISSUER_ID = "issuerId";
        public static final String REFERENCE_ID = "referenceId";
        public static final String SOURCE_BIND_ID = "sourceBindId";
        public static final String UNI_CARD_INFO = "UniCardInfo";
    }

    public interface TransactionDetailsMapKey {
        public static final String REF_ID = "refId";
        public static final String TOTAL_AMOUNT = "totalAmount";
        public static final String TRANS_DETAIL = "transDetail";
    }

    public interface FenveTixKey {
        public static final String FENVETIX_AMOUNT = "fenvetixAmount";
        public static final String FENVETIX_CURRENCY = "fenvetixCurrency";
        public static final String FENVETIX_MEMBER_URL = "fenvetixMemberUrl";
        public static final String FENVETIX_PREFERENTIAL_MESSAGE = "fenvetixPreferentialMessage";
    }

    public interface EMVTransKey {
        public static final String EMV_AMOUNT = "emvAmount";
        public static final String EMV_CURRENCY = "emvCurrency";
        public static final String EMV_QR_CODE = "emvQrCode";
        public static final String EMV_RATE = "emvRate";
        public static final String EMV_TRANS_AMOUNT = "emvTransAmount";
        public static final String EMV_TRANS_CURRENCY = "emvTransCurrency";
    }

    public static class Bancomat {
        /**
         * The character after "HUAWEI" is the digit zero, not the letter O, and any match must use
         * the digit.
         */
        public static final String SIM_HUAWEI_0SIM = "HUAWEI0SIM";
    }

    /**
     * HUAWEI_CARD and PAY_CHANGE hold the same text as the ConvergenceSubTitle fields of the same
     * names, so values taken from either group compare equal.
     */
    public static class AgreementEvent {
        public static final String DOUBLE_CLICK_PRIVACY = "double_click_privacy";
        public static final int FLAG_0 = 0;
        public static final int FLAG_1 = 1;
        public static final String HUAWEI_CARD = "HuaweiCard";
        public static final String PAY_CHANGE = "PayChange";
        public static final String PETAL_LOAN = "PetalLoan";
        public static final String PETAL_PAY = "PetalPay";
    }

    public interface SOURCE_TYPE {
        public static final String MAIN_DEFAULT = "main_default";
        public static final String MAIN_NAVIGATION = "main_navigation";
        public static final String PAYCHANGE_OPEN_ACCOUNT_START = "paychange_main_page_open_account_start";
        /**
         * Ends with an underscore so a suffix can be appended. PAYCHANGE_OPEN_ACCOUNT_START is
         * complete as it stands and does not begin with this text.
         */
        public static final String PAYCHANGE_MAIN_PAGE_REFRESH = "paychange_main_page_refresh_";
    }

    public interface InterfaceKey {
        public static final String GET_FRAGMENT_KEY = "get_fragment_key_lite_active";
    }

    /**
     * Step numbers run from 0 to 7 in order. STEP_UNKNOWN at -1 lies outside that range, so a test
     * 0 <= step && step <= 7 rejects it.
     */
    public interface ThirdOpenCard {
        public static final int STEP_0 = 0;
        public static final int STEP_1 = 1;
        public static final int STEP_2 = 2;
        public static final int STEP_3 = 3;
        public static final int STEP_4 = 4;
        public static final int STEP_5 = 5;
        public static final int STEP_6 = 6;
        public static final int STEP_7 = 7;
        public static final int STEP_UNKNOWN = -1;
    }

    public interface ConvergenceSubTitle {
        public static final String BANK_CARD_CUP = "BankCardCup";
        public static final String HUAWEI_CARD = "HuaweiCard";
        public static final String PAY_CHANGE = "PayChange";
    }
}
