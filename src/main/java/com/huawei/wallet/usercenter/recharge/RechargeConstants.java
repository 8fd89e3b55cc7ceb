/*
 * Gathers the recharge module's shared strings and numbers: ad position ids, reporting event ids,
 * keys, relative server API paths, status strings, durations and small numeric values. Every field
 * is public static final, and those set from literals are compile-time constants that the compiler
 * copies into each caller. ICON_RECHARGE_AUTH_URL is the one field computed at run time, once,
 * when the class is initialized. The class has no methods and no mutable state.
 */
package com.huawei.wallet.usercenter.recharge;

import com.huawei.oto.server.ServerConstant;

/**
 * Holds only static fields and declares no constructor, so the implicit public no-argument one
 * applies.
 */
public class RechargeConstants {

    /**
     * RechargeCenterAdManager.showBanner passes this position id to
     * RecommendGoodsUtil.buildGoodsBeanList when turning goods match results into banner beans.
     * The other AD_POSITION_* values share the WALLET_RECHARGE_ prefix and differ only in the slot
     * name that follows.
     */
    public static final String AD_POSITION_BANNER = "WALLET_RECHARGE_BANNER";

    public static final String AD_POSITION_DISCOUNT = "WALLET_RECHARGE_DISCOUNT";

    public static final String AD_POSITION_FLOW_ACTIVE = "WALLET_RECHARGE_FLOW_ACTIVE";

    public static final String AD_POSITION_FLOW_TAB = "WALLET_RECHARGE_FLOW_TAB_AD";

    public static final String AD_POSITION_HOME_ACTIVE = "WALLET_RECHARGE_HOMEACTIVE";

    public static final String AD_POSITION_HOME_GRID = "WALLET_RECHARGE_HOMEGRID";

    public static final String AD_POSITION_MORE_SERVICE = "WALLET_RECHARGE_MORESERVICE";

    public static final String AD_POSITION_PD_BOTTOM = "WALLET_RECHARGE_PD_BOTTOM_AD";

    public static final String AD_POSITION_PRODUCT_AREA = "WALLET_RECHARGE_PRODAREA";

    public static final String AD_POSITION_STOCKOUT_TIPS = "WALLET_RECHARGE_STOCKOUT_TIPS";

    public static final String AD_POSITION_TOP = "WALLET_RECHARGE_TOPADVIEW";

    public static final String ACTIVITY_DIALOG_SHOW_TIMES = "activity_dialog_show_times";

    /**
     * COMMONLY_USED_NO_* suffixes come in two lengths: three digits, and six digits whose first
     * three repeat a shorter suffix, for example _006003 begins with _006. The DISCOUNT_ID_,
     * FLOW_ID_, RECEIVED_ID_ and TICKET_ID_ values follow the same numbering.
     */
    public static final String COMMONLY_USED_NO_001 = "wallet_recharge_commonlyUsedNo_001";

    public static final String COMMONLY_USED_NO_001001 = "wallet_recharge_commonlyUsedNo_001001";

    public static final String COMMONLY_USED_NO_001002 = "wallet_recharge_commonlyUsedNo_001002";

    public static final String COMMONLY_USED_NO_003 = "wallet_recharge_commonlyUsedNo_003";

    public static final String COMMONLY_USED_NO_003001 = "wallet_recharge_commonlyUsedNo_003001";

    public static final String COMMONLY_USED_NO_004 = "wallet_recharge_commonlyUsedNo_004";

    public static final String COMMONLY_USED_NO_004001 = "wallet_recharge_commonlyUsedNo_004001";

    public static final String COMMONLY_USED_NO_004002 = "wallet_recharge_commonlyUsedNo_004002";

    public static final String COMMONLY_USED_NO_005 = "wallet_recharge_commonlyUsedNo_005";

    public static final String COMMONLY_USED_NO_005001 = "wallet_recharge_commonlyUsedNo_005001";

