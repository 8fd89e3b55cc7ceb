/*
 * Collects string keys and small numeric and string codes used across transport card screens, plus
 * small code groups in nested interfaces. Every field is static. All but COUNTRY_CODE_MAP are
 * final, and the primitive and String ones are compile-time constants that javac inlines into
 * callers, so changing a value needs every user recompiled. Many names share one value, and code
 * comparing against them cannot tell them apart. The only mutable data is COUNTRY_CODE_MAP, which
 * is exposed read-only through COUNTRY_CODE_MAP_VIEW.
 */
package com.huawei.nfc.carrera.ui.bus.constant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BusCardConstant {
    /**
     * Equal String literals here are the same interned object. Strings read at runtime still need
     * equals, not ==, to match them.
     */
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String ACTIVITY_CODE = "activityCode";
    public static final String ACTIVITY_PATH = "activityPath";
    public static final String AIR_TOUCH = "airTouch";
    /**
     * Matching is case-sensitive, so "all" does not equal ALL.
     */
    public static final String ALL = "ALL";
    public static final String APPLY_VIRTUAL_TYPE = "applyVirtualType";
    public static final String B2C_INFO = "b2cInfo";
    public static final String BTN_STRING = "btn_string";
    public static final String BUY_TICKET = "buyTicket";
    /**
     * The five CAMPAIGN_ values all start with "t_" and are distinct whole strings, so a
     * full-string comparison matches exactly one of them.
     */
    public static final String CAMPAIGN_BJ_BJ_MOT = "t_bj_bj_mot";
    public static final String CAMPAIGN_BJ_DTCXK = "t_bj_dtcxk";
    public static final String CAMPAIGN_BJ_SZRMBK = "t_bj_szrmbk";
    public static final String CAMPAIGN_HG_BJ_MOT_1 = "t_hg_bj_mot_1";
    public static final String CAMPAIGN_HG_BJ_YJK = "t_hg_bj_yjk";
    public static final String CARD_AID = "card_aid";
    public static final String CARD_BALANCE = "cardBalance";
    public static final String CARD_FACE = "card_face";
    public static final String CARD_IS_CONFLICT = "card_isConflict";
    public static final String CARD_INFO = "card_info";
    public static final String CARD_NAME = "card_name";
    public static final String CARD_NUMBER = "card_number";
    public static final String CARD_OPEN_LIST_INFO = "cardOpenListInfo";
    public static final String CARD_REQUEST_ID = "card_request_id";
    /**
     * CARD_REQUEST_ID and CARD_REQUEST_ID_KEY hold the same text and address one entry.
     * CARD_REQUEST_ID_LOWER lacks the underscore before "id", so it is a different key.
     */
    public static final String CARD_REQUEST_ID_KEY = "card_request_id";
    public static final String CARD_REQUEST_ID_LOWER = "card_requestid";
    public static final String CARD_TYPE = "card_type";
    public static final String CHARGE = "charge";
    public static final String CLOUD_CARD_DATA = "cloudCardData";
    public static final String CLOUD_CARD_FLAG = "cloudCardFlag";
    public static final String CLOUD_TRANSFER = "cloud_tranfer";
    public static final String CLOUD_UPGRADE = "cloud_upgrade";
    /**
     * CODE_1009, CODE_1010 and CODE_113 hold the numbers their names show. The rest of the CODE_
     * group runs from -1 to 5.
     */
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_113 = 113;
    public static final int CODE_FIVE = 5;
    public static final int CODE_FOUR = 4;
    /**
     * CODE_FOUR, CODE_FOUR_ALT and CODE_FOUR_OTHER are all 4, and the ONE, TWO, THREE and ZERO
     * variants also repeat. Two of them as case labels in one switch would not compile.
     */
    public static final int CODE_FOUR_ALT = 4;
    public static final int CODE_FOUR_OTHER = 4;
    public static final int CODE_MINUS_ONE = -1;
    public static final int CODE_ONE = 1;
    public static final int CODE_ONE_ALT = 1;
    public static final int CODE_THREE = 3;
    public static final int CODE_THREE_ALT = 3;
    public static final int CODE_TWO = 2;
    public static final int CODE_TWO_ALT = 2;
    public static final int CODE_TWO_OTHER = 2;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ZERO_ALT = 0;
    public static final String CONTENT = "content";
    public static final String COUPON_QUERY = "coupon.query";
    public static final String COUPON_REDEEM = "coupon.redeem";
    public static final String COUPON_REDEEM_SUCCESS = "CouponRedeemSuccess";
    public static final String COUPON_SUPP_CARD_ISSUER = "coupon_supp_card_issuer";
    public static final String COUPON_SUPP_TYPE = "coupon_supp_type";
    /**
     * The double-brace form makes an anonymous HashMap subclass whose initializer runs the two
     * puts. The field is not final, so it can be reassigned and its map can be changed.
     */
    public static Map<String, String> COUNTRY_CODE_MAP = new HashMap<String, String>() {
        {
            // Each key maps to an eight-digit string.
            put("HK", "55501000");
            put("AE", "55502000");
        }
    };
    /**
     * Static fields initialize in textual order, so COUNTRY_CODE_MAP is already filled here.
     * Moving this line above it would pass null and throw. The view reads through to that map,
     * shows later puts, and throws UnsupportedOperationException on writes. If COUNTRY_CODE_MAP is
     * reassigned, the view keeps the old map.
     */
    public static final Map<String, String> COUNTRY_CODE_MAP_VIEW = Collections.unmodifiableMap(COUNTRY_CODE_MAP);
    public static final String CROSS_DEVICE = "CrossDevice";
    public static final String CUTOVER_INFO = "CutoverInfo";
    public static final String DEEP_LINK = "deep_link";
    public static final String DEFAULT_CARD = "default_card";
    public static final String DEFAULT_RECOMMEND = "default_recommend";
    public static final String DEFAULT_RECOMMEND_CARD = "default_recommend_card";
    public static final String DEVICE_NAME = "deviceName";
    public static final String ENTITY_BUS_CARD_TYPE = "entity_bus_card_type";
    public static final String ENTRANCE = "entrance";
    public static final String FACTORY_RESET = "FactoryReset";
    /**
     * The FLAG_ pairs are plain boolean aliases; the _ALT forms hold the same values.
     */
    public static final boolean FLAG_DISABLED = false;
    public static final boolean FLAG_DISABLED_ALT = false;
    public static final boolean FLAG_ENABLED = true;
    public static final boolean FLAG_ENABLED_ALT = true;
    /**
     * Both hold the text "4", which is not equal to the int CODE_FOUR. Parse with Integer.parseInt
     * before comparing.
     */
    public static final String FOUR_STRING = "4";
    public static final String FOUR_STRING_ALT = "4";
    /**
     * Includes the dot, and endsWith is case-sensitive. Example: "a.gif" matches, but "a.GIF" does
     * not.
     */
    public static final String GIF_SUFFIX = ".gif";
    public static final String GUARDIAN_AUTH_STATUS = "guardian_auth_status";
    public static final String GUIDE_URL = "guide_url";

    /**
     * Nested interfaces are implicitly static, and their fields implicitly public static final.
     */
    public interface ActivityTypeConstant {
        public static final String ILLEGAL_TYPE = "5";
        /**
         * Pipe-separated lists. Entries 0, 1 and 2 equal ILLEGAL_TYPE_OTHER, ILLEGAL_TYPE_ONE and
         * ILLEGAL_TYPE_LINE, and 11 has no single constant here. String.split needs the pattern
         * "\\|", since a bare "|" is regex alternation and splits between every character.
         */
        public static final String ILLEGAL_TYPE_CAR = "0|1|2|11";
        public static final String ILLEGAL_TYPE_DRIVE = "1|2";
        public static final String ILLEGAL_TYPE_LINE = "2";
        public static final String ILLEGAL_TYPE_LINE_WITHOUT_CAR = "3";
        public static final String ILLEGAL_TYPE_ONE = "1";
        public static final String ILLEGAL_TYPE_OTHER = "0";
    }

    public interface CardOrCodeSwitchClickKey {
        /**
         * These four strings are parameter and event names; the constants after them are values.
         */
        public static final String CARD_OR_CODE_SWITCH_CARD_TYPE = "Card_Type";
        public static final String CARD_OR_CODE_SWITCH_CLICK_FUNCTION = "Click_Function";
        public static final String CARD_OR_CODE_SWITCH_CLICK_LOCATION = "Click_Location";
        public static final String CARD_OR_CODE_SWITCH_EVENT_NAME = "Transportation_Function_Bind_Card_Switch_ITEM";
        /**
         * The texts "0", "1" and "2" recur across the card type, click location and switch status
         * values. A value only means something next to its key.
         */
        public static final String CARD_TYPE_BUS = "0";
        public static final String CARD_TYPE_OVERALL = "1";
        public static final String CLICK_LOCATION_CURRENT_POINT = "0";
        public static final String CLICK_LOCATION_TRANSACTING_POINT = "1";
        public static final String CLICK_LOCATION_OTHER_POINT = "2";
        /**
         * The switch status codes cover "0" to "8" once each, but are not declared in numeric
         * order. For example, COMPLETE "7" comes after CLEAR_CARD "8".
         */
        public static final String TRANSPORTATION_SWITCH_APPLY = "0";
        public static final String TRANSPORTATION_SWITCH_AUDIT_FAIL = "3";
        public static final String TRANSPORTATION_SWITCH_AUDIT_PROGRESSING = "2";
        public static final String TRANSPORTATION_SWITCH_AWAIT_INSPECTION = "5";
        public static final String TRANSPORTATION_SWITCH_CANCEL_APPLY = "6";
        public static final String TRANSPORTATION_SWITCH_CLEAR_CARD = "8";
        public static final String TRANSPORTATION_SWITCH_COMPLETE = "7";
        public static final String TRANSPORTATION_SWITCH_FUNDED = "4";
        public static final String TRANSPORTATION_SWITCH_UN_KNOW = "1";
    }

    /**
     * FAIL_DESC and FAIL_REASON are distinct keys.
     */
    public static final String FAIL_DESC = "fail_desc";
    public static final String FAIL_REASON = "fail_reason";
    public static final String FIVE_STRING = "5";
    public static final String FROM_TYPE = "from_type";
    public static final String H5_CHANNEL = "h5Channel";
    public static final String H5_JUMP_PROVISION_ACTION = "H5_JUMP_TO_BUS_CARD_PROVISION_ACTION";
    public static final String HAS_AUTO_BIND_CARD = "hasAutoBindCard";
    public static final String HAS_ONEKEY_RECOVERY = "has_Onekey_Recovery";
    public static final String HMOS_CLONE = "HMOSClone";
    public static final String HWID_LOGOUT = "HwIDLogout";
    /**
     * The INTENT_BUNDLE_ keys are all lowercase with underscores and differ only in their last
     * part.
     */
    public static final String INTENT_BUNDLE_ISSUER_APP_MARKET_ID = "intent_bundle_issuer_app_marketid";
    public static final String INTENT_BUNDLE_ISSUER_APP_NAME = "intent_bundle_issuer_app_name";
    public static final String INTENT_BUNDLE_ISSUER_APP_PKG = "intent_bundle_issuer_app_pkg";
    public static final String INTENT_BUNDLE_URL = "intent_bundle_url";
    public static final String IS_CHECK_NXP_SPACE = "isCheckNxpSpace";
    public static final String IS_CLOUD_DELETE = "isCloudDelete";
    public static final String IS_FROM_HW_PAY = "isFromHwPay";
    public static final String IS_GO_TO_ISSUER_GROUP = "isGoToIssuerGroup";
    public static final String IS_NEED_CACHE = "isNeedCache";
    public static final String IS_NEED_FINISH = "isNeedFinish";
    public static final String IS_OPEN_RISK_CONTROL = "isOpenRiskControl";
    public static final String IS_OPEN_SWIPE_RECHARGE = "isOpenSwipeRecharge";
    public static final String IS_RECHARGE_FAIL = "is_recharge_fail";
    public static final String IS_REOPEN = "isReopen";
    public static final String IS_SUPPORT_AUTO_REFUND_CHECK = "isSupportAutoRefundCheck";
    public static final String ISSUER_ID = "issuer_id";
    /**
     * "issuerId" and ISSUER_ID's "issuer_id" are different keys, so a writer and reader must use
     * the same constant.
     */
    public static final String ISSUER_ID_CAMEL = "issuerId";
    public static final String ISSUER_GROUP = "issuergroup";
    public static final String ISSUE_COST = "issueCost";
    public static final String ISSUE_MONEY = "issueMoney";
    public static final String JUMP_DELETE_URL = "jump_delete_url";
    public static final String JUMP_FROM_SWITCH_ACTIVITY = "jumpFromSwitchActivity";
    public static final String JUMP_SOURCE = "jumpsource";
    public static final String JUMP_TO_COUPON_REDEEM = "jumpToCouponRedeem";
    public static final String JUMP_TO_FEEDBACK = "jumpTofeedBack";
    public static final String JUMP_TO_KEY = "Jump_to_key";
    public static final String JUMP_URL = "jump_url";
    /**
     * The text is "key_enterance", which differs from ENTRANCE's "entrance" and must be matched
     * exactly as spelled.
     */
    public static final String KEY_ENTRANCE = "key_enterance";
    public static final String KEY_ERROR_INFO = "key_errorinfo";
    public static final String KEY_IS_FROM_REMOVE_DIALOG = "key_is_from_remove_dialog";
    public static final String LOCAL_AVAILABLE_CARD_DATA = "localAvailableCardData";
    public static final String MEMBER = "member";
    /**
     * Integer.parseInt turns this into -1, equal to CODE_MINUS_ONE.
     */
    public static final String MINUS_ONE_STRING = "-1";
    public static final String MODE = "mode";
    /**
     * "MOT_MOVE", "MOT_OPEN" and "MOT_USED" all start with "MOT", so a startsWith(MOT) test
     * matches all four, while equals tells them apart.
     */
    public static final String MOT = "MOT";
    public static final String MOT_MOVE = "MOT_MOVE";
    public static final String MOT_OPEN = "MOT_OPEN";
    public static final String MOT_USED = "MOT_USED";
    public static final String MSG = "msg";
    public static final String NEED_RETRY = "need_retry";
    public static final String NEW_RESULT_CODE = "new_result_code";
    public static final String OLD_CARD = "oldCard";
    /**
     * ONE_STRING and its five variants all hold "1". As compile-time constants, they are even ==
     * to each other.
     */
    public static final String ONE_STRING = "1";
    public static final String ONE_STRING_ALT = "1";
    public static final String ONE_STRING_OTHER = "1";
    public static final String ONE_STRING_EXTRA = "1";
    public static final String ONE_STRING_FINAL = "1";
    public static final String ONE_STRING_MORE = "1";
    public static final int ONE = 1;
    public static final String OPEN_API = "OpenAPI";
    public static final String OPEN_CARD = "opencard";
    /**
     * "open_card" differs from OPEN_CARD's "opencard", so each addresses its own entry.
     */
    public static final String OPEN_CARD_KEY = "open_card";
    public static final String OPERATE_TYPE = "operateType";
    public static final String OPERATION = "operation";
    public static final String OPR_TYPE = "opr_type";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_NO = "order_no";
    public static final String ORDER_SP_ID = "order_sp_id";
    public static final String ORDER_TYPE = "order_type";
    public static final String OTHER_DEVICE_CARD_DATA = "otherDeviceCardData";
    public static final String OVER_SEA_RECOMMEND = "over_sea_recommend";
    public static final String OVER_SEA_RECOMMEND_CARD = "over_sea_recommend_card";
    public static final String PAY_CHANNEL = "payChannel";
    public static final String PAY_PAGE_TIPS = "payPageTips";
    public static final String PRODUCT_ID = "product_id";
    /**
     * Uses a hyphen, like USER_INPUT, while most keys here use underscores or camel case.
     */
    public static final String READER_MODE = "reader-mode";
    public static final String READ_ENTITY_BUS_CARD = "read_entity_bus_card";
    /**
     * READ_ENTITY_BUS_CARD's text is a prefix of the three keys after it, so a prefix test on it
     * matches all four.
     */
    public static final String READ_ENTITY_CARD_NUM = "read_entity_bus_card_num";
    public static final String READ_ENTITY_RECOMMEND_ISSUER_ID = "read_entity_bus_card_recommandIssuerId";
    public static final String READ_ENTITY_VALIDITY_DATE = "read_entity_bus_card_validity_date";
    public static final String REFUND_ACCOUNT_NAME = "refund_account_name";
    public static final String REFUND_ACCOUNT_NUMBER = "refund_account_number";
    public static final String REFUND_ODER = "refundOder";
    public static final String RESULT_CODE = "result_code";
    /**
     * Equals RESULT_VIEW_ONLINE_CUSTOM + "Dark", so the dark key can be built from the light one.
     */
    public static final String RESULT_VIEW_ONLINE_CUSTOM_DARK = "resultViewOnlineCustomTransportationDark";
    public static final String RESULT_VIEW_ONLINE_CUSTOM = "resultViewOnlineCustomTransportation";
    public static final String SHOW_VIRTUAL_RESULT_CONTENT = "show_virtual_result_content";
    public static final String SHOW_VIRTUAL_RESULT_FAILED_ERROR_INFO = "show_virtual_result_failed_errorinfo";
    public static final String SHOW_VIRTUAL_RESULT_OPEN_CARD_FAILED = "show_virtual_result_open_card_faile";
    public static final String SHOW_VIRTUAL_RESULT_OPEN_CARD_SUCCESS = "show_virtual_result_open_card_success";
    public static final String SHOW_VIRTUAL_RESULT_TITLE = "show_virtual_result_title";
    public static final String SHOW_VIRTUAL_RESULT_TYPE = "show_virtual_result_type";
    public static final String SILENT = "silent";
    public static final String SPECIAL_DELETE_CARD_LIST = "specialDeleteCardList";
    public static final String SP_PARTNER = "SpPartner";
    /**
     * STATUS_ values run 0 to 3 without gaps.
     */
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final String START_FROM_MY_COUPON = "start_from_my_coupon";
    public static final String START_FROM_SMART_ASSISTANT = "startFromSmartAssistant";
    /**
     * Compared as text, "10" sorts before "2" because '1' < '2', so parse the value before
     * ordering.
     */
    public static final String TEN_STRING = "10";
    /**
     * THREE_STRING and its three variants all hold "3".
     */
    public static final String THREE_STRING = "3";
    public static final String THREE_STRING_ALT = "3";
    public static final String THREE_STRING_OTHER = "3";
    public static final String THREE_STRING_EXTRA = "3";
    public static final String TICKET_DESCRIPTION = "ticketDescription";
    public static final String TITLE = "title";
    public static final String TOKEN_ID = "tokenId";
    public static final String TRADE_HISTORY = "trade_history";
    public static final String TRANSFER = "tranfer";
    public static final String TRANSFER_CARD_ONLINE_CUSTOM = "TRANSFER_CARD_ONLINE_CUSTOM";
    public static final String TRANSFER_IN_RESOURCE = "transfer_in_resource";
    public static final String TRANSFER_STATUS = "transfer_status";
    public static final String TRANSPORTATION_QUICK_PAY_SP_KEY = "transportation_quick_pay_sp_key";
    public static final String TRANSPORT_CARD = "transportCard";
    public static final String TRAFFIC_CARD_CONFLICT = "traffic_card_conflict";
    public static final String TRAFFIC_CARD_INFO = "trafficCardInfo";
    public static final String TRAFFIC_CARD_REQUEST_ID = "traffic_card_request_id";
    /**
     * TWO_STRING and its five variants all hold "2".
     */
    public static final String TWO_STRING = "2";
    public static final String TWO_STRING_ALT = "2";
    public static final String TWO_STRING_OTHER = "2";
    public static final String TWO_STRING_MORE = "2";
    public static final String TWO_STRING_EXTRA = "2";
    public static final String TWO_STRING_FINAL = "2";
    public static final String UN_SHOW_REFUND_ENTRY = "un_show_refund_entry";
    public static final String UPGRADE = "Upgrade";
    public static final String USER_INPUT = "user-input";
    public static final String USER_OPERATION = "UserOperation";
    public static final String USER_SUBSCRIPTION_MSG = "userSubscrptionMsg";
    /**
     * The VALUE_ ints cover 0 to 8, 13 and 25 to 27. They are declared alphabetically, so their
     * order is not numeric.
     */
    public static final int VALUE_EIGHT = 8;
    public static final int VALUE_FIVE = 5;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_SEVEN = 7;
    public static final int VALUE_SIX = 6;
    public static final int VALUE_THIRTEEN = 13;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_TWENTY_FIVE = 25;
    public static final int VALUE_TWENTY_SEVEN = 27;
    public static final int VALUE_TWENTY_SIX = 26;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_ZERO = 0;
    public static final String VIRTUAL_ISSUE_ID = "virtual_issueid";
    public static final String VIRTUAL_OPEN_CARD_TYPE = "virtual_open_card_type";
    public static final String ZERO_STRING = "0";

    /**
     * Ints 1 to 6, each used once, so every one can be a separate switch case.
     * DIALOG_UPPER_ITEM_ALT is 1, not DIALOG_UPPER_ITEM's 2.
     */
    public interface DeleteCardApplyItemType {
        public static final int CLEAR_ITEM = 3;
        public static final int DIALOG_UPPER_ITEM = 2;
        public static final int DIALOG_UPPER_ITEM_ALT = 1;
        public static final int ERROR_ITEM = 4;
        public static final int REFUND_UPPER_ITEM = 5;
        public static final int SUCCESS_ITEM = 6;
    }

    public interface IntentKey {
        /**
         * "is_from_oobe" uses underscores, while the two channel keys use camel case; each must be
         * read with the same spelling it was written with.
         */
        public static final String IS_FROM_OOBE = "is_from_oobe";
        public static final String MAIN_CHANNEL = "mainChannel";
        public static final String SUB_CHANNEL = "subChannel";
    }

    /**
     * The codes "0" to "3" each appear once; PAY_PAGE_TIP_TIP "0" is declared last.
     */
    public interface PayPageTip {
        public static final String PAY_PAGE_EVENT = "1";
        public static final String PAY_PAGE_RULE = "2";
        public static final String PAY_PAGE_TIP_RULE = "3";
        public static final String PAY_PAGE_TIP_TIP = "0";
    }

    public interface ResultButtonClickKey {
        public static final String ERROR_OPERATE_TYPE = "errorOperateType";
        public static final String NEW_ERROR_CODE = "newErrorCode";
        /**
         * The two string values here are "0" and "1", and the other string members are key names.
         */
        public static final String RESULT_BUTTON_CLICK_KEY_BUTTON_CLICK_TYPE_BACK = "0";
        public static final String RESULT_BUTTON_CLICK_KEY_CLICK_NAME = "ResultButtonClick";
        public static final String RESULT_BUTTON_CLICK_KEY_CLICK_TYPE = "buttonClickType";
        public static final String RESULT_BUTTON_CLICK_KEY_IS_OPEN = "1";
        public static final String RESULT_BUTTON_CLICK_KEY_IS_OPEN_KEY = "activityUrl";
        public static final String RESULT_BUTTON_CLICK_KEY_REFUND_ERROR_CODE = "11";
        /**
         * The int values 5, 10, 21, 22 and 23 are mixed with strings. REFUND_ERROR_TYPE_VALUE and
         * BUTTON_CLICK_SUPPORT are both 5, so they cannot be separate switch cases.
         * REFUND_ERROR_CODE is the String "11", not an int.
         */
        public static final int RESULT_BUTTON_CLICK_KEY_REFUND_ERROR_TYPE = 10;
        public static final int RESULT_BUTTON_CLICK_KEY_REFUND_ERROR_TYPE_VALUE = 5;
        /**
         * BACK, TO_CARD_LIST and BUTTOM take the consecutive values 21, 22 and 23.
         */
        public static final int RESULT_BUTTON_CLICK_VALUE_BUTTON_CLICK_BACK = 21;
        public static final int RESULT_BUTTON_CLICK_VALUE_BUTTON_CLICK_BUTTOM = 23;
        public static final int RESULT_BUTTON_CLICK_VALUE_BUTTON_CLICK_SUPPORT = 5;
        public static final int RESULT_BUTTON_CLICK_VALUE_BUTTON_CLICK_TO_CARD_LIST = 22;
    }

    public interface RechargeResultKey {
        public static final String COUPON_MONEY_AFTER_COUNT = "couponMoneyAfterCount";
        /**
         * The key text is "commission", so a lookup must use that string.
         */
        public static final String COUPON_TYPE = "commission";
        public static final String HAS_PAY_TYPE_DISCOUNT = "hasPayTypeDiscount";
        public static final String IS_FROM_SWIPE = "isFromSwipe";
        public static final String PAY_TYPE = "payType";
        public static final String RECHARGE_MONEY = "rechargeMoney";
        public static final String RECHARGE_NAME = "rechargeName";
    }

    public interface SourceOfCouponRedeem {
        /**
         * The sources are 0, 1 and 2; any other int matches none of them.
         */
        public static final int FROM_NFC = 0;
        public static final int FROM_QUICK = 1;
        public static final int FROM_WECHAT = 2;
    }
}
