/*
 * Gathers string constants whose values look like preferences keys, plus one deprecated int; the
 * class has no state or methods. Every member is a static final constant with a literal
 * initializer, so the compiler copies each value into the code that uses it, and changing a value
 * takes effect in a caller only after that caller is recompiled. The constant names can be changed
 * freely at compile time, but the value strings are what any store lookup matches on. Keys that
 * belong to one feature sit together, sometimes under a short marker comment.
 */
package com.huawei.pay.storage.sp;

public class PreferencesKeys
{
	/**
	 * Most values are the lower-case form of the constant's name; the exceptions are noted where
	 * they occur. Lookups compare the whole string including case, so editing a value stops it
	 * from matching anything already stored under the old string.
	 */
	public static final String CHECK_TIME = "check_time";
	public static final String PAY_UUID = "pay_uuid";
	public static final String IS_NEW_VERSION_VIEWED = "is_new_version_viewed";
	public static final String IS_FORCE_UPDATES = "is_force_updates";
	public static final String NEW_VERSION_NAME = "new_version_name";
	public static final String NEW_VERSION_CODE = "new_version_code";
	public static final String NEW_VERSION_DESCRIPTION = "new_version_description";
	public static final String NEW_VERSION_SIZE = "new_version_size";
	public static final String ALIPAY_APK_DIGEST = "alipay_apk_digest";
	public static final String PAY_AI_UPLOAD_ENABLE = "pay_ai_upload_enable";
	/**
	 * This and the other _BACKUP keys sit next to a key with the same prefix, but nothing in this
	 * class links the two; any pairing between them is left to the code that reads them.
	 */
	public static final String PAY_AI_UPLOAD_ENABLE_BACKUP = "pay_ai_upload_enable_backup";
	/**
	 * The BASIC_SERVICE_CONTROL_ family shares one prefix, with BASIC_SERVICE_CONTROL_KEYS listed
	 * last beside the individual entries.
	 */
	public static final String BASIC_SERVICE_CONTROL_EID = "basic_service_control_eid";
	public static final String BASIC_SERVICE_CONTROL_TRANSPORT = "basic_service_control_transport";
	public static final String BASIC_SERVICE_CONTROL_ONECARD = "basic_service_control_onecard";
	public static final String BASIC_SERVICE_CONTROL_EPIDEMIC_CARD = "basic_service_control_epidemic_card";
	public static final String BASIC_SERVICE_CONTROL_MOBILESHIELD = "basic_service_control_mobileshield";
	public static final String BASIC_SERVICE_CONTROL_KEYS = "basic_service_control_keys";
	public static final String OPERATE_BASIC_SERVICE = "operate_basic_service";
	public static final String TRANSCARD_LAST_PAYCHANNEL = "transcard_last_paychannel";
	public static final String HCOIN_SUPPORT_APP = "hcoin_support_app";
	public static final String WELCOME_PAGE_CHECKBOX_STATUS = "welcome_page_checkbox_status";
	public static final String WELCOME_PAGE_CHECKBOX_STATUS_BACKUP = "welcome_page_checkbox_status_backup";
	public static final String CHAOS_UUID = "chaos_uuid";
	public static final String SUPPORT_MULTIPLE_UNION_CARD_SWITCH = "support_multiple_union_card_switch";

	/**
	 * This is the only member that is an int rather than a key string; it is marked deprecated,
	 * and the class gives no meaning for its number.
	 */
	@Deprecated
	public static final int LEGACY_VERSION_CODE = 8;
	public static final String VERSION_NAME = "version_name";
	public static final String IS_MEMBERSHIP_CARD_EXIST_GIFT_CARD = "is_membership_card_exist_gift_card";