    public static final String COMMONLY_USED_NO_006 = "wallet_recharge_commonlyUsedNo_006";

    public static final String COMMONLY_USED_NO_006001 = "wallet_recharge_commonlyUsedNo_006001";

    public static final String COMMONLY_USED_NO_006002 = "wallet_recharge_commonlyUsedNo_006002";

    public static final String COMMONLY_USED_NO_006003 = "wallet_recharge_commonlyUsedNo_006003";

    public static final String COMMONLY_USED_NO_006004 = "wallet_recharge_commonlyUsedNo_006004";

    /**
     * CODE_* names only restate their numbers, which fall in clusters such as 1001 to 1004, 6001
     * to 6003 and 900001 to 900003. These are int while VALUE_STR_2000 to 2006 are Strings. So
     * String.valueOf(CODE_2006).equals(VALUE_STR_2006) is true, but
     * VALUE_STR_2006.equals(CODE_2006) compares a String with an Integer and is false.
     */
    public static final int CODE_100001 = 100001;

    public static final int CODE_100002 = 100002;

    public static final int CODE_100003 = 100003;

    public static final int CODE_102 = 102;

    public static final int CODE_10001 = 10001;

    public static final int CODE_10002 = 10002;

    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1003 = 1003;

    public static final int CODE_1004 = 1004;

    public static final int CODE_2006 = 2006;

    public static final int CODE_2008 = 2008;

    public static final int CODE_2011 = 2011;

    public static final int CODE_2012 = 2012;

    public static final int CODE_6001 = 6001;

    public static final int CODE_6002 = 6002;

    public static final int CODE_6003 = 6003;

    public static final int CODE_900001 = 900001;

    public static final int CODE_900002 = 900002;

    public static final int CODE_900003 = 900003;

    public static final String DISCOUNT_ID_001 = "wallet_recharge_discount_001";

    public static final String DISCOUNT_ID_001001 = "wallet_recharge_discount_001001";

    /**
     * Debounce keys in the same recharge_double_click_ form as
     * RechargeCenterAdManager.DOUBLE_CLICK_BANNER_KEY, which that class passes to
     * WalletDoubleClickUtil.isRepeatStringClickWithin.
     */
    public static final String DOUBLE_CLICK_CALL_FEE_ITEM = "recharge_double_click_call_fee_item";

    public static final String DOUBLE_CLICK_FLOW_ITEM = "recharge_double_click_flow_item";

    /**
     * Every EVENT_* value starts with event_id_, and a few also end with _key. Callers receive the
     * string value, not the field name, so renaming a field leaves the id unchanged while editing
     * a value changes it everywhere.
     */
    public static final String EVENT_APPLY_RETURN_CODE = "event_id_apply_return_code";

    public static final String EVENT_AFTER_SMS_CODE_CHANGED = "event_id_after_sms_code_text_changed";

    public static final String EVENT_BEFORE_SMS_CODE_CHANGED = "event_id_before_sms_code_text_changed";

    public static final String EVENT_CALL_FEE_ACTIVE = "event_id_recharge_call_fee_active";

    public static final String EVENT_CALL_FEE_COUPON_RESULT = "event_id_call_fee_coupon_result";

    public static final String EVENT_CALL_FEE_ERROR = "event_id_recharge_call_fee_error";

    public static final String EVENT_CALL_FEE_PRODUCT_RESULT = "event_id_recharge_call_fee_product_result";

    public static final String EVENT_CANCEL_DELETE_HISTORY = "event_id_cancel_delete_history";

    public static final String EVENT_CLICK_AGAIN_ORDER = "event_id_click_recharge_again_order";

    public static final String EVENT_CLICK_CALL_FEE_ITEM = "event_id_click_recharge_call_fee_item";

    public static final String EVENT_CLICK_CONFIRM_HANDLING = "event_id_click_recharge_confrim_handling";

    public static final String EVENT_CLICK_DELETE_HISTORY = "event_id_click_delete_history";

