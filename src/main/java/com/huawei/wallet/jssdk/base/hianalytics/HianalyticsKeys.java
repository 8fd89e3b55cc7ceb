/*
 * Holds string constants used as keys and event-group names in analytics report maps; the class
 * has no behavior, only public static final String fields. Several constants share one value, so a
 * put under one of them replaces an entry written under another, and a reader of the report cannot
 * tell which constant produced the entry.
 */
package com.huawei.wallet.jssdk.base.hianalytics;

public class HianalyticsKeys {
    /**
     * The value is the bare word result; the child-account part lives only in the constant name,
     * as with CHILD_ACCOUNT_AUTH_MODULE and CHILD_ACCOUNT_AUTH_CLASSNAME below.
     */
    public static final String CHILD_ACCOUNT_AUTH_RESULT = "result";
    public static final String LOG_TYPE = "log_type";
    public static final String CURRENT_ACTIVITY = "currentActivity";
    public static final String LEAVE_ACTIVITY = "leaveActivity";
    /**
     * BaseHianalyticsUtil writes this same "log" key as a literal, holding
     * LogUtil.getLogContent().
     */
    public static final String LOG = "log";
    public static final String LOG_TIME = "log_time";
    public static final String ENTRANCE = "entrance";
    /**
     * BaseHianalyticsUtil writes "desc" as a literal for report text, one chunk per event when the
     * text is split.
     */
    public static final String DESC = "desc";
    public static final String USER_OPER_TYPE = "userOperType";
    public static final String OPER_TYPE = "operType";
    public static final String SERVICE_MODE = "serviceMode";
    public static final String SOURCE = "source";
    public static final String PRODUCT_FORM = "productForm";
    /**
     * The key text differs from the constant name, so match report fields by card_number_four, not
     * by the name.
     */
    public static final String CARD_NUMBER = "card_number_four";
    public static final String CARD_TYPE = "cardType";
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_RESULT = "event_result";
    public static final String CARD_META_DATA = "cardMetaData";
    public static final String ITEM_NAME = "itemName";
    public static final String ITME_POS = "itemPos";
    public static final String OPERATE_TIME = "operateTime";
    public static final String TIMES = "times";
    public static final String IS_SUPPORT_HUAWEIPAY = "isSupportHuaweiPay";
    public static final String QRCODE_TYPE = "qrCodeType";
    public static final String OPEN_TYPE = "openType";
    public static final String IS_OPEN_CARD_SUCCESS = "isOpenCardSuccess";
    /**
     * CHANNEL, OPEN_CARD_CHANNEL and PUBLIC_KEY_CHANNEL all equal "channel", so putting any two of
     * them into one map leaves a single entry holding the last value.
     */
    public static final String CHANNEL = "channel";
    /**
     * Same value as CHANNEL, so the two are interchangeable as map keys.
     */
    public static final String OPEN_CARD_CHANNEL = "channel";
    public static final String DURATION = "duration";
    public static final String SMART_SCENES = "smartScenes";
    public static final String HMS_PAY_DATA = "hms_pay_data";
    public static final String DEFAULT_CARD_TYPE = "defaultCardType";
    public static final String RELOGIN_REQUEST_REPORT_KEY = "relogin";
    public static final String ST_INTERNAL_ERRCODE = "st_internal_errcode";
    public static final String WALLET_CREATE_ST = "Wallet_create_st";
    public static final String BUS_CARD_PUSH = "Wallet_push";
    public static final String BUS_CARD_RECHARGE = "RechargeTask";
    public static final String BUS_CARD_TA_OPERATE = "TA_Operate";
    public static final String BUS_CARD_HWPONLINE_OPERATE = "HUAWEIPAYONLINE_OPERATE";
    public static final String BUS_CARD_QUERYANDHANDLE_UNFINISH_ORDER = "queryandhandle_unfinish_order";
    public static final String RESULT_CODE = "resultCode";
    public static final String APDU_ERROR = "apdu_error";
    public static final String APDU_EXCUTED_ERROR = "apdu_excuted_error";
    public static final String INTERNAL_ERRCODE = "internal_errcode";
    public static final String EXTERNAL_ERRCODE = "external_errcode";
    public static final String ACTIVITY_CODE = "activityCode";
    public static final String ACTIVITY_CARD_GIFT = "gift";
    public static final String CLEAN_CASH = "clean_cash";
    public static final String DEVICE_ID = "deviceID";
    public static final String PAY_ORDER_NUMBER = "pay_order_number";
    public static final String ORDER_NUMBER = "order_number";
    public static final String ORDER_TYPE = "order_type";
    public static final String APP_VER = "app_ver";
    /**
     * Unlike most keys here, which are lower or camel case, the value repeats the constant name in
     * upper case, and key matching is case-sensitive.
     */
    public static final String START_FROM_SMART_ASSISTANT = "START_FROM_SMART_ASSISTANT";
    /**
     * PASSTYPE_ID and PASS_TYPE_ID both equal "passTypeId" and address the same map entry.
     */
    public static final String PASSTYPE_ID = "passTypeId";
    public static final String DESFIRE_UPGRADE = "DESFire_Upgrade";
    public static final String UID = "uid";
    public static final String WALLET_OPEN_API = "WALLET_OPEN_API";
    public static final String RESULT_DESC = "resultDesc";
    public static final String CPLC = "cplc";
    public static final String CLIENT_VERSION = "clientVersion";
    public static final String TARGET_AID = "targetAid";
    public static final String PASS_TYPE_GROUP = "passTypeGroup";
    /**
     * Same value as PASSTYPE_ID; a put under either replaces the other's entry.
     */
    public static final String PASS_TYPE_ID = "passTypeId";
    public static final String ISSURE_ID = "issureID";
    public static final String FREECARD_ID = "freeCardId";
    public static final String SCENE_ID = "scene_id";
    public static final String SCENE_FLAG = "sceneResult_flag";
    /**
     * Third constant with the value "channel", colliding with CHANNEL and OPEN_CARD_CHANNEL.
     */
    public static final String PUBLIC_KEY_CHANNEL = "channel";
    public static final String CARD_INFO = "cardInfo";
    public static final String CARD_UID = "card_uid";
    public static final String CARD_LOGIC_NUM = "cardLogicNum";
    public static final String ACCESS_CARD_KEY = "accessCardKey";
    public static final String ACTION_CODE = "actionCode";
    public static final String ACTION_DESC = "actionDesc";
    public static final String CARD_JSON_STR = "cardJsonStr";
    public static final String TRANSRECORD_ID = "transRecordId";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String CRASH_MESSAGE = "crash_message";
    /**
     * The value is the bare word status; nothing in the key text marks it as card-specific.
     */
    public static final String CARD_STATUS = "status";
    public static final String ENVIRONMENT = "environment";
    public static final String PAYTYPE = "pay_type";
    public static final String SWIPE_VIBRATOR = "Swipe_Vibrator";
    public static final String OPERATION = "opreation";
    public static final String CARD_EVENT_NAME = "cardEventName";
    public static final String SWIPECARD_ID = "swipeCardId";
    public static final String FU_DAN_LOG = "FuDan_log";
    public static final String PASS_ID = "passId";
    public static final String CARD_SON_SCENE_TYPE = "cardSonSceneType";
    public static final String SERVICE_CARD_ID = "serviceCardID";
    public static final String TRANSACTION_ID = "transactionId";
    /**
     * BaseHianalyticsUtil.reportSwipeStep stores the caller's message under this key, next to the
     * step counter.
     */
    public static final String EVENT_RESULT_DES = "event_result_des";
    public static final String DISTRIBUT_RESULT_CODE = "distributResultCode";
    public static final String DISTRIBUT_RESULT_MSG = "distributResultMsg";
    public static final String DISTRIBUT_LOCATION_FROM = "distributLocationFrom";
    public static final String HCI_REPORT = "HCI_REPORT";
    public static final String SWITCH_AFTER_CARD_TYPE = "switchAfterCardType";
    public static final String SWITCH_AFTER_ISSURE_ID = "switchAfterIssureID";
    public static final String ISSUE_NAME = "issue_name";
    public static final String ISSUE_TYPE = "issue_type";
    public static final String ISSUE_ID = "issue_id";
    public static final String ISSUE_PROVIDER = "issue_provider";
    public static final String SWIPE_TAG = "swipe_tag";
    public static final String SWIPE_CARD_DATA = "swipeCardData";
    /**
     * This and the following HUAWEICARD_ constants drop the prefix in their values, so in a report
     * they read as plain bank_id, protocol_type and so on.
     */
    public static final String HUAWEICARD_BANK_ID = "bank_id";
    public static final String HUAWEICARD_PROTOCOL_TYPE = "protocol_type";
    public static final String HUAWEICARD_APPROVAL_AMOUNT = "approval_amount";
    public static final String HUAWEICARD_VERIFICATION_REQUIRED = "verification_required";
    /**
     * Equals the "swipe_step" literal that BaseHianalyticsUtil.reportSwipeStep writes for its
     * counter, so both refer to the same entry.
     */
    public static final String SWIPE_STEP = "swipe_step";
    public static final String SCENE_RESULT = "scene_result";
    /**
     * The value is just module, with no child-account marker in the key text.
     */
    public static final String CHILD_ACCOUNT_AUTH_MODULE = "module";
    public static final String CHILD_ACCOUNT_AUTH_CLASSNAME = "className";
    public static final String EXIST_ISSUE_NOT_EXIST_TA_ORDER = "exist_issue_not_exist_ta_order";
}