	public static final String LAST_CHECK_UPGRADE_TIME = "last_check_upgrade_time";
	public static final String LAST_NOTIFY_UPGRADE_TIME = "last_notify_upgrade_time";
	public static final String IS_NEW_UPGRADE_INFO = "is_new_upgrade_info";
	public static final String LAST_AGREEMENT_VERSION = "last_agreement_version";
	public static final String IS_ACCEPT_AGREEMENT_FOR_PAY = "is_accept_agreement_for_pay";
	public static final String IS_ACCEPT_PAY_AGREEMENT = "is_accept_pay_agreement";
	public static final String IS_ACCEPT_AGREEMENT_NOTIFY = "is_accept_agreement_notify";
	public static final String AGREEMENT_VERSION = "agreement_version";
	public static final String AGREEMENT_COUNTRY_CODE = "agreement_country_code";
	public static final String IS_SIGN_AGREEMENT = "is_sign_agreement";
	public static final String LAST_PAY_CHANNEL = "last_pay_channel";
	public static final String LAST_PAY_BINDID = "last_pay_bindid";
	public static final String IS_SHOW_SHIFT_CA_CHANNEL_DIALOG = "is_show_shift_ca_channel_dialog";
	public static final String NEW_REFUND_ORDER = "new_refund_order";

	public static final String PRINT_FINGER_VERIFY_ONE_CARD_ENABLE = "print_finger_verify_one_card_enable";
	public static final String AI_IS_INSTALL_MIE_LIETE_APK = "ai_is_install_mie_liete_apk";

	public static final String PRINT_FINGER_VERIFY_CAR_ENABLE = "print_finger_verify_car_enable";
	public static final String FINGER_PRINT_VERIFY_ACCESS_CARD_ENABLE = "finger_print_verify_access_card_enable";
	public static final String REPORT_PHONE_IS_ROOT = "report_phone_is_root";
	public static final String REQUESTED_PERMISSION_FOR_SCREENSHOT = "requested_permission_for_screenshot";
	public static final String SHIFT_TIME = "shift_time";
	
	/**
	 * The names and values in this group keep the GESTRUE spelling, and GETSTRUE in the fourth
	 * entry; a lookup matches only the exact string, so keep the values as written.
	 */
	public static final String GESTRUE_WRONG_COUNT = "gestrue_wrong_count";
	public static final String GESTRUE_ECRYPT_STR = "gestrue_ecrypt_str";
	public static final String GESTRUE_ECRYPT_STR_SHA1 = "gestrue_ecrypt_str_sha1";
	public static final String GETSTRUE_PASSWORD_PATH_ENABLE = "getstrue_password_path_enable";
	public static final String GESTRUE_PASSWORD_ENABLE = "gestrue_password_enable";
	public static final String IS_ON_OOBE_OR_CLONE = "is_on_oobe_or_clone";
	public static final String IS_SRV_COUNTRY_CHANGE_REBOOT = "is_srv_country_change_reboot";

	public static final String KEY_QUERY_RF_TIME_FROM_SERVER = "key_query_rf_time_from_server";
	public static final String KEY_ACCESS_ROM_RFCONFIG = "key_access_rom_rfconfig";
	public static final String KEY_CUSTOM_IMMERSIVE = "key_custom_immersive";
	public static final String KEY_AES_VERSION = "key_aes_version";
	public static final String KEY_PERMISSIONS_CONSTRAINT_START_TIME = "key_permissions_constraint_start_time";
	public static final String SHOULD_SHOW_REQUEST_PERMISSION = "should_show_request_permission";
	public static final String SHOULD_SHOW_AREA_GPS_PERMISSION = "should_show_area_gps_permission";
	public static final String SHOULD_SHOW_GPS_PERMISSION = "should_show_gps_permission";

	public static final String CARDBIN_VERSION_NAME = "cardbin_version_name";
	/**
	 * Unlike the descriptive values around it, this value is only the short text that ends the
	 * constant's name.
	 */
	public static final String CODE_5C3AD4 = "5c3ad4";
	public static final String PAY_NO_PASS_CHECK_DEFAULT = "pay_no_pass_check_default";
	public static final String TRAFFIC_CARD_HOME_CURRENT_CARD = "traffic_card_home_current_card";
	public static final String TOURIST_TRAFFIC_LOGIN = "tourist_traffic_login";