    public static final String EVENT_CLICK_FORWARD_TRAFFIC = "event_id_click_recharge_forward_traffic";

    public static final String EVENT_CLICK_GET_SMS_CODE = "event_id_click_recharge_get_sms_code";

    public static final String EVENT_CLICK_HELP = "event_id_click_help";

    public static final String EVENT_CLICK_HISTORY_NUMBER = "event_id_click_history_number";

    public static final String EVENT_CLICK_INVOICING = "event_id_click_invoicing";

    public static final String EVENT_CLICK_MERCHANT_PHONE = "event_id_click_merchant_phone";

    public static final String EVENT_CLICK_PAY_GOODS = "event_id_click_pay_goods";

    public static final String EVENT_CLICK_READ_CONTACTS = "event_id_click_read_contacts";

    public static final String EVENT_CLICK_RECHARGE_CLOSE = "event_id_click_recharge_close";

    public static final String EVENT_CLICK_RECHARGE_COUPON = "event_id_click_recharge_coupon";

    public static final String EVENT_CLICK_RECHARGE_FLOW_ITEM = "event_id_click_recharge_flow_item";

    public static final String EVENT_CLICK_RECHARGE_FLOW_MORE = "event_id_click_recharge_flow_more";

    public static final String EVENT_CLICK_RECHARGE_RECORD = "event_id_click_recharge_record";

    public static final String EVENT_CLICK_RECHARGE_RECORD_ITEM = "event_id_click_recharge_record_item";

    public static final String EVENT_CLICK_RECHARGE_START = "event_id_click_recharge_start";

    public static final String EVENT_CLICK_SELECT_RECHARGE_ITEM = "event_id_click_select_recharge_item";

    public static final String EVENT_CLICK_SELECT_RECHARGE_TAB = "event_id_click_select_recharge_tab";

    public static final String EVENT_CLICK_START_CALL_FEE_COUPON = "event_id_click_start_call_fee_coupon";

    public static final String EVENT_CONTACT_ADD = "event_id_contact_add";

    public static final String EVENT_CONTACT_DELETE = "event_id_contact_delete";

    public static final String EVENT_CONTACT_DELETE_CONFIRM = "event_id_contact_delete_confirm";

    public static final String EVENT_COPY_HINT_MERCHANT_PHONE_CLICK = "event_id_copy_hint_merchant_phone_click_key";

    public static final String EVENT_COPY_MERCHANT_QQ = "event_id_copy_merchant_qq";

    public static final String EVENT_COPY_ORDER_NUM = "event_id_copy_order_num";

    /**
     * The literal is split across two lines only for length and is still one string; the same
     * holds for the other wrapped declarations below.
     */
    public static final String EVENT_COUPON_CAMPAIGN_CLICK_CLOSE =
            "event_id_recharge_coupon_campaign_click_close";

    public static final String EVENT_COUPON_CAMPAIGN_CLICK_DRAW =
            "event_id_recharge_coupon_campaign_click_draw";

    public static final String EVENT_COUPON_CAMPAIGN_SHOW = "event_id_recharge_coupon_campaign_show";

    public static final String EVENT_CLOSE_UNION_PAY_H5 = "event_id_close_union_pay_h5";

    public static final String EVENT_FEEDBACK_OK = "event_id_feedback_ok_key";

    public static final String EVENT_FEEDBACK_CANCEL = "event_id_feedback_cancel_key";

    public static final String EVENT_FLOW_PRODUCT_RESULT = "event_id_recharge_flow_product_result";

    public static final String EVENT_FLOW_ERROR = "event_id_recharge_flow_error";

    public static final String EVENT_FREQUENT_CONTACT_BUTTON = "event_id_frequent_contact_button";

    public static final String EVENT_FREQUENT_CONTACT_MANAGER = "event_id_frequent_contact_manager_button";

    public static final String EVENT_FREQUENT_CONTACT_TIP = "event_id_frequent_contact_tip";

