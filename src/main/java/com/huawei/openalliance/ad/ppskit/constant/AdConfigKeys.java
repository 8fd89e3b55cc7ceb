package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 广告服务配置键名常量
 */
public interface AdConfigKeys {

    /**
     * wx HMS ID
     */
    String WX_HMS_ID_KEY = "wxHmsId";

    /**
     * 隐私中心路径
     */
    String PRIVACY_CENTER_PATH = "privacyCenterPath";

    /**
     * 显示时长
     */
    String SHOW_SPAN = "showSpan";

    /**
     * 隐藏时长
     */
    String HIDE_SPAN = "hideSpan";

    /**
     * 学习周期
     */
    String LEARN_PERIOD = "learnPeriod";

    /**
     * 活跃用户限制数
     */
    String ACTIVE_USR_LMT = "activeUsrLmt";

    /**
     * 相关系数A
     */
    String RELA_CO_A = "relaCoA";

    /**
     * 相关系数B
     */
    String RELA_CO_B = "relaCoB";

    /**
     * DS超时时间
     */
    String DS_TIMEOUT = "dsTimeout";

    /**
     * DS间隔时长
     */
    String DS_INTVL = "dsIntvl";

    /**
     * 开放安装列表
     */
    String OPEN_INS_LIST = "openInsList";

    /**
     * 豁免次数
     */
    String EXEMPTION_CNT = "exemptionCnt";

    /**
     * 同步数据允许列表
     */
    String SYNC_DATA_ALLOWLIST = "syncDataAllowlist";

    /**
     * 启用TV开屏广告的应用列表
     */
    String ENABLED_TV_SPLASH_AD_APPS = "enabledTvSplashAdApps";

    /**
     * 支持停止TV开屏广告的应用列表
     */
    String SUPPORT_STOP_TV_SPLASH_AD_APPS = "supportStopTvSplashAdApps";

    /**
     * 启用回流功能标志
     */
    String ENABLE_BACK_FLOW = "enableBackFlow";

    /**
     * 排名DS引擎版本
     */
    String RANK_DS_ENGINE_VER = "rankDsEngineVer";

    /**
     * 加入设备排名
     */
    String JOIN_DEVICE_RANK = "joinDeviceRank";

    /**
     * ADID共享列表
     */
    String ADID_SHARE_LIST = "adidShareList";

    /**
     * 推荐引擎允许列表
     */
    String REC_ENGINE_ALLOW_LIST = "recEngineAllowList";

    /**
     * ADID是否启用
     */
    String ADID_ENABLE = "adidEnable";

    /**
     * 三折叠手机型号列表
     */
    String TRIFOLD_PHONE_MODEL = "trifoldPhoneModel";

    /**
     * PL间隔
     */
    String PL_INTERVAL = "plInterval";

    /**
     * PL限制
     */
    String PL_LMT = "plLmt";

    /**
     * MV置信度阈值
     */
    String MV_CONFIDENCE_THRESHOLD = "mvConfidenceThreshold";

    /**
     * KIT配置随机化标志
     */
    String KIT_CONFIG_RANDOM = "kitConfigRandom";

    /**
     * MV上报周期
     */
    String MV_RPT_PERIOD = "mvRptPeriod";

    /**
     * 奖励最大数据
     */
    String REWARD_MAX_DATA = "rewardMaxData";

    /**
     * WIS开屏启用标志
     */
    String WIS_SPLASH_ENABLE = "wisSplashEnable";

    /**
     * WIS显示时间延迟
     */
    String WIS_DISPLAY_TIME_DELAY = "wisDisplayTimeDelay";

    /**
     * 最大数据库大小
     */
    String MAX_DB_SIZE = "maxDbSize";

    /**
     * 内容提供者间隔时长
     */
    String CNT_PROVIDER_INTVL = "cntProviderIntvl";

    /**
     * ADS Kit追踪配置
     */
    String ADS_KIT_TRACK = "adsKitTrack";

    /**
     * 收集POI数据标志
     */
    String CLCT_POI = "clctPoi";

    /**
     * 启用Brain功能标志
     */
    String ENABLE_BRAIN = "enableBrain";

    /**
     * 调度刷新间隔时长
     */
    String SCHE_REFRESH_INTVL = "scheRefreshIntvl";

    /**
     * 用户检测释放延迟时间
     */
    String USER_DETECT_RELEASE_DELAY_MILLS = "userDetectReleaseDelayMills";

    /**
     * EPT开关
     */
    String EPT_S = "eptS";

    /**
     * Brain样本有效性
     */
    String VALITY_OF_BRAIN_SAMPLE = "valityOfBrainSample";

    /**
     * 组ID白名单
     */
    String GROUP_ID_WHITE_LIST = "groupIdWhiteList";

    /**
     * WIS屏幕最大音量
     */
    String WIS_SCREEN_MAX_VOL = "wisScreenMaxVol";

    /**
     * 收集动态数据标志
     */
    String CLCT_DYNC_DATA = "clctDyncData";

    /**
     * 收集统计数据标志
     */
    String CLCT_STAT_DATA = "clctStatData";

    /**
     * 应用数据收集配置
     */
    String APP_DATA_CLCT = "appDataClct";

    /**
     * 收集WiFi数据标志
     */
    String CLCT_WIFI = "clctWifi";

    /**
     * 位置收集开关
     */
    String LOC_CLCT_SWITCH = "locClctSwitch";

    /**
     * TV最大声音百分比
     */
    String TV_MAX_SOUND_PERCENT = "tvMaxSoundPercent";

    /**
     * 缓存刷新间隔
     */
    String CACHE_REFRESH_INTVL = "cacheRefreshIntvl";
}
