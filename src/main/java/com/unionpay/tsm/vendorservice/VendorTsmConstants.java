/*
 * Collects the constants shared by the vendor TSM service: four-character result codes, the key
 * names for JSON and Bundle parameters, and the fixed values those keys may carry. The card, OTP,
 * BIN and guide-view wrappers read KEY_* members directly when they build request JSON. Renaming a
 * value here therefore changes the key names in every JSON object those wrappers build. Every
 * member is a static final String except the two channel constants, which are int.
 */
package com.unionpay.tsm.vendorservice;

public class VendorTsmConstants {
    /** 服务版本号 */
    public static final String VERSION = "01.00.05";

    /** 错误码 */
    public static final String CODE_SUCCESS = "0000";
    /**
     * Result codes are four-character strings, not numbers, so they must be compared with equals,
     * and their leading zeros are part of the value.
     */
    public static final String CODE_ERROR = "0001";

    /**
     * CODE_VENDOR_STATUS_READY holds the same value as CODE_SUCCESS, so a received "0000" matches
     * both and the caller's context decides which is meant. The codes below run one apart from
     * "0002" to "0022" with no value repeated, so the next unused value in that run is "0023".
     */
    public static final String CODE_VENDOR_STATUS_READY = "0000";
    public static final String CODE_VENDOR_STATUS_NOT_READY = "0002";
    public static final String CODE_VENDOR_STATUS_NOT_SUPPORTED = "0003";
    public static final String CODE_VENDOR_STATUS_OTHER_FAIL = "0004";
    public static final String CODE_ONLINE_PAYMENT_CANCEL = "0005";
    public static final String CODE_ONLINE_PAYMENT_TIMEPOUT = "0006";
    public static final String CODE_ONLINE_PAYMENT_OTHER_FAIL = "0007";
    public static final String CODE_ACTIVATE_VENDOR_PAY_FAIL = "0008";
    public static final String CODE_ADD_CARD_APPLY_FAIL = "0009";
    public static final String CODE_ADD_CARD_TSM_FAIL = "0010";
    public static final String CODE_ADD_CARD_OTHER_FAIL = "0011";
    public static final String CODE_GET_TRUST_ID_FAIL = "0012";
    public static final String CODE_NOT_SUPPORT_CHANNEL = "0013";
    public static final String CODE_CANCEL = "0014";
    public static final String CODE_READ_TIMEOUT = "0015";
    public static final String CODE_OTP_VERIFY_ERROR = "0016";
    public static final String CODE_TSM_FAIL = "0017";
    public static final String CODE_VENDOR_FAIL = "0018";
    public static final String CODE_PARAMS_ERROR = "0019";
    public static final String CODE_OTHER_FAIL = "0020";
    public static final String CODE_VENDOR_STATUS_NOT_GUIDE = "0021";
    public static final String CODE_NOT_UNIONPAY_USER = "0022";

    /**
     * This code sits apart from the "0000" to "0022" run, so it cannot clash with a code appended
     * to the end of that run.
     */
    public static final String CODE_NOT_SUPPORT = "9999"; // 服务不支持

    /*
     * Bundle中的参数
     */
    public static final String KEY_APPLY_TYPE = "applyType";
    public static final String KEY_ORDER_NUMBER = "orderNumber";
    public static final String KEY_ERROR_DESC = "errorDesc";
    public static final String KEY_GUIDE_TYPE = "guideType";
    public static final String KEY_ACCOUNT_STATUS = "accountStatus";
    public static final String KEY_VENDOR_PAY_STATUS = "vendorPayStatus";
    public static final String KEY_NFC_STATUS = "nfcStatus";
    public static final String KEY_LOGIN_STATUS = "loginStatus";
    public static final String KEY_PAY_WITH_NFC_STATUS = "payWithNFCStatus";
    /**
     * The string sent is "ntcStatus" even though the constant is named TNC, so code reading this
     * entry must use that exact text. The apply-card wrapper separately writes a literal
     * "issuerNtcStatus" key.
     */
    public static final String KEY_TNC_STATUS = "ntcStatus";
    public static final String KEY_PASSWORD_FOR_PAY_STATUS = "passwordForPayStatus";
    public static final String KEY_OTP_EXPIRATION_DATE = "otpExpirationDate";
    public static final String KEY_LAST4_FPAN = "last4Fpan";
    public static final String KEY_LAST4_DPAN = "last4Dpan";
    public static final String KEY_UNIONPAY_CARD_NUMBER = "unionPayCardNumber";
    public static final String KEY_ISSUER_NAME = "issuerName";
    public static final String KEY_ISSUER_TC_URL = "issuerTcUrl";
    public static final String KEY_ISSUER_ICON_URL = "issuerIconUrl";
    public static final String KEY_EXPIRATION_DATE = "expirationDate";
    public static final String KEY_CARD_STATUS = "cardStatus";