    public static final String EVENT_INVOICE_BUBBLE_CLICK = "event_id_invoice_bubble_click";

    public static final String EVENT_JUMP_ONLINE_SERVICE = "event_id_jump_to_online_service_key";

    public static final String EVENT_NOT_RECEIVED_FEEDBACK = "event_id_not_received_feedback_key";

    public static final String EVENT_OPEN_UNION_PAY_H5 = "event_id_open_union_pay_h5";

    public static final String EVENT_PAY_RETURN_CODE = "event_id_pay_return_code";

    public static final String EVENT_PHONE_NUM_TEXT_CHANGED = "event_id_telephone_num_text_changed";

    public static final String EVENT_RECHARGE_ACTIVITY_DIALOG = "event_id_recharge_activity_dialog";

    public static final String EVENT_RECHARGE_DETAIL_ON_CREATE = "event_id_recharge_detail_onCreate";

    public static final String EVENT_RECHARGE_FLOW_ITEM = "event_id_recharge_flow_item";

    public static final String EVENT_RECHARGE_PAY_RESULT = "event_id_recharge_pay_result";

    public static final String EVENT_RECHARGE_PAY_DETAIL_RESPONSE = "event_id_recharge_pay_detail_response";

    public static final String EVENT_RECHARGE_RECORD_ON_CREATE = "event_id_recharge_record_onCreate";

    public static final String EVENT_RECHARGE_RESULT_BOTTOM_CLICKED =
            "event_id_recharge_result_bottom_clicked";

    public static final String EVENT_RECHARGE_RESULT_START = "event_id_recharge_result_start";

    public static final String EVENT_RECHARGE_RESULT_STATUS_CHANGED =
            "event_id_recharge_result_status_changed";

    public static final String EVENT_RECHARGE_RETRY_REFUND = "event_id_recharge_retry_refund";

    public static final String EVENT_RECHARGE_START_HW_PAY = "event_id_recharge_start_hw_pay";

    public static final String EVENT_SHOW_COUPON_DIALOG = "event_id_show_coupon_dialog";

    public static final String EVENT_SHOW_FORWARD_TRAFFIC_DIALOG = "event_id_show_forward_traffic_dialog";

    public static final String EVENT_SHOW_MORE_FLOW_CLICK = "event_id_show_more_flow_click";

    public static final String EVENT_SURE_DELETE_HISTORY = "event_id_sure_delete_history";

    public static final String FLOW_ID_001 = "wallet_recharge_flow_001";

    public static final String FLOW_ID_001001 = "wallet_recharge_flow_001001";

    public static final String FLOW_ID_001002 = "wallet_recharge_flow_001002";

    public static final String FLOW_ID_001003 = "wallet_recharge_flow_001003";

    /**
     * This is not a compile-time constant: it calls ServerConstant.getBaseUrl() once, when the
     * class is initialized, and keeps that result from then on. Reading it therefore triggers
     * class initialization, which reading the inlined literal constants does not. The appended
     * path brings its own leading slash, so a base B yields B followed by
     * /HiWallet/cloudRes/ic_recharge_authorisation.png.
     */
    public static final String ICON_RECHARGE_AUTH_URL = ServerConstant.getBaseUrl()
            + "/HiWallet/cloudRes/ic_recharge_authorisation.png";

    /**
     * KEY_* values mix three styles: Recharge-prefixed CamelCase, snake_case and upper case. A new
     * or reused key must therefore copy the exact string rather than follow the field name's form.
     */
    public static final String KEY_ACCESSING_RECHARGE_CENTER = "RechargeAccessingRechargeCenter";

    public static final String KEY_ABILITY_NAME = "ability_name";

    public static final String KEY_ACTIVITY_DIALOG_LAST_TIME = "activity_dialog_show_last_time";

    public static final String KEY_AGGREGATE_CASHIER = "recharge_aggregate_cashier";