	public static final String APP_DETAIL_ID = "app_detail_id";
	public static final String EID_CLEAN_OPEN_SUCCESS = "eid_clean_open_success";
	public static final String REMOVE_NOT_ACTIVE_EID = "remove_not_active_eid";
	public static final String IS_REQUESTED_BY_PHONE_MANAGER = "is_requested_by_phone_manager";

	public static final String KEY_REQUEST_LOCATION_PERMISSION_TIME_BY_TRANSPORTATION = "key_request_location_permission_time_by_transportation";

	// playbook
	public static final String KEY_PLAYBOOK_SP = "key_playbook_sp";
	/**
	 * This key and the one above are the first of many pairs built from a _SP key and a matching
	 * _CACHE_TIME_SP key. Some features add a third _JSON_SP key. Only the shared prefix ties each
	 * group together.
	 */
	public static final String KEY_PLAYBOOK_CACHE_TIME_SP = "key_playbook_cache_time_sp";

	public static final String NO_MORE_NOTICE_CARD_PRIVACY = "no_more_notice_card_privacy";
	public static final String HAS_AGREE_PHONE_BILL_PRIVACY = "has_agree_phone_bill_privacy";

	public static final String WALLET_HOME_DMP_SERVICE_CARD_ID = "wallet_home_dmp_service_card_id";
	// license flag
	public static final String LICENSE_FLAG_TIME = "LicenseFlagTime";
	/**
	 * The value on the line above is written in mixed case (LicenseFlagTime), so it does not
	 * follow the lower-case pattern.
	 */
	public static final String IS_LOOK_HELP_INFO = "is_look_help_info";
	public static final String IS_PROMPT_SET_GESTRUE_PASSWORD = "is_prompt_set_gestrue_password";
	public static final String COUPON_MAIN_SWITCH = "coupon_main_switch";
	public static final String HW_WALLET_UUID = "hw_wallet_uuid";
	public static final String PAY_ST = "pay_st";
	public static final String BALANCE = "balance";
	public static final String ECASH = "ecash";
	/**
	 * These values are camelCase, not the lower-case-with-underscores form of their names, and the
	 * exact casing must be kept for lookups to match.
	 */
	public static final String HCOIN_PURCHASED = "hCoinPurchased";
	public static final String PERSONAL_RECOMMENDATION_SWITCH = "personalRecommendationSwitch";
	public static final String PERSONAL_RECOMMENDATION_SWITCH_BACKUP = "personalRecommendationSwitchBackup";
	public static final String DIC_VER = "dicVer";

	// no pass limit
	public static final String NO_PASS_LIMIT = "no_pass_limit";
	public static final String IF_NOPASS = "if_nopass";

	public static final String WALLET_BUSINESS_ACTIVITY_TIME = "wallet_business_activity_time";
	public static final String SUPPORT_BUSINESS_QUERY_END_TIME = "support_business_query_end_time";

	// auto recharge
	public static final String AUTO_RECHARGE = "auto_recharge";
	public static final String AUTO_RECHARGE_MIN_BALANCE = "auto_recharge_min_balance";

	public static final String LAST_AGREEMENT_SIGN_TIME = "last_agreement_sign_time";
	public static final String LAST_AGREEMENT_VERSION_TIME = "last_agreement_version_time";

	/**
	 * A _SP / _CACHE_TIME_SP pair with the same shape as the playbook pair.
	 */
	public static final String DOORKEY_FIND_VIDEO_RECOMMEND_SP = "doorkey_find_video_recommend_sp";
	public static final String DOORKEY_FIND_VIDEO_RECOMMEND_CACHE_TIME_SP = "doorkey_find_video_recommend_cache_time_sp";
	public static final String PETAL_NUM = "petalNum";
	public static final String EXPIRE_TIME = "expireTime";
	public static final String FINGER_REMAIN_ERROR_TIME = "finger_remain_error_time";

