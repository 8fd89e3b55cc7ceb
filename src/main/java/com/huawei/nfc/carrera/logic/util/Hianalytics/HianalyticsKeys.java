/*
 * Holds the parameter and event key strings used when building analytics reports across the NFC
 * wallet code. The class has only string constants and no behavior. Because these are compile-time
 * constants, Java inlines each value into every class that uses it. Editing a value therefore
 * takes effect in a caller only when that caller is recompiled, and the value itself, not the
 * constant name, is the text that ends up in the data.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

/**
 * The value spellings mix camelCase, snake_case and upper case. Use each value exactly as written
 * here.
 */
public class HianalyticsKeys {
    public static final String ACCESSIBILITY_MODE = "accessibilityMode";
    public static final String ACCESS_CARD_KEY = "accessCardKey";
    public static final String ACTIVITY_CODE = "activityCode";
    public static final String ACTION_CODE = "actionCode";
    public static final String ACTION_DESC = "actionDesc";
    public static final String APDU_ERROR = "apdu_error";
    public static final String APDU_EXCUTED_ERROR = "apdu_excuted_error";
    public static final String APPROVAL_AMOUNT = "approval_amount";
    public static final String APP_VER = "app_ver";
    public static final String BANK_ID = "bank_id";
    public static final String CARD_ART_ID = "cardArtId";
    public static final String CARD_ART_TYPE = "cardArtType";
    public static final String CARD_EVENT_NAME = "cardEventName";
    public static final String CARD_ID = "cardId";
    public static final String CARD_INFO = "cardInfo";
    public static final String CARD_JSON_STR = "cardJsonStr";
    public static final String CARD_LOGIC_NUM = "cardLogicNum";
    public static final String CARD_META_DATA = "cardMetaData";
    public static final String CARD_NUMBER_FOUR = "card_number_four";
    public static final String CARD_SON_SCENE_TYPE = "cardSonSceneType";
    public static final String CARD_TYPE = "cardType";
    public static final String CARD_UID = "card_uid";
    /**
     * CHANNEL, CHANNEL_2 and CHANNEL_3 all hold the same text. Any of them produces the same key,
     * so putting two of them into one map keeps only the last value.
     */
    public static final String CHANNEL = "channel";
    public static final String CHANNEL_2 = "channel";
    public static final String CHANNEL_3 = "channel";
    public static final String CLASS_NAME = "className";
    public static final String CLEAN_CASH = "clean_cash";
    public static final String CLIENT_VERSION = "clientVersion";
    public static final String CMD_REQUEST_COST_TIME = "cmd_request_cost_time";
    public static final String CPLC = "cplc";
    public static final String CRASH_MESSAGE = "crash_message";
    public static final String CURRENT_ACTIVITY = "currentActivity";
    public static final String DEFAULT_CARD_TYPE = "defaultCardType";
    public static final String DESC = "desc";
    public static final String DESFIRE_UPGRADE = "DESFire_Upgrade";
    public static final String DEVICE_ID = "deviceID";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String DISTRIBUT_LOCATION_FROM = "distributLocationFrom";
    public static final String DISTRIBUT_RESULT_CODE = "distributResultCode";
    public static final String DISTRIBUT_RESULT_MSG = "distributResultMsg";
    public static final String DURATION = "duration";
    public static final String ENTRANCE = "entrance";
    public static final String ENVIRONMENT = "environment";
    /**
     * EVENT_ID, EVENT_RESULT and EVENT_RESULT_DES use snake_case, while RESULT_CODE and
     * RESULT_DESC further down use camelCase. They are different strings and are not
     * interchangeable.
     */
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_RESULT = "event_result";
    public static final String EVENT_RESULT_DES = "event_result_des";
    public static final String EXTERNAL_ERRCODE = "external_errcode";
    public static final String EXIST_ISSUE_NOT_EXIST_TA_ORDER = "exist_issue_not_exist_ta_order";
    public static final String FREE_CARD_ID = "freeCardId";
    public static final String FUDAN_LOG = "FuDan_log";
    public static final String HCI_REPORT = "HCI_REPORT";
    public static final String HMS_PAY_DATA = "hms_pay_data";
    public static final String HUAWEIPAY_ONLINE_OPERATE = "HUAWEIPAYONLINE_OPERATE";
    /**
     * This is the longest key value in the class. Code that limits key length has to allow for it.
     */
    public static final String INTELLIGENT_CARD_SWITCH_NEED_LOCATION_PERMISSION = "intelligent_card_switch_default_card_need_location_permission";
    public static final String INTERNAL_ERRCODE = "internal_errcode";
    public static final String IS_OPEN_CARD_SUCCESS = "isOpenCardSuccess";
    public static final String IS_RETRY = "isRetry";
    public static final String IS_SUPPORT_HUAWEI_PAY = "isSupportHuaweiPay";
    /**
     * ISSUE_ID and ISSURE_ID hold different strings, "issue_id" and "issureID". They are two
     * separate keys, not aliases of each other.
     */
    public static final String ISSUE_ID = "issue_id";
    public static final String ISSUE_NAME = "issue_name";
    public static final String ISSUE_PROVIDER = "issue_provider";
    public static final String ISSUE_TYPE = "issue_type";
    public static final String ISSURE_ID = "issureID";
    public static final String ITEM_NAME = "itemName";
    public static final String ITEM_POS = "itemPos";
    public static final String LEAVE_ACTIVITY = "leaveActivity";
    public static final String LOG = "log";
    public static final String LOG_TIME = "log_time";
    public static final String LOG_TYPE = "log_type";
    public static final String MODULE = "module";
    public static final String OPERATE_TIME = "operateTime";
    /**
     * The constant name and its string differ in spelling. Reports contain the string as written,
     * so search the data by that text.
     */
    public static final String OPERATION = "opreation";
    public static final String OPEN_TYPE = "openType";
    public static final String OPER_TYPE = "operType";
    public static final String ORDER_NUMBER = "order_number";
    public static final String ORDER_TYPE = "order_type";
    public static final String PASS_ID = "passId";
    public static final String PASS_TYPE_GROUP = "passTypeGroup";
    /**
     * PASS_TYPE_ID and PASS_TYPE_ID_2 hold the same text, so both write one key. SRC_PASS_TYPE_ID
     * is a different key.
     */
    public static final String PASS_TYPE_ID = "passTypeId";
    public static final String PASS_TYPE_ID_2 = "passTypeId";
    public static final String PAY_ORDER_NUMBER = "pay_order_number";
    public static final String PAY_TYPE = "pay_type";
    public static final String PROTOCOL_TYPE = "protocol_type";
    public static final String PRODUCT_FORM = "productForm";
    public static final String QR_CODE_TYPE = "qrCodeType";
    public static final String QUERY_AND_HANDLE_UNFINISH_ORDER = "queryandhandle_unfinish_order";
    public static final String RECHARGE_TASK = "RechargeTask";
    public static final String RELOGIN = "relogin";
    public static final String RESULT = "result";
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_DESC = "resultDesc";
    public static final String RIDECODE_PUSH = "ridecode_push";
    public static final String RIDECODE_TRACK = "ridecode_track";
    public static final String SCENE_ID = "scene_id";
    public static final String SCENE_RESULT = "scene_result";
    public static final String SCENE_RESULT_FLAG = "sceneResult_flag";
    public static final String SERVICE_CARD_ID = "serviceCardID";
    public static final String SERVICE_MODE = "serviceMode";
    public static final String SMART_SCENES = "smartScenes";
    public static final String SOURCE = "source";
    public static final String SRC_PASS_TYPE_ID = "srcPassTypeId";
    /**
     * Written in upper case, unlike most values in this class.
     */
    public static final String START_FROM_SMART_ASSISTANT = "START_FROM_SMART_ASSISTANT";
    public static final String STATUS = "status";
    public static final String ST_INTERNAL_ERRCODE = "st_internal_errcode";
    public static final String SWIPE_CARD_DATA = "swipeCardData";
    public static final String SWIPE_CARD_ID = "swipeCardId";
    public static final String SWIPE_STEP = "swipe_step";
    public static final String SWIPE_TAG = "swipe_tag";
    public static final String SWIPE_VIBRATOR = "Swipe_Vibrator";
    public static final String SWITCH_AFTER_CARD_TYPE = "switchAfterCardType";
    public static final String SWITCH_AFTER_ISSURE_ID = "switchAfterIssureID";
    public static final String TARGET_AID = "targetAid";
    public static final String TA_OPERATE = "TA_Operate";
    public static final String TIMES = "times";
    public static final String TRANSACTION_ID = "transactionId";
    public static final String TRANS_RECORD_ID = "transRecordId";
    public static final String UID = "uid";
    public static final String USER_OPER_TYPE = "userOperType";
    public static final String VERIFICATION_REQUIRED = "verification_required";
    public static final String WALLET_CREATE_ST = "Wallet_create_st";
    public static final String WALLET_OPEN_API = "WALLET_OPEN_API";
    public static final String WALLET_PUSH = "Wallet_push";
    public static final String WLAC_STATUS = "wlac_status";
}