    public static final String KEY_ALL_DICTIONARY_DATA = "recharge_all_dictionary_data";

    public static final String KEY_CARRIER_REMIND = "RECHARGE_CARRIER_REMIND";

    public static final String KEY_CENTER_VERSION = "RechargeCenter20220310";

    public static final String KEY_CLICK_GOODS = "RechargeClickGoods";

    /**
     * Ends in an underscore so appended text reads as a suffix, e.g. this prefix plus "13" gives
     * CONTACT_TIP_13. KEY_CONTACT_TIP_SAVE_TIMES also begins with CONTACT_TIP_, so anything
     * matching keys by this prefix matches that key too.
     */
    public static final String KEY_CONTACT_TIP_PREFIX = "CONTACT_TIP_";

    public static final String KEY_CONTACT_TIP_SAVE_TIMES = "CONTACT_TIP_SAVE_TIMES";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_DENSITY = "density";

    public static final String KEY_DISCOUNT_TRAFFIC_URL = "discount_traffic_url";

    public static final String KEY_ENTRY_NAME = "entry_name";

    public static final String KEY_FLOATING_RED_ENVELOPE = "floatingWindowRedEnvelope";

    public static final String KEY_FORM_LIST = "form_list";

    public static final String KEY_FORM_NAME = "form_name";

    public static final String KEY_HARMONY_CASHIER = "recharge_harmony_cashier";

    public static final String KEY_HEAD_CHINA_MOBILE = "recharge_head_china_mobile";

    public static final String KEY_HEIGHT_PAD = "height_pad";

    public static final String KEY_HEIGHT_PHONE = "height_phone";

    public static final String KEY_HIS_NUMBER_LAST = "HIS_NUMBER_LAST";

    public static final String KEY_INDEX = "index";

    public static final String KEY_INVOICE_FAQ = "invoiceFaq";

    public static final String KEY_KNOWLEDGE_ID = "knowledgeId";

    public static final String KEY_LIFE_CACHE_VALIDATE_TIME = "KEY_LIFE_CACHE_VALIDATE_TIME";

    public static final String KEY_MAIN_CHANNEL = "mainChannel";

    public static final String KEY_META_SERVICE_CARD = "meta_service_card";

    public static final String KEY_MIN_VERSION = "min_version";

    public static final String KEY_MONTH_END_REMINDER = "recharge_month_end_reminder";

    public static final String KEY_MORE_TRAFFIC_URL = "more_traffic_url";

    public static final String KEY_MUST = "must";

    public static final String KEY_MY_BANNER = "myBanner";

    public static final String KEY_NOT_RECEIVED_FEEDBACK = "RechargeNotReceivedFeedBack";

    public static final String KEY_ONLINE_SERVICE_LINK = "RechargeOnlineServiceLink";

    public static final String KEY_PACKAGE_NAME = "package_name";

    public static final String KEY_PHONE_NAME_GET = "key_recharge_phone_name_get";

    public static final String KEY_PHONE_NUMBER_INPUT = "key_recharge_phone_number_input";

    public static final String KEY_PROCESSING_URL = "processing_url";

    public static final String KEY_PULL_UP_CASH_REGISTER = "RechargePullUpCashRegister";

    public static final String KEY_RECHARGE = "recharge";

    public static final String KEY_RECHARGE_CREDIT = "recharge_credit";

    public static final String KEY_RECHARGE_DATA = "recharge_data";

    public static final String KEY_RECHARGE_FAQ = "rechargeFaq";

    public static final String KEY_RECHARGE_GENERAL = "recharge_general";

    public static final String KEY_RECHARGE_URL = "recharge_url";

    public static final String KEY_SELECTED_NO = "recharge_selected_no";

    public static final String KEY_SERVICES = "services";

    public static final String KEY_SHOW_MORE_TRAFFIC_H5 = "recharge_show_more_traffic_h5";

    public static final String KEY_SP_ID = "sp_id";

