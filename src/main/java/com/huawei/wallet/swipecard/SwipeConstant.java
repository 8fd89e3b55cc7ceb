/*
 * Gathers the fixed values that the swipe-card code shares: key strings, fully qualified activity
 * and service class names, intent action names, numeric result codes, millisecond durations, and
 * small integers named for the role they play. Nothing here has behaviour. Every field except
 * CODE_454 is a compile-time constant, so the compiler copies its value into each class that reads
 * it, and changing a value means rebuilding those classes. Several names share one value, so at
 * runtime the value, not the name, decides what matches.
 */
package com.huawei.wallet.swipecard;

public class SwipeConstant {
    /** Mobile country code of Hong Kong, as the cell MCC list reports it. */
    public static final int HK_MCC = 454;

    /**
     * The key values mix snake_case, camelCase and dotted forms. A lookup by any of these strings
     * matches only the exact text, case included, so keep the literal unchanged when renaming a
     * field.
     */
    public static final String ACCESS_CARD_COMMON = "accesscard_common";
    /**
     * Activity and service targets are given as class-name strings, so the compiler does not check
     * them. If the named class moves or is renamed, code that builds an Intent or compares a
     * component name from this string no longer finds it.
     */
    public static final String ADD_CARD_ACTIVITY = "com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity";
    public static final String AC_URL_WHITE_LIST = "acUrlWhiteList";
    /**
     * The value is 32 hex digits, which is 16 bytes, the largest application identifier length
     * ISO/IEC 7816-4 allows.
     */
    public static final String AID_VALUE = "A0000003330101020063485750415901";
    public static final String APP_SHORTCUT_SWIPE = "app_shortcut_swipe";
    public static final String BLACK_SCREEN_FINGER_PRINT = "black_screen_finger_print";
    public static final String BUY = "buy";
    /**
     * CODE_454 is a boxed Integer, not a compile-time constant, so it is not inlined into callers.
     * Since 454 lies outside the -128 to 127 range that Integer.valueOf must cache, comparing two
     * Integer objects holding 454 with == may be false; use equals or unbox to int.
     */
    public static final Integer CODE_454 = 454;
    /**
     * CODE_12002 and CODE_12002_RIDE both hold 12002, so one switch cannot list both as separate
     * case labels: the compiler rejects the duplicate.
     */
    public static final int CODE_10000 = 10000;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_101122 = 101122;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_11997 = 11997;
    public static final int CODE_11998 = 11998;
    public static final int CODE_11999 = 11999;
    public static final int CODE_12001 = 12001;
    public static final int CODE_12002 = 12002;
    public static final int CODE_12002_RIDE = 12002;
    public static final int CODE_12003 = 12003;
    public static final int CODE_12004 = 12004;
    public static final int CODE_12005 = 12005;
    public static final int CODE_200001 = 200001;
    /**
     * These are two-character strings compared as text, so a lowercase "0e" does not equal
     * CODE_0E.
     */
    public static final String CODE_0E = "0E";
    public static final String CODE_0F = "0F";
    public static final String CAMPUS_CARD_NONPAY_REFERENCE_ID = "campus_card_nonpay_referenceid";
    public static final String CARD_ALL_POWERFUL = "card_allpowerful";
    public static final String CARD_AID = "card_aid";
    public static final String CARD_BUSINESS_TYPE = "cardBusinessType";
    public static final String CARD_DETAIL = "card_detail";
    public static final String CARD_FEEDBACK = "card_feedback";
    public static final String CARD_GROUP = "card_group";
    public static final String CARD_GROUP_TYPE = "card_group_type";
    public static final String CARD_NAME = "card_name";
    public static final String CARD_PLACE_NAME = "cardPlaceName";
    public static final String CARD_PRODUCT_NAME = "card_product_name";
    public static final String CARD_SUPPORT_TYPE = "card_support_type";
    public static final String CARD_TYPE = "cardType";
    public static final String CLICK_SWIPE_BTN_ON_MAIN_PAGE = "click_swipe_btn_on_main_page";
    public static final String CLICK_SWIPE_BTN_ON_MAIN_PAGE_RIDE = "click_swipe_btn_on_main_page_ride";
    public static final String COME_FROM_HOME = "come_from_home";
    /**
     * The placeholder is three characters: a dash, a space and a dash.
     */
    public static final String DASH_PLACEHOLDER = "- -";
    public static final String DCPB_GUIDE_DONE = "dcpb_guide_done";
    public static final String DOUBLE_CLICK_POWER_BTN = "double_click_power_btn";
    public static final String DOUBLE_CLICK_POWER_INTRO_ACTIVITY = "com.huawei.wallet.ui.swipe.DoubleClickPowerBtnIntroductionActivity";
    public static final String DOUBLE_CLICK_POWER_INTRO_CANCEL_COUNT = "doubleClickPowerIntroCancelCount";
    /**
     * The stored text reads doubleClickPowerNoMinder, and any lookup uses that literal, not the
     * field name.
     */
    public static final String DOUBLE_CLICK_POWER_NO_REMINDER = "doubleClickPowerNoMinder";
    public static final String DOUBLE_CLICK_POWER_SWIPE_CARD_LIST = "double_click_power_swipe_card_list";
    public static final String DOUBLE_POWER_CARD_BANNER = "double_power_card_banner";
    public static final String EID_PASSWORD_FREE = "eid_passwordfree";
    /**
     * If this separator is passed to String.split, its dots are regex wildcards and must be quoted
     * with Pattern.quote, or "xeidy" would match as well.
     */
    public static final String EID_SEPARATOR = ".eid.";
    public static final String ENTRUST_TYPE = "entrustType";
    public static final String EPIDEMIC_PREVENTION = "epidemic_prevention";
    public static final String EPIDEMIC_PREVENTION_ACTIVITY = "com.huawei.wallet.usercenter.epidemic.EpidemicPreventionActivity";
    public static final String FIELD_ON = "field_on";
    public static final String FINGERPRINT_QUICKPAY_ENTRANCE_CLOSE_INTERVAL = "fingerprint_quickpay_entrance_close_interval";
    public static final String FINGERPRINT_QUICKPAY_ENTRANCE_STATUS = "fingerprint_quickpay_entrance_status";
    public static final String FINGERPRINT_QUICKPAY_ENTRANCE_TIME = "fingerprint_quickpay_entrance_time";
    public static final String FINGER_PRINT_PWD = "finger_print_pwd";
    /**
     * FOUR_STRING and STRING_FOUR both hold "4", so they are equal under equals, and
     * Integer.parseInt on either gives 4.
     */
    public static final String FOUR_STRING = "4";
    public static final String STRING_FOUR = "4";
    /**
     * Intent actions match by exact string. An action built from one of these constants reaches
     * only filters declaring the same text.
     */
    public static final String FUNCTION_JUMP_SET_DEFAULT_ACTION = "com.huawei.nfc.intent.action.FUNCTIONJUMP_SETDEFAULT";
    public static final String FUNCTION_JUMP_UPDATE_ACTION = "com.huawei.nfc.intent.action.FUNCTIONJUMP_UPDATE";
    public static final String FUNCTION_JUMP_SHARE_ACTION = "com.huawei.nfc.intent.action.FUNCTIONJUMP_SHARE";
    public static final String FUNCTION_JUMP_DELETE_CARD_ACTION = "com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD";
    public static final String FUNCTION_JUMP_RECHARGE_ACTION = "com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE";
    public static final String FUNCTION_JUMP_TRANSFER_ACTION = "com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER";
    public static final String FUNCTION_JUMP_COVER_ACTION = "com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER";
    /**
     * This names a class in the platform's permission controller package, outside this app's own
     * packages.
     */
    public static final String GRANT_PERMISSIONS_ACTIVITY = "com.android.permissioncontroller.permission.ui.GrantPermissionsActivity";
    public static final String HANGLV = "hanglv";
    public static final String HEALTH_CODE = "healthCode";
    public static final String HIVOICE = "hivoice";
    public static final String HWPASS_AC = "hwpass.ac";
    public static final String HWPASS_CAR_KEY = "hwpass.carkey";
    public static final String HWPASS_HOUSEHOLD = "hwpass.household";
    public static final String HWPASS_SHANMU_WALLET_PASS = "hwpass.shanmu.wallet.pass";
    public static final String HWPASS_STD_CAR_KEY = "hwpass.stdcarkey";
    /**
     * The three swipe-flag keys share the prefix intent_to_swipe_flag. Code that checks a key with
     * startsWith on that prefix matches all three.
     */
    public static final String INTENT_TO_SWIPE_FLAG = "intent_to_swipe_flag";
    public static final String INTENT_TO_SWIPE_FLAG_CARD_NO = "intent_to_swipe_flag_card_no";
    public static final String INTENT_TO_SWIPE_FLAG_CARD_TYPE = "intent_to_swipe_flag_cardtype";
    public static final String INTRODUCTION_ACTIVITY = "introduction_activity";
    public static final String IS_CHECK_DIGITAL_KEY_DIALOG = "isCheckDigitalKeyDialog";
    public static final String IS_FROM_DETAIL = "is_from_detail";
    public static final String IS_FROM_FA = "isFromFa";
    public static final String IS_FROM_FINGER_PRINT = "is_from_finer_print";
    public static final String IS_FROM_HOME = "is_from_home";
    public static final String IS_FROM_MAIN_ACTIVITY_RIDE = "isFromMainActivityRide";
    public static final String IS_FROM_PAY_BUTTON = "isFromPayButton";
    public static final String IS_FROM_SCAN = "isFromScan";
    public static final String IS_INTELLIGENT_ASSISTANT = "is_intelligent_assistant";
    public static final String IS_SHOW_EXPRESS = "is_show_express";
    public static final String IS_SHOW_TRAFFIC_CARD_ABOUT = "is_show_traffic_card_about";
    public static final String IS_SWITCH_UI_HOLD_STATE = "is_switch_ui_hold_state";
    public static final String IS_UI_SHOW_SAVE_STATE = "is_ui_show_save_state";
    public static final String ISSUER_ID = "issuerId";
    public static final String JUMP_FROM = "jump_from";
    public static final String JUMP_FROM_MIDDLE_ACTIVITY = "jump_from_middle_activity";
    public static final String JUMP_FROM_QUICK_SWIPE_SERVICE = "jump_from_quick_swipe_service";
    public static final String JUMP_SRC = "jump_src";
    public static final String JUMP_SWIPE_TYPE = "jump_swipe_type";
    public static final String JUMP_TO = "jump_to";
    public static final String JUMP_TO_LICENSE = "jump_to_license";
    public static final String JUMP_TO_LOGIN = "jump_to_login";
    public static final String JUMP_TO_SWIPE = "jump_to_swipe";
    public static final String KEY_CAR = "key_car";
    public static final String KEY_HOUSEHOLD = "key_household";
    public static final String KEY_SHORT_CUT_SWIPE_INVOKE = "key_short_cut_swipe_invoke";
    public static final String KEY_STD_CAR = "key_stdcar";
    public static final String KEY_SWIPE_INVOKE = "key_swipe_invoke";
    public static final String KEY_SWIPE_SUCCESS_INOUT_TIME = "key_swipe_success_inout_time";
    public static final String LAUNCHER_SHORTCUT = "launcher_shortcut";
    public static final String LAUNCH_TYPE = "launch_type";
    public static final String LICENSE_ACTIVITY = "license_activity";
    public static final String LOGIC_CARD_NO = "logicCardNo";
    public static final String MAIN_ENTERED_VERSION_CODE = "main_entered_version_code";
    public static final String MARKET_SCAN_RESULT_ACTIVITY = "com.huawei.wallet.pass.membership.swipe.MarketScanResultActivity";
    public static final String MEDICARE_CODE = "medicareCode";
    public static final String MINE_PWD_TYPE_SP_FLAG = "mine_pwd_type_sp_flag";
    public static final String NFC = "nfc";
    public static final String NFC_SWIPE_PASS_ID_FROM_BROADCAST = "nfc_swipe_passid_from_broadcast";
    /**
     * These number-named ints carry no unit. The suffix (INDEX, STEP, FLAG, STATE and so on) only
     * documents intent, and ONE through ONE_KIND all equal 1, so swapping one for another changes
     * no behaviour.
     */
    public static final int EIGHTEEN = 18;
    public static final int NINETEEN = 19;
    public static final int ONE = 1;
    public static final int ONE_INDEX = 1;
    public static final int ONE_FLAG = 1;
    public static final int ONE_STEP = 1;
    public static final int ONE_OPTION = 1;
    public static final int ONE_SWITCH = 1;
    public static final int ONE_STATE = 1;
    public static final int ONE_CODE = 1;
    public static final int ONE_MODE = 1;
    public static final int ONE_STATUS = 1;
    public static final int ONE_LEVEL = 1;
    public static final int ONE_KIND = 1;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000. DAY_MILLIS holds the same value. Both are long, so an
     * expression such as now + ONE_DAY_MILLIS is evaluated in long arithmetic.
     */
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final long DAY_MILLIS = 86400000;
    /**
     * These exit reason strings contain spaces and read as phrases, unlike the snake_case keys
     * around them.
     */
    public static final String ON_HOME_LONG_PRESSED_EXIT = "on home long pressed exit";
    public static final String ON_HOME_PRESSED_EXIT = "on home pressed exit";
    public static final String ON_KEY_BACK_EXIT = "on key back exit";
    public static final String ON_KEY_BACK_POWER = "on key back power";
    public static final String ON_KEY_MULTI_WINDOW_EXIT = "on key multi window mode exit";
    public static final String ON_PASSWORD_CANCEL_EXIT = "on password cancel exit";
    /**
     * This key is dotted rather than underscored; it must match character for character wherever
     * it is read.
     */
    public static final String OLD_QRCODE_SCAN_SUPPORT = "old.qrcode.scan.support";
    public static final String PACKAGE_NAME_WALLET = "com.huawei.wallet";
    public static final String PASS_GROUP = "pass_group";
    public static final String PAY_CHANGE = "pay_change";
    public static final String QRCODE_PAY_RESULT_ACTIVITY = "com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity";
    public static final String QUICKPAY2_INTENT_ACTION = "com.huawei.oto.intent.action.QUICKPAY2";
    public static final String QUICKPAY_INTENT_ACTION = "com.huawei.oto.intent.action.QUICKPAY";
    /**
     * 3 × 3,600,000 = 10,800,000 milliseconds.
     */
    public static final long THREE_HOURS_MILLIS = 10800000;
    public static final int THREE_STEP = 3;
    public static final int THREE_STATE = 3;
    public static final int THREE_COUNT = 3;
    public static final int THREE_LEVEL = 3;
    public static final int THREE_RESULT = 3;
    /**
     * TWENTY, TWO and the TWO_* ints follow the same pattern: the suffix names a role, and the
     * value alone decides any comparison.
     */
    public static final int TWENTY = 20;
    public static final int TWO = 2;
    public static final int TWO_INDEX = 2;
    public static final int TWO_FLAG = 2;
    public static final int TWO_STEP = 2;
    public static final int TWO_STATE = 2;
    public static final int TWO_CODE = 2;
    public static final int TWO_MODE = 2;
    public static final int TWO_STATUS = 2;
    public static final int TWO_LEVEL = 2;
    public static final int TWO_KIND = 2;
    public static final int TWO_RESULT = 2;
    public static final String VERIFY_FINGERPRINT_PASSWORD = "verify_fingerprint_password";
    public static final String VERIFY_FP_FAILED = "verify_fp_failed";
    public static final String VERIFY_PASSWORD = "verify_password";
    public static final String WALLET_EVENT_CODE_043001 = "Wallet_043001";
    public static final String WALLET_EVENT_CODE_047001 = "Wallet_047001";
    public static final String WALLET_EVENT_PAY_SYSTEM_LOCK = "Wallet_Event_Pay_System_Lock";
    public static final String WAITING_SWIPE = "waiting_swipe";
    public static final String WEBVIEW_CALL_THIRD = "webview_call_third";
    public static final String WEBVIEW_THIRD_ACTION = "webview_third_action";
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_URL = "webview_url";
    /**
     * 7 × 86,400,000 = 604,800,000. Because the field is long, WEEK_MILLIS * 4 = 2,419,200,000 is
     * computed in long; the same product in int would pass 2,147,483,647 and wrap to a negative
     * number.
     */
    public static final long WEEK_MILLIS = 604800000;
    /**
     * The colour is in #RRGGBB form with no alpha digits, which Android's Color.parseColor reads
     * as fully opaque white.
     */
    public static final String WHITE_COLOR_HEX = "#FFFFFF";
    public static final String SWIPECARD_DICS = "swipecard.dics";
    public static final String SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
    public static final String SWIPE_ACTION = "swipe_action";
    public static final String SWIPE_NOTIFICATION_SERVICE = "com.huawei.nfc.carrera.lifecycle.swipeservice.SwipeNotificationService";
    public static final String SWIPE_CARD_HINT_COUNT = "swipe_card_hint_count";
    public static final String SWIPE_CARD_FEEDBACK = "swipe_card_feedback";
    public static final String SWIPE_CARD_FEEDBACK_TIME = "swipe_card_feedback_time";
    public static final String SUPER_ACCESS_ACTIVE_GUIDANCE = "super_access_active_guidance";
    public static final String SUPER_ACCESS_CARD_SHARE_CONFIG = "superaccesscard_share_config";
    /**
     * STRING_ZERO is the text "0", not the int ZERO, so it equals only a String holding that
     * single digit.
     */
    public static final String STRING_ZERO = "0";
    public static final String STATUS_DOUBLE_CLICK_POWER_BTN = "status_double_click_power_btn";
    /**
     * The stored text is spelled special_citys_for_travel; searches and lookups must use that
     * spelling.
     */
    public static final String SPECIAL_CITIES_FOR_TRAVEL = "special_citys_for_travel";
    public static final String SHOW_TYPE = "show_type";
    public static final String SHOW_CARD_INFO = "show_card_info";
    public static final String SETTING_ONLY_WALLET_NFC = "setting_only_wallet_nfc";
    public static final int SEVENTEEN = 17;
    /**
     * SIXTEEN_FLAG, SIXTEEN and SIXTEEN_LENGTH all equal 16, and SIX_STEP, SIX_RESULT and SIX all
     * equal 6.
     */
    public static final int SIXTEEN_FLAG = 16;
    public static final int SIX_STEP = 6;
    public static final int SIX_RESULT = 6;
    public static final String TARGET_TRANSACTION_CARD_AID = "target_transaction_card_aid";
    public static final int TEN_STEP = 10;
    /**
     * ZERO_LONG is the long zero. After widening, ZERO_LONG == ZERO is true, so it serves where a
     * long-typed default is wanted without a cast.
     */
    public static final long ZERO_LONG = 0;
    /**
     * NEGATIVE_ONE, NEGATIVE_ONE_STEP and NEGATIVE_ONE_STATUS all hold -1 and are interchangeable
     * at runtime.
     */
    public static final int NEGATIVE_ONE = -1;
    public static final int NEGATIVE_ONE_STEP = -1;
    public static final int NEGATIVE_ONE_STATUS = -1;
    public static final String TOKEN_SECONDARY = "q8hf19ykmz";
    public static final String TOKEN_PRIMARY = "h0goao95hv";
    public static final String TOKEN_TERTIARY = "h9moyvcizt";
    /**
     * The message is lowercase, with a space and a trailing period, and exact comparisons need all
     * of them.
     */
    public static final String TIME_OUT_MESSAGE = "time out.";
    public static final int TWENTY_NINE = 29;
    public static final String TRAVEL_CARD = "travel_card";
    public static final String TRAVEL_CARD_NEW = "travel_card_new";
    public static final String TRAFFIC_CARD_ISSUE_REQUEST_ID = "traffic_card_issue_request_id";
    public static final String TRANSPORT_CARD_GENERAL_CONFIG = "transport_card_general_config";
    /**
     * The TRANSACTION_* values are distinct snake_case strings, so equals tells each one apart.
     */
    public static final String TRANSACTION_TIMEOUT = "transaction_timeout";
    public static final String TRANSACTION_LOCK_CARD = "transaction_lock_card";
    public static final String TRANSACTION_FAILED = "transaction_failed";
    /**
     * THREE_INDEX equals THREE and the THREE_* ints declared earlier; declaration order does not
     * matter for compile-time constants.
     */
    public static final int THREE_INDEX = 3;
    public static final String TRANSACTION_DONE = "transaction_done";
    public static final int TEN = 10;
    public static final int THIRTEEN = 13;
    public static final int THREE = 3;
    public static final int FIFTEEN = 15;
    public static final int FOURTEEN = 14;
    public static final int FORTY_NINE = 49;
    public static final int FOUR = 4;
    public static final int FOUR_STEP = 4;
    public static final int FOUR_INDEX = 4;
    public static final int FOUR_TYPE = 4;
    public static final int FIVE_STEP = 5;
    public static final int FIVE = 5;
    public static final int EIGHT_STEP = 8;
    public static final int EIGHT = 8;
    public static final int ELEVEN = 11;
    /**
     * CODE_1002 is declared before CODE_1001. Order has no effect, because each value is fixed at
     * compile time.
     */
    public static final int CODE_1002 = 1002;
    public static final int CODE_1001 = 1001;
    public static final int SIX = 6;
    public static final int SIXTEEN = 16;
    public static final int SIXTEEN_LENGTH = 16;
    public static final int NINE = 9;
    public static final int SEVEN_STEP = 7;
    public static final int SEVEN = 7;
    /**
     * All ZERO_* ints and ZERO hold 0, which also equals STRING_ZERO only after parsing that text.
     */
    public static final int ZERO_SWITCH = 0;
    public static final int ZERO_INDEX = 0;
    public static final int ZERO_CODE = 0;
    public static final int ZERO_STEP = 0;
    public static final int ZERO_OPTION = 0;
    public static final int ZERO_STATE = 0;
    public static final int ZERO = 0;
    /**
     * TEN_TYPE equals TEN and TEN_STEP, so a switch over these names can use only one of them as a
     * label.
     */
    public static final int TEN_TYPE = 10;
    /**
     * NEGATIVE_TWO is -2, distinct from the -1 group above, so code testing against NEGATIVE_ONE
     * does not match it.
     */
    public static final int NEGATIVE_TWO = -2;
}