	/**
	 * A three-key group: _SP, _JSON_SP and _CACHE_TIME_SP under one prefix.
	 */
	public static final String SURROUNDING_DISCOUNTS_SP = "surrounding_discounts_sp";
	public static final String SURROUNDING_DISCOUNTS_JSON_SP = "surrounding_discounts_json_sp";
	public static final String SURROUNDING_DISCOUNTS_CACHE_TIME_SP = "surrounding_discounts_cache_time_sp";

	public static final String GIFTS = "gifts";

	public static final String CHECK_IN_SLOGAN = "check_in_slogan";
	public static final String CONFIG_FENCES = "config_fences";

	// banner
	public static final String TOP_BANNER_SP = "top_banner_sp";
	/**
	 * TOP_BANNER follows the same three-key _SP, _JSON_SP and _CACHE_TIME_SP layout as the group
	 * above.
	 */
	public static final String TOP_BANNER_JSON_SP = "top_banner_json_sp";
	public static final String TOP_BANNER_CACHE_TIME_SP = "top_banner_cache_time_sp";
	// banner
	public static final String LIFE_SERVICE_BANNER_SP = "life_service_banner_sp";
	/**
	 * The two banner features here are listed with their content keys first and their cache-time
	 * keys after.
	 */
	public static final String COUPON_SERVICE_BANNER_SP = "coupon_service_banner_sp";
	public static final String LIFE_SERVICE_BANNER_CACHE_TIME_SP = "life_service_banner_cache_time_sp";
	public static final String COUPON_SERVICE_BANNER_CACHE_TIME_SP = "coupon_service_banner_cache_time_sp";
	// beacon
	public static final String BEACON_SWITCH_SP_KEY = "beacon_switch_sp_key";
	public static final String BEACON_SWITCH_BACKUP_SP_KEY = "beacon_switch_backup_sp_key";

	/**
	 * The INFORMMATION spelling is kept in both name and value, and the value must stay exactly as
	 * it is to match stored entries.
	 */
	public static final String INFORMMATION_SERVICE_CARD_SP = "informmation_service_card_sp";
	public static final String INFORMMATION_SERVICE_CARD_CACHE_TIME_SP = "informmation_service_card_cache_time_sp";

	public static final String INFORMATION_OVERSEA_CACHE_SP = "information_oversea_cache_sp";
	public static final String INFORMATION_OVERSEA_CACHE_TIME_SP = "information_oversea_cache_time_sp";

	// loan
	public static final String GET_LOAN_BANNER_SP = "get_loan_banner_sp";
	/**
	 * Another three-key group: _SP, _JSON_SP and _CACHE_TIME_SP under one prefix.
	 */
	public static final String GET_LOAN_BANNER_JSON_SP = "get_loan_banner_json_sp";
	public static final String GET_LOAN_BANNER_CACHE_TIME_SP = "get_loan_banner_cache_time_sp";
	// change city
	public static final String GET_LOCATION_CITY = "get_location_city";
	public static final String GET_LOCATION_CITY_CODE = "get_location_city_code";

	/**
	 * Both values keep upper-case letters and differ in case from their constant names.
	 */
	public static final String HUAWEIPAY_OTHER_DEVICE_CARD_GUIDE_TIPS_SHOW_AGAIN = "HuaweiPay_Other_Device_Card_Guide_Tips_Show_Again";
	public static final String HUAWEIPAY_OTHER_DEVICE_CARD_GUIDE_DIALOG_TIPS_SHOW_AGAIN = "HuaweiPay_Other_Device_Card_Guide_Dialog_Tips_Show_Again";

	public static final String KEY_STORY_BANNER_SP = "key_story_banner_sp";
	public static final String KEY_STORY_BANNER_CACHE_TIME_SP = "key_story_banner_cache_time_sp";
	public static final String KEY_STORY_SP = "key_story_sp";
	public static final String KEY_STORY_CACHE_TIME_SP = "key_story_cache_time_sp";
	public static final String FIRST_TIME_SP = "first_time_sp";