    public static final String KEY_START_QUERY_GOODS = "RechargeStartQueryGoods";

    public static final String KEY_URL = "url";

    public static final String KEY_URL_WHITE_LIST = "recharge_url_white_list";

    public static final String KEY_WALLET = "wallet";

    public static final String KEY_SUB_CHANNEL = "subChannel";

    public static final String KEY_TITLE = "title";

    public static final String KEY_SUCCESS_SHOW_GOODS = "RechargeSuccessShowGoods";

    /**
     * The value does not follow the field name's word order: LIFE_CONFIG_VALUE_KEY holds
     * KEY_LIFE_CONFIG_VALUE, with the KEY_ part at the front as in KEY_LIFE_CACHE_VALIDATE_TIME.
     */
    public static final String LIFE_CONFIG_VALUE_KEY = "KEY_LIFE_CONFIG_VALUE";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. It is declared long so multiples stay exact: 30 *
     * ONE_DAY_MILLIS is computed in long as 2,592,000,000, which is above Integer.MAX_VALUE
     * (2,147,483,647) and would overflow as an int.
     */
    public static final long ONE_DAY_MILLIS = 86400000;

    /**
     * 60 × 60 × 1000 = 3,600,000 ms; 24 of these equal ONE_DAY_MILLIS.
     */
    public static final long ONE_HOUR_MILLIS = 3600000;

    public static final String NAME_CLOUD_RESOURCE = "cloud resource";

    public static final String NAME_RECHARGE_CENTER = "recharge center";

    /**
     * Starts and ends with a slash, while every URL_* path starts without one, so plain
     * concatenation joins them with a single separator. For example, PATH_LIFE_SERVICE +
     * URL_CONFIG_QUERY gives /WiseCloudWalletLifeService/api/v1/client/config/query.
     */
    public static final String PATH_LIFE_SERVICE = "/WiseCloudWalletLifeService/";

    public static final String PRODUCT_TYPE_EXTERNAL = "EXTERNAL_PRODUCT";

    public static final String RECEIVED_ID_001 = "wallet_recharge_received_001";

    public static final String RECEIVED_ID_001002 = "wallet_recharge_received_001002";

    public static final String SP_KEY_PREFIX_CONFIG = "RECHARGE_CONFIG_SP_KEY_PREFIX";

    /**
     * STATUS_CANCEL is upper case and STATUS_SUCCESS lower case. String.equals is case-sensitive,
     * so "cancel" or "SUCCESS" would match neither.
     */
    public static final String STATUS_CANCEL = "CANCEL";

    public static final String STATUS_SUCCESS = "success";

    /**
     * User-facing Chinese text: recharges arrive in about 30 minutes, peak times at the end and
     * start of a month cause delays, and the SMS notice is what counts.
     */
    public static final String RECHARGE_ARRIVAL_TIP = "充值到账约30分钟，月末月初高峰会延迟，以短信为准。";

    public static final String TICKET_ID_001 = "wallet_recharge_ticket_001";

    public static final String TICKET_ID_001002 = "wallet_recharge_ticket_001002";

    /**
     * Custom wallet-scheme URI whose action query parameter names the recharge-record action.
     */
    public static final String URI_RECHARGE_RECORD =
            "wallet://com.huawei/payment?action=com.huawei.wallet.action.RECHARGE_RECORD";

    /**
     * Relative API paths with the version inside the path: URL_APPLY_RECHARGE and
     * URL_QUERY_RECHARGE_PRODUCT sit under api/v2, and all the others under api/v1.
     */
    public static final String URL_ACTIVITY_CHECK = "api/v1/client/rechargeActivityCheck";

    public static final String URL_APPLY_RECHARGE = "api/v2/client/applyRecharge";

    public static final String URL_APPLY_SMS_CODE = "api/v1/client/applyRechargeSmsCode";

    public static final String URL_CONFIG_QUERY = "api/v1/client/config/query";