    // NFC功能相关的参数
    public static final String KEY_CIPHERED_PAN = "cipheredPan";
    public static final String KEY_CARD_NUMBER = "cardNumber"; // cardNumber
    public static final String KEY_UID = "UID";
    public static final String KEY_CPLC_DATA = "cplcData"; // cplcData
    public static final String KEY_SIGNED_DATA = "signedData"; // signedData
    public static final String KEY_RANDOM_NUMBER = "randomNumber"; // randomNumber
    public static final String KEY_TEEID_DATA = "teeIdData"; // teeIdData
    public static final String KEY_CARD_INFO = "cardInfo"; // cardInfo
    public static final String KEY_GET_CARD_INFO_CHANNELS = "getCardInfoChannels"; // 获取支持的卡信息的通道

    public static final String KEY_MPAN_ID = "mpanId";
    public static final String KEY_CARD_TYPE = "cardType";
    public static final String KEY_PAN_HASH = "panHash";
    public static final String KEY_ISSUER_ID = "issuerId";
    public static final String KEY_IS_SUPPORT_QR = "isSupportQr"; // 发卡行标志isSupportQr

    public static final String KEY_UNSUPPORTED_DESC = "unsupportedDesc"; // 当前不支持描述unsupportedDesc

    public static final String KEY_OTP_METHOD = "otpMethod"; // otpMethod
    public static final String KEY_OTP_VALUE = "otpValue"; // otpValue

    public static final String KEY_WALLET_PACKAGE = "walletPackage"; // 钱包包名walletPackage
    public static final String KEY_IS_SUPPORT_GO_WALLET = "isSupportGoWallet"; // 是否支持跳转钱包isSupportGoWallet
    public static final String KEY_IS_CREATE_SSD = "isCreateSSD"; // isCreateSSD
    public static final String KEY_DEFAULT_CARD_AID = "defaultCardAid"; // defaultCardAid
    public static final String KEY_DEVICE_TYPE = "deviceType"; // deviceType
    public static final String KEY_APP_AID = "appAid"; // appAid
    public static final String KEY_DEVICE_MODEL_ADDITIONAL = "deviceModelAdditional"; // deviceModelAdditional
    public static final String KEY_SECRET_KEY = "secretKey";

    public static final String KEY_RESULT_CODE = "resultCode"; // resultCode
    public static final String KEY_SEID = "seID";

    public static final String KEY_VERIFY_METHOD = "verifyMethod";
    public static final String KEY_VERIFY_MODE = "verifyMode";
    public static final String KEY_SCENE = "scene";

    public static final String KEY_QUERY_LIST = "queryList";
    /**
     * Unlike its neighbours this key has no KEY_ prefix, so a search for KEY_ names will not find
     * it.
     */
    public static final String UNIONPAY_INFO = "unionPayInfo";

    public static final String KEY_VERSION = "version"; // version
    public static final String KEY_PAN = "pan"; // pan
    /**
     * KEY_DEFAULT_SCENE and KEY_UNIONPAY_SCENE hold single digits rather than key names. They sit
     * next to KEY_SCENE, which RealNameAuthenticationRequestParamsWrapper uses as the JSON key for
     * the request's scene.
     */
    public static final String KEY_DEFAULT_SCENE = "0";
    public static final String KEY_UNIONPAY_SCENE = "1";
    /**
     * KEY_UNIONPAY_STATUS and KEY_VENDOR_PAY_STATUS share their strings with UNIONPAY_STATUS and
     * VENDOR_PAY_STATUS further down, so either name yields the same text.
     */
    public static final String KEY_UNIONPAY_STATUS = "unionPayStatus";
    public static final String KEY_UNIONPAY_STATUS_DESC = "unionPayStatusDesc";
    public static final String KEY_VENDOR_PAY_STATUS_DESC = "vendorPayStatusDesc";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_MAX_CARD_NUM_REACHED = "maxCardNumReached";