	public static final String IS_SUPPORT_NFC_AREA_HINT_SP = "is_support_nfc_area_hint_sp";

	public static final String SMART_CARD_SP = "smart_card_sp";
	public static final String SMART_CARD_CACHE_TIME_SP = "smart_card_cache_time_sp";

	public static final String REFUEL_NOTIFICATION_TIME_SP = "refuel_notification_time_sp";
	/**
	 * The home-page groups use three keys each: content, cache time and JSON, in that order.
	 */
	public static final String HOME_PAGE_CARD_AREA_NEW_SP = "home_page_card_area_new_sp";
	public static final String HOME_PAGE_CARD_AREA_NEW_CACHE_TIME_SP = "home_page_card_area_new_cache_time_sp";
	public static final String HOME_PAGE_CARD_AREA_NEW_JSON_SP = "home_page_card_area_new_json_sp";

	public static final String HOME_PAGE_MY_SERVICE_SP = "home_page_my_service_sp";
	public static final String HOME_PAGE_MY_SERVICE_CACHE_TIME_SP = "home_page_my_service_cache_time_sp";
	public static final String HOME_PAGE_MY_SERVICE_JSON_SP = "home_page_my_service_json_sp";

	public static final String OPEN_CARD_ENTRANCE_SP = "open_card_entrance_sp";
	public static final String OPEN_CARD_ENTRANCE_CACHE_TIME_SP = "open_card_entrance_cache_time_sp";

	public static final String TRAFFIC_CARD_COVER_SP = "traffic_card_cover_sp";
	public static final String TRAFFIC_CARD_COVER_CACHE_TIME_SP = "traffic_card_cover_cache_time_sp";

	public static final String TRAFFIC_CARD_MAIN_BANNER_SP = "traffic_card_main_banner_sp";
	public static final String TRAFFIC_CARD_MAIN_BANNER_CACHE_TIME_SP = "traffic_card_main_banner_cache_time_sp";

	public static final String HUAWEI_WALLET_NOTICE_VERSION = "huawei_wallet_notice_version";

	/**
	 * Values in this group mix upper and lower case, unlike their constant names.
	 */
	public static final String BUSCARD_HOLDER_NAME = "BusCard_Holder_Name";
	public static final String BUSCARD_SMARTASSISTENT_SUBSCRIPTION = "BusCard_SmartAssistent_Subscription";
	public static final String BUSCARD_SMARTASSISTENT_SUBSCRIPTION_TIME = "BusCard_SmartAssistent_Subscription_Time";

	public static final String IS_QUERY_USER_CONFIG_BY_POI = "is_query_user_config_by_poi";
	public static final String KEY_CAN_SET_POI_SWITCH_STATUS = "key_can_set_poi_switch_status";
	public static final String SP_KEY_APPROACH_SWITCH = "sp_key_approach_switch";
	public static final String SP_KEY_LOCATION_AUTH_SWITCH = "sp_key_location_auth_switch";
	public static final String SP_KEY_SERVICE_SWITCH = "sp_key_service_switch";
	public static final String SP_KEY_TRANS_REPAYMENT_SWITCH = "sp_key_trans_repayment_switch";

	public static final String REMAINDER_NOT_SHOW_WP_TIPS = "remainder_not_show_wp_tips";

	public static final String STORY_CARD_SP = "story_card_sp";
	public static final String STORY_CARD_CACHE_TIME_SP = "story_card_cache_time_sp";

	// installed app report
	public static final String IS_INSTALL_ACTIVE_REPORT = "is_install_active_report";

	// switch of recommending POI
	public static final String POI_RECOMMEND_ENABLE = "poi_recommend_enable";

	public static final String ID_CARD_PIC_PATH_KEY = "id_card_pic_path_key";