    public static final String URL_CONFIRM_RECHARGE = "api/v1/client/confirmRecharge";

    public static final String URL_CONTACT_ADD = "api/v1/frequent/contacts/add";

    public static final String URL_CONTACT_DELETE = "api/v1/frequent/contacts/delete";

    public static final String URL_CONTACT_QUERY = "api/v1/frequent/contacts/query";

    public static final String URL_CONTACT_UPDATE = "api/v1/frequent/contacts/update";

    public static final String URL_DELETE_HISTORY_NUMBER = "api/v1/client/deleteHistoryNumber";

    public static final String URL_EXTERNAL_ORDER_CREATE = "api/v1/client/external/order/create";

    public static final String URL_FEEDBACK_SUBMIT = "api/v1/client/recharge/feedback/submit";

    public static final String URL_INVOLVE_ACTIVITY = "api/v1/client/involveActivity";

    public static final String URL_META_INSTALL_LINK = "api/v1/recharge/meta/install/link";

    public static final String URL_QUERY_PHONE_SEGMENT = "api/v1/client/queryPhoneSegment";

    public static final String URL_QUERY_PRODUCT_DETAIL = "api/v1/client/queryProductDetail";

    public static final String URL_QUERY_RECENT_NUMBER = "api/v1/client/queryRecentRechargeNumber";

    public static final String URL_QUERY_RECHARGE_COUPON = "api/v1/client/queryRechargeCoupon";

    public static final String URL_QUERY_RECHARGE_ORDER = "api/v1/client/queryRechargeOrder";

    public static final String URL_QUERY_RECHARGE_PRODUCT = "api/v2/client/queryRechargeProduct";

    public static final String URL_RETRY_REFUND = "api/v1/client/retryRefund";

    /**
     * Letter suffixes only keep the names distinct. _0_B and _0_H are both "0"; _1_A, _1_I, _1_J,
     * _1_R and _1_W are all "1"; _2_S, _2_X and _2_Z are "2"; _3_T and _3_Y are "3". A value check
     * against any member of a group also matches the others.
     */
    public static final String VALUE_STR_0_B = "0";

    public static final String VALUE_STR_0_H = "0";

    public static final String VALUE_STR_1_A = "1";

    public static final String VALUE_STR_1_I = "1";

    public static final String VALUE_STR_1_J = "1";

    public static final String VALUE_STR_1_R = "1";

    public static final String VALUE_STR_1_W = "1";

    public static final String VALUE_STR_2_S = "2";

    public static final String VALUE_STR_2_X = "2";

    public static final String VALUE_STR_2_Z = "2";

    /**
     * These are compared as text, so " 2001" or "02001" would not equal VALUE_STR_2001 even though
     * they parse to the same number.
     */
    public static final String VALUE_STR_2000 = "2000";

    public static final String VALUE_STR_2001 = "2001";

    public static final String VALUE_STR_2002 = "2002";

    public static final String VALUE_STR_2003 = "2003";

    public static final String VALUE_STR_2004 = "2004";

    public static final String VALUE_STR_2005 = "2005";

    public static final String VALUE_STR_2006 = "2006";

    public static final String VALUE_STR_3_T = "3";

    public static final String VALUE_STR_3_Y = "3";

    public static final String VALUE_STR_4_U = "4";

    public static final String VALUE_STR_MINUS_2 = "-2";

    public static final int VALUE_INT_0 = 0;

    /**
     * VALUE_INT_1_B and VALUE_INT_1_C are both 1, so like the string groups above they differ only
     * in name.
     */
    public static final int VALUE_INT_1_B = 1;

    public static final int VALUE_INT_1_C = 1;

    public static final int VALUE_INT_2 = 2;

    public static final int VALUE_INT_3 = 3;

    public static final int VALUE_INT_5 = 5;

    public static final int VALUE_INT_8 = 8;

    public static final int VALUE_INT_9 = 9;

    public static final int VALUE_INT_10 = 10;
}
