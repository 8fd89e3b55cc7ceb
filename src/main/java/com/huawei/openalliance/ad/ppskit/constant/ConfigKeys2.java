/*
 * String keys grouped under configuration names, held as interface constants and so implicitly
 * public, static and final. The values follow no single style: most are the constant name in
 * snake_case, some equal the constant name in camelCase, and a few mix both or end in an
 * underscore. Because each is a compile-time constant, Java copies the value into every class that
 * reads it, so a change here takes effect there only after recompiling. Changing a value also
 * changes every lookup built on it.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ConfigKeys2 {

    /**
     * The value is camelCase and equal to its constant name, while most neighbours are snake_case,
     * so do not infer a value from its constant name.
     */
    String insreCacheAdEnable = "insreCacheAdEnable";

    String appAdLimitKey = "app_ad_limit_key";

    String lastReportInsappTime = "last_report_insapp_time";

    String lastPreloadNativeTime = "last_preload_native_time";

    String lastPreloadInterstitialTime = "last_preload_interstitial_time";

    String lastPreloadPlacementTime = "last_preload_placement_time";

    String lastReqOaidTime = "last_req_oaid_time";

    String lastRiskToken = "last_risk_token";

    String configMap = "config_map";

    String exsplashAdStatus = "exsplash_ad_status";

    String exsplashUserinfoVer = "exsplash_userinfo_ver";

    String testCountryCode = "test_country_code";

    String backResponseType = "back_response_type";

    String backPressInterval = "back_press_interval";

    String appList = "app_list";

    /**
     * These three gzip values are separate keys; none is built from another.
     */
    String supportGzip = "support_gzip";

    String supportSdkServerGzip = "support_sdk_server_gzip";

    String supportExsplashGzip = "support_exsplash_gzip";

    String locationExpireTime = "location_expire_time";

    String locationRefreshIntervalTime = "location_refresh_interval_time";

    String locationCollectedSwitch = "location_collected_switch";

    String consentResultStatus = "consent_result_status";

    String consentUnderAgeKey = "consent_under_age_key";

    String consentedDsp = "consented_dsp";

    String consentNeedConsent = "consent_need_consent";

    String deviceConnectListLastTime = "device_connect_list_last_time";

    String serverStore = "server_store";

    /**
     * This value ends in an underscore. It is a distinct key from exsplashUserinfoEnable on the
     * next entry, which has the same text without the underscore.
     */
    String exsplashUserinfoEnablePrefix = "exsplash_userinfo_enable_";

    String exsplashUserinfoEnable = "exsplash_userinfo_enable";

    String exsplashLastConfig = "exsplash_last_config";

    String needNotifyKitWhenRequest = "need_notify_kit_when_request";

    String allowMobileTraffic = "allow_mobile_traffic";

    String rD = "r_d";

    String schemeInfo = "scheme_info";

    String exSplashDelay = "ex_splash_delay";

    String exsplashSourceBlock = "exsplash_source_block";

    String exsplashSourceAllow = "exsplash_source_allow";

    String sloganTimeNoAd = "slogan_time_no_ad";

    String exsplashMaxTime = "exsplash_max_time";

    String enableLinkedVideo = "enable_linked_video";

    String exsplashLinkVideoTime = "exsplash_link_video_time";

    String exsplashConfigInterval = "exsplash_config_interval";

    String tcfConsent = "tcf_consent";

    String lockedOrientation = "locked_orientation";

    String lastOrientation = "last_orientation";

    String trustAppList = "trust_app_list";

    String oaidReportOnNpa = "oaid_report_on_npa";

    String shieldOtherSplashFashion = "shield_other_splash_fashion";

    /**
     * The values of these three camelCase constants equal their names, unlike the snake_case keys
     * around them.
     */
    String splashInteractCloseEffectiveTime = "splashInteractCloseEffectiveTime";

    String splashFeedbackBtnText = "splashFeedbackBtnText";

    String supImageFormat = "supImageFormat";

    String lastOpWkRfTime = "last_op_wk_rf_time";

    String lastOpRfTime = "last_op_rf_time";

    String rewardGainTimePercent = "reward_gain_time_percent";

    String rewardCloseBtnPercent = "reward_close_btn_percent";


    /**
     * The four ite constants share the ite_ad_ value prefix and differ only in the last segment.
     */
    String iteAdCloseTm = "ite_ad_close_tm";

    String iteAdFs = "ite_ad_fs";

    String iteAdExp = "ite_ad_exp";

    String iteAdCa = "ite_ad_ca";

    String supportVideoCodec = "supportVideoCodec";

    String configRefreshLastTime = "config_refresh_last_time";

    String configRefreshInterval = "config_refresh_interval";

    String adNoWifiRemindTime = "ad_no_wifi_remind_time";

    String adNoWifiBlockTime = "ad_no_wifi_block_time";

    String landpageAppPrompt = "landpage_app_prompt";

    String preloadSplashReqTimeInterval = "preload_splash_req_time_interval";

    String splashAppDayImpfc = "splash_app_day_impfc";

    String defBroswerPkgList = "def_broswer_pkg_list";

    String sloganShowTime = "slogan_show_time";

    String cacheSloganShowTimeDef = "cache_slogan_show_time_def";

    String sloganRealMinShowTime = "slogan_real_min_show_time";

    String splashShowMode = "splash_show_mode";

    String exsplashShowMode = "exsplash_show_mode";

    String splashShowTime = "splash_show_time";

    String splashSkipArea = "splash_skip_area";

    String exsplashSlotId = "exsplash_slot_id";

    String exsplashAppSlogan = "exsplash_app_slogan";

    String horizExsplashAppSlogan = "horiz_exsplash_app_slogan";

    String exsplashWithoutUserinfo = "exsplash_without_userinfo";

    String ppsStore = "pps_store";

    /**
     * The value has a trailing underscore and a capital M inside. String.equals is case-sensitive,
     * so the casing must be kept exactly.
     */
    String lastCallMethodPrefix = "last_callMethod_";

    String fcSwitch = "fc_switch";

    String fcCounts = "fc_counts";

    String lastAdReq = "lastAdReq";

    String enableUserInfo = "enable_user_info";

    String queryInsapp = "query_insapp";

    String uninstalledAppCache = "uninstalled_app_cache";

    String infoControl = "info_control";

    String lastReqHonorOaidTime = "last_req_honor_oaid_time";

    /**
     * From partnerRule through engineInterval, each value is camelCase and equal to its constant
     * name.
     */
    String partnerRule = "partnerRule";

    String partnerList = "partnerList";

    String engineUpdate = "engineUpdate";

    String engine2KitUpdate = "engine2KitUpdate";

    String engineInterval = "engineInterval";

    String updateUiengineLastCheckTime = "update_uiengine_last_check_time";

    /**
     * From adid through odid, each value again equals its constant name.
     */
    String adid = "adid";

    String lastSyncOdidTime = "lastSyncOdidTime";

    String riskT = "riskT";

    String odid = "odid";

    String splashCacheNum = "splash_cache_num";

    String validitySplashEvent = "validity_splash_event";

    String validityClickSkip = "validity_click_skip";

    String validityNativeEvent = "validity_native_event";

    String showLandingPageMenu = "show_landing_page_menu";

    String globalSwitch = "global_switch";

    String gifSizeUpperLimit = "gif_size_upper_limit";

    String imgSizeUpperLimit = "img_size_upper_limit";

    String reduceDisturbRule = "reduce_disturb_rule";

    String noShowAdTime = "no_show_ad_time";

    String todayDate = "today_date";

    String todayShowTimes = "today_show_times";

    String splashShowTimeInterval = "splash_show_time_interval";

    /**
     * The value is camelCase, while its neighbours are snake_case.
     */
    String remindAgain = "remindAgain";

    /**
     * The value mixes capitals into snake_case ("GrpId", "Time"). Java string keys are
     * case-sensitive, so keep the capitals as written.
     */
    String lastQryGrpIdTime = "last_qry_GrpId_Time";

    String hasInstallPermission = "has_install_permission";

    String autoOpenForbidden = "auto_open_forbidden";

    String activateNotifyStyle = "activate_notify_style";

    String fullScreenNotify = "full_screen_notify";

    String serverConsentTime = "server_consent_time";

    String serverConsentStatus = "server_consent_status";

    String consentSyncTime = "consent_sync_time";

    /**
     * sha256 and exsplash_sha256 are separate keys; the second adds the exsplash_ prefix.
     */
    String sha256 = "sha256";

    String exsplashSha256 = "exsplash_sha256";

}