	public static final String ENTRUST_RECHARGE_NEW = "entrust_recharge_new";
	public static final String ENTRUST_MERC_ORDERNO = "entrust_merc_orderno";

	// Account
	public static final String ACCOUNT_SERVICECOUNTRY_ISCHINESE = "account_servicecountry_ischinese";
	public static final String ACCOUNT_ICON = "account_icon";
	public static final String ACCOUNT_NAME = "account_name";
	public static final String NICK_NAME = "nick_name";

	// change city dialog
	public static final String ASK_CHANGE_CITY_DIALOG = "ask_change_city_dialog";
	public static final String HUAWEIPAY_USERID = "huaweipay_userid";
	public static final String HUAWEIPAY_ACCOUNT = "huaweipay_account";

	//swipe recharge
	public static final String SWIPE_RECHARGE_ID = "swipe_recharge_id";
	public static final String KEY_IS_RE_LOGIN_JIEBEI = "key_is_re_login_jiebei";

	public static final String IS_FINISH_EID_DETAIL = "is_finish_eid_detail";
	public static final String KEY_IS_OPENING_EID_APPEND = "key_is_opening_eid_append";
	public static final String KEY_EID_APPEND_TOTAL_REMIND_TIMES = "key_eid_append_total_remind_times";
	public static final String KEY_EID_APPEND_RECENT_REMIND_TIME = "key_eid_append_recent_remind_time";
	public static final String KEY_EID_APPEND_OPEN_INTELLIGENT_BEFORE = "key_eid_append_open_intelligent_before";
	public static final String KEY_EID_APPEND_NEVER_REMIND = "key_eid_append_never_remind";

	// check device parameters
	public static final String KEY_CHECK_DEVICE_PARAMETER = "key_check_device_parameter";

    /**
     * This pair uses the same _SP / _CACHE_TIME_SP shape as the feature groups above.
     */
    public static final String BANK_NEWS_SERVICE_CARD_SP = "bank_news_service_card_sp";
    public static final String BANK_NEWS_SERVICE_CARD_CACHE_TIME_SP = "bank_news_service_card_cache_time_sp";

	public static final String FIRST_OPEN_AI_UP = "first_open_ai_up";
	public static final String AI_CHOOSE_CARD_SETTING_ENABLE = "ai_choose_card_setting_enable";
	public static final String CREDITCARDBIN_DOWNLOAD = "creditcardbin_download";
	public static final String QUERY_CREDITCARDBIN_TIME = "query_creditcardbin_time";

	//ac config
	public static final String AC_SHOW_RED_POINT_SP = "ac_show_red_point_sp";
	public static final String AC_SUPPORT_SHOW_RED_POINT_SP = "ac_support_show_red_point_sp";

    public static final String HAS_NEW_CARDFACE = "has_new_cardface";
	public static final String CARD_FACE_ALL_SWITCH = "card_face_all_switch";

	public static final String DOUBLE_CLICK_POWER_BTN = "double_click_power_btn";

	public static final String BANNER_APP_DOWNLOAD_SUBSCRIBE = "banner_app_download_subscribe";
	public static final String BANNER_APP_DOWNLOAD_TIME_SP = "banner_app_download_time_sp";

	public static final String IS_SHIELD_CARD_BY_ROM_AND_VERSION = "is_shield_card_by_rom_and_version";

    public static final String HCOIN_CENTER_BANK_CARD_RECHARGE_REMIND_FIRST = "hcoin_center_bank_card_recharge_remind_first";
    public static final String HCOIN_CENTER_BANK_CARD_RECHARGE_NO_REMIND = "hcoin_center_bank_card_recharge_no_remind";
    public static final String KEY_RECORD_PHONE_LOST = "key_record_phone_lost";

	public static final String SYSTEM_INFO = "system_info";

	public static final String KEY_HAS_EPIDEMIC_PREVENTION_CARD_SP = "key_has_epidemic_prevention_card_sp";
}
