/*
 * Gathers String key names for cached and stored configuration values, such as splash-cache
 * limits, TV ad settings, kit refresh times and install reports. Each constant's value is the
 * literal lookup string, so two constants with equal values address one entry, and changing a
 * value points callers at a different entry. Values use snake_case, camelCase and one all-caps
 * form, and each is matched exactly as written.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 缓存配置键名常量接口
 */
public interface CacheConfigKeys {

    /**
     * The exsplash_cache keys declared here and further down share one prefix but are not
     * contiguous, so search by the value prefix to find all of them.
     */
    String EXSPLASH_CACHE_MODE = "exsplash_cache_mode";
    String TV_ALLOW_AD_SKIP_TIME = "tv_allow_ad_skip_time";
    String TV_CACHE_AD_ONE_DAY_TIMES = "tv_cache_ad_one_day_times";
    String TV_CACHE_AD_TRIGGER_TIMES = "tv_cache_ad_trigger_times";
    String TV_CACHE_AD_INTERVAL = "tv_cache_ad_interval";
    String TV_CACHE_AD_TRIGGER_LAST_TIME = "tv_cache_ad_trigger_last_time";
    String TV_CACHE_AD_DATE = "tv_cache_ad_date";
    /**
     * Scene and play-mode keys for TV ads; the brand list, launcher package and tv_filed_infos
     * keys follow in the same tv_ group.
     */
    String TV_AD_OPEN_SHOW_SCENE = "tv_ad_open_show_scene";
    String TV_AD_SHOW_PLAY_MODE = "tv_ad_show_play_mode";
    String WIS_SCREEN_PKG_NAME = "wis_screen_pkg_name";
    String WIS_SCREEN_SLOT_ID = "wis_screen_slot_id";
    String TV_AD_SHOW_BRAND_LIST = "tv_ad_show_brand_list";
    String TV_LAUNCHER_PACKAGE = "tv_launcher_package";
    String TV_FILED_INFOS = "tv_filed_infos";
    String CONSENT_SYNC_INTVL = "consent_sync_intvl";
    String SUPPORT_SDK_SERVER_GZIP = "support_sdk_server_gzip";
    String OAID_DISABLE_COLLECTION_CHANGES = "oaid_disable_collection_changes";
    String EXSPLASH_LAST_PRELOAD = "exsplash_last_preload";
    String EXSPLASH_DELETE_MODE = "exsplash_delete_mode";
    String EXSPLASH_POLYMER_SUPPORT = "exsplash_polymer_support";
    String EXSPLASH_CACHE_MAX_SIZE = "exsplash_cache_max_size";
    String EXSPLASH_CACHE_MAX_NUM = "exsplash_cache_max_num";
    String EXSPLASH_CACHE_AMOUNT = "exsplash_cache_amount";
    String EXSPLASH_CACHE_INTERVAL = "exsplash_cache_interval";
    String EXSPLASH_CACHE_LAST_TIME = "exsplash_cache_last_time";
    String EXSPLASH_CACHE_TIMES = "exsplash_cache_times";
    /**
     * The next three values switch to camelCase with no underscore, unlike the snake_case keys
     * around them.
     */
    String PRELOAD_MODE = "preloadMode";
    String PRELOAD_SCHEDULE = "preloadSchedule";
    String PRELOAD_RANDOM = "preloadRandom";
    String KIT_CONFIG_REFRESH_INTERVAL = "kit_config_refresh_interval";
    String KIT_CONFIG_REFRESH_LAST_TIME = "kit_config_refresh_last_time";
    String APP_USAGE_COLLECT = "app_usage_collect";
    /**
     * The line break is only for length; the value is one plain string literal.
     */
    String LAST_GENERATE_OAID_KEY_PAIR_TIME =
            "last_generate_oaid_key_pair_time";
    String EXSPLASH_SYSTEM_SLOGAN = "exsplash_system_slogan";
    String EXSPLASH_HORIZ_SYSTEM_SLOGAN = "exsplash_horiz_system_slogan";
    String KIT_DAILY_ACTIVE_LAST_RPT_TIME = "kit_daily_active_last_rpt_time";
    String APP_USAGE_REPORT = "app_usage_report";
    String APP_INSTALL_REPORT = "app_install_report";
    String APP_USAGE_VALID_TIME = "app_usage_valid_time";
    String KIT_CONFIG_MAP = "kit_config_map";
    String SERVICE_ENABLE_APP_LIST = "service_enable_app_list";
    String KIT_OIAD_EVENT_REPORT_INTERVAL = "kit_oiad_event_report_interval";
    String KIT_MAX_VER_INSTALL_VIA_AIDL = "kit_max_ver_install_via_aidl";
    String DISK_CACHE_SIZE = "disk_cache_size";
    String KIT_MAX_THIRD_VER_INSTALL_VIA_AIDL =
            "kit_max_third_ver_install_via_aidl";
    String KIT_OAID_MODE = "kit_oaid_mode";
    String KIT_INSTALL_REFERRER_CACHE_DAYS =
            "kit_install_referrer_cache_days";
    String KIT_INSTALL_REFERRER_WHITE_LIST =
            "kit_install_referrer_white_list";
    String KIT_INSTALL_REPORT_BLOCK_LIST = "kit_install_report_block_list";
    String KIT_UUID_WHITE_LIST = "kit_uuid_white_list";
    String KIT_ENABLE_REPORT = "kit_enable_report";
    String KIT_ANALYSIS_ENABLE = "kit_analysis_enable";
    String EXSPLASH_CACHE_DATE = "exsplash_cache_date";
    String EXSPLASH_CACHE_APP_NUM = "exsplash_cache_app_num";
    String EXSPLASH_CURRENT_PACKAGE = "exsplash_current_package";
    String EXSPLASH_DISCRETE_RANGE = "exsplash_discrete_range";
    String KIT_EXSPLASH_ENABLE = "kit_exsplash_enable";
    String ORIGIN_HMS_VERSION_CODE = "origin_hms_version_code";
    String LAST_CLEAN_DISK_TIME = "last_clean_disk_time";
    String LAST_DETECT_SYS_INTEGRITY_TIME = "last_detect_sys_integrity_time";
    String EXSPLASH_PRELOAD_INTERVAL = "exsplash_preload_interval";
    /**
     * This value is upper case and equals the constant name, unlike its lower-case neighbours, so
     * lookups must keep that case.
     */
    String LAST_USER_DETECT_INITIALIZATION_TIME =
            "LAST_USER_DETECT_INITIALIZATION_TIME";
    String BI_REPORT_FOR_OAID = "bi_report_for_oaid";
    String DISKCACHE_VALID_TIME = "diskcache_valid_time";
    String CURRENT_USER_ID = "current_user_id";
    String IS_CHILD_ACCOUNT = "is_child_account";
    /**
     * Holds the same string as VideoTrackKeys.SHA256_KEY, so wherever both are used as keys in one
     * store they reach the same entry.
     */
    String SHA256_KEY_ALT = "sha256";
    String LKL_KEY = "lkl";
    String RT_DEV_CNT_LAST_TIME = "rtDevCntLastTime";
    String USER_DETECT_HISTORY = "user_detect_history";
    String LAST_INS_APP_INTVL = "last_ins_app_intvl";
    String LAST_INS_APPS_TASK_TIME = "last_insappstask_time";
    String LAST_CNT_PROVIDER_TIME = "last_cnt_provider_time";
    String PRIVACY_VERSION = "privacy_version";
    String ANALYSIS_SWITCH = "analysisSwitch";
    String ACCOUNT_INFO_LAST_QUERY_TIME = "account_info_last_query_time";
    String SYSTEM_INSTALL_APP = "systemInstallApp";
    /**
     * The literal is spelled differently from the constant name; the literal is what gets matched,
     * so it must stay as written.
     */
    String LAST_SWITCH_TIME = "lastStwichTime";
    String MARKET_INSTALL_TIME = "marketInstallTime";
    String THIRD_INSTALL_APP = "thirdInstallApp";
    String MARKET_INSTALL_APP = "marketInstallApp";
    /**
     * These four keys differ only in their trailing digit, 1 to 4.
     */
    String DR1_KEY = "dr1";
    String DR2_KEY = "dr2";
    String DR3_KEY = "dr3";
    String DR4_KEY = "dr4";
    /**
     * From here on, every remaining value is camelCase.
     */
    String APP_TRACK_TV_WHITE_PKGS = "appTrackTvWhitePkgs";
    String OAID_WK_INTVL = "oaidWkIntvl";
    /**
     * The value spells interval as Intrvl, while the key above uses Intvl; each literal must be
     * used as it stands.
     */
    String OAID_RFH_INTRVL = "oaidRfhIntrvl";
    String EVENT_TYPE_BLACK_LIST = "eventTypeBlackList";
    String UNINSTALL_APP_INTVL = "uninstallAppIntvl";
    String LAST_BACK_FLOW_CA_TIME = "lastBackFlowCATime";
}