    // +++++++++++++ 固定的枚举值 +++++++++++++++++

    public static final String OTP_METHOD_SMS = "OTPSMS";

    /**
     * TYPE_BANK_CARD and TYPE_TRAFFIC_CARD are two-digit strings, while CARD_TYPE_CREDIT and
     * CARD_TYPE_DEBIT below are words. Nothing in this class ties either pair to a particular key.
     */
    public static final String TYPE_BANK_CARD = "00";
    public static final String TYPE_TRAFFIC_CARD = "01";

    public static final String SETUP_COMPLETE = "setupComplete";
    public static final String SETUP_INCOMPLETE = "setupInComplete";

    public static final String TYPE_APPLY_FOR_NFC = "typeApplyForNFC";
    public static final String TYPE_APPLY_FOR_QR = "typeApplyForQR";

    // vendorPayStatus
    public static final String SUPPORT_GO_WALLET = "true";
    /**
     * These hold the same text as STR_TRUE and STR_FALSE, so these flags travel as the strings
     * "true" and "false", not as booleans.
     */
    public static final String NOT_SUPPORT_GO_WALLET = "false";
    public static final String LOGGED_IN = "loggedIn";
    public static final String NOT_LOGGED_IN = "notLoggedIn";
    public static final String NFC_WITH_SE = "nfcWithSE";
    public static final String NFC_WITHOUT_SE = "nfcWithoutSE";
    public static final String NO_NFC = "noNfc";
    public static final String CARD_TYPE_CREDIT = "CREDIT";
    public static final String CARD_TYPE_DEBIT = "DEBIT";
    public static final String ENABLED = "enabled";
    public static final String DISABLED = "disabled";

    // accountStatus
    public static final String ACCOUNT_NORMAL = "accountNormal";
    public static final String ACCOUNT_ABNORMAL_NEED_GUIDE = "accountAbnormalNeedGuide";
    public static final String ACCOUNT_ABNORMAL_OTHER_REASON = "accountAbnormalOtherReason";
    public static final String UNIONPAY_STATUS = "unionPayStatus";
    public static final String VENDOR_PAY_STATUS = "vendorPayStatus";

    // guideType
    public static final String GUIDE_JUST_START = "justStart";
    public static final String GUIDE_SETUP_PASSWORD_FOR_PAY = "setupPasswordForPay";
    public static final String GUIDE_SETUP_PAY_WITH_NFC = "setupPayWithNFC";
    public static final String GUIDE_SETUP_LOGIN = "setupLogin";
    public static final String GUIDE_SETUP_ALL = "setupAll";
    public static final String GUIDE_TYPE_NONE = "guideTypeNone";
    public static final String GUIDE_TYPE_UNION_PAY = "guideTypeUnionPay";
    public static final String GUIDE_TYPE_VENDOR_PAY = "guideTypeVendorPay";

    // verifyMode
    public static final String VEIRFY_MODE_FACE = "01";
    
    // extraCardAid
    public static final String EXTRA_CARD_AID = "extraCardAid"; // extraCardAid

    //goWallet
    public static final String GO_WALLET = "goWallet"; // goWallet
    
    // channelType
    public static final int CARD_INFO_CHANNEL_NFC = 1; // nfc通道
    /**
     * These are the class's only int members, so they are compared with == against an int channel
     * type rather than with equals like the string constants.
     */
    public static final int CARD_INFO_CHANNEL_CAMERA = 2; // 摄像头通道
    
    /**
     * Boolean-like values are exchanged as text, so testing for "true" needs equals on the string
     * rather than a boolean comparison.
     */
    public static final String STR_TRUE = "true";
    public static final String STR_FALSE = "false";
}
