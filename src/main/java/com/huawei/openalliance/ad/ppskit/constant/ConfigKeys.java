package com.huawei.openalliance.ad.ppskit.constant;

/**
 * sharedPreferences key
 *
 */
public interface ConfigKeys {

    /**
     * key prefix for interval configs
     */
    String INTV_PREFIX = "Intv_";

    /**
     * ipc flag
     */
    String IPC_FLAG = "ipcFlag";

    /**
     * switch to control the landing pages pop dialog
     */
    String LAND_PAGE_PER_DIALOG_SWITCH = "landPagePerDialogSwitch";

    /**
     * configured emulator file
     */
    String EMULATOR_FILE = "emulatorFile";

    /**
     * detail page preloading config
     */
    String PRELOAD_DETAIL = "preloadDetail";

    /**
     * controls the end masking showing or not
     */
    String SHOW_END_MASKING = "showEndMasking";

    /**
     * user can close dialog window or not
     */
    String ENABLE_CLOSE_DIALOG = "enableCloseDialog";

    /**
     * close dialog after pressing BACK key or not
     */
    String DIALOG_DISMISS_ON_BACK = "dialogDismissOnBack";

    /**
     * the clickable config of download confirm button
     */
    String DL_CONFIRM_CLICKABLE = "dlConfirmClickable";

    /**
     * control whether sdk use network kit or not
     */
    String USE_NETWORK_KIT = "useNetworkKit";

    /**
     * enable report end card click event or not
     */
    String RPT_END_CARD_CLICK = "rptEndCardClick";

    /**
     * video timeout
     */
    String VIDEO_TIMEOUT = "videoTimeout";

    /**
     * video playing with cache or not
     */
    String CACHE_ONLINE_STREAM = "cacheOnLineStream";

    /**
     * key: 设备联系人
     */
    String DEV_CNT_LIST_CLCT_SWITCH = "devCntListClctSwitch";

    /**
     * key: 设备通讯录
     */
    String CLCT_ADDRESS_SWITCH = "clctAddressSwitch";

    /**
     * key: 设备通讯间隔
     */
    String DEV_CNT_LIST_CLCT_INTVAL = "devCntListClctIntval";

    /**
     * key: 设备联系人数量上限
     */
    String DEV_CNT_LIST_MAX_SIZE = "devCntListMaxSize";

    /**
     * key: 设备wifi信息
     */
    String CLCT_WIFI = "clctWifi";

    /**
     * key: 设备动态数据
     */
    String CLCT_DYNC_DATA = "clctDyncData";

    /**
     * key: 设备静态数据
     */
    String CLCT_STAT_DATA = "clctStatData";

    /**
     * key: 媒体信息采集开关
     */
    String MEDIA_CLCT_SWITCH = "mediaClctSwitch";

    /**
     * key: 开屏交互配置
     */
    String SPLASH_INTERACT_CFG = "splashInteractCfg";

    /**
     * key: 点击提示文字
     */
    String CLICK_DESC = "clickDesc";

    /**
     * key: 点击扩展区域
     */
    String CLICK_EXTRA_AREA = "clickExtraArea";

    /**
     * key: 删除无效内容的延时
     */
    String DELETE_INVALID_CONTENTS_DELAY = "deleteInvalidContentsDelay";

    /**
     * key: otherId是否携带groupId
     */
    String RTP_OTHER_ID_WITH_GRP_ID = "rtpOtherIdWithGrpId";

    /**
     * key: ad请求时获取groupId的开关
     */
    String RPT_AD_REQ_GRP_ID = "rptAdReqGrpId";

    /**
     * 需要预加载h5的点击类型列表
     */
    String WEB_VIEW_PRELOAD_CLICK_ACTION_LIST = "webViewPreloadClickActionList";

    /**
     * 配置允许预加载h5的网络类型
     */
    String WEB_VIEW_PRELOAD_NETWORK = "webViewPreloadNetwork";

    /**
     * 全局可预加载webview最大数量
     */
    String WEB_VIEW_PRELOAD_MAX_NUM = "webViewPreloadMaxNum";

    /**
     * 获取风控token的超时时间
     */
    String RISK_TOKEN_TIMEOUT = "riskTokenTimeout";

    /**
     * 请求获取QAID间隔
     */
    String REQ_QAID_INTERVAL = "reqQaidInterval";

    /**
     * key: 广告位AR预加载间隔
     */
    String PRELOAD_PLACEMENT_AR_INTERVAL = "preloadPlacementArInterval";

    /**
     * key: AR预加载间隔
     */
    String PRELOAD_AR_INTERVAL = "preloadArInterval";

    /**
     * key: 已安装应用过滤开关
     */
    String INS_APPS_FILTER_SWITCH = "insAppsFilterSwitch";

    /**
     * key: 缓存刷新间隔
     */
    String CACHE_REFRESH_INTVL = "cacheRefreshIntvl";

    /**
     * key: 插屏广告缓存有效时长
     */
    String INSRE_CACHE_VALID_PERIOD = "insreCacheValidPeriod";

    /**
     * key: 重复上报控制开关
     */
    String RPT_REPEATED_EVT = "rptRepeatedEvt";

    /**
     * key: 应用列表采集间隔
     */
    String CLCT_SDK_APPLIST_INTVAL = "clctSdkApplistIntval";

    /**
     * 应用列表采集新开关
     */
    String CLCT_SDK_APPLIST_SWITCH_NEW = "clctSdkAppListSwitchNew";

    /**
     * 应用列表采集延时
     */
    String CLCT_SDK_APPLIST_DELAY = "clctSdkApplistDelay";

    /**
     * 调度任务刷新间隔
     */
    String SCHE_REFRESH_INTVL = "scheRefreshIntvl";

    /**
     * key: 全量应用列表采集间隔
     */
    String CLCT_SDK_ALL_APPLIST_INTVAL = "clctSdkAllApplistIntval";

    /**
     * key: logo img radius
     */
    String PRO_RADIUS = "proRadius";

    /**
     * key: logo text size
     */
    String PRO_TEXT_SIZE = "proTextSize";

    /**
     * key: logo img bottom margin
     */
    String PRO_BOT_MARGIN = "proBotMargin";

    /**
     * key: logo height
     */
    String PRO_HEIGHT = "proHeight";

    /**
     * key: LR单次请求最大广告数
     */
    String LR_MAX_ADS = "lrMaxAds";

    /**
     * key: 扭动加速度阈值
     */
    String TWIST_ACC = "twistAcc";

    /**
     * key: 扭动角度阈值
     */
    String TWIST_DEGREE = "twistDegree";

    /**
     * key: 扭动提示文案
     */
    String TWIST_DESC = "twistDesc";

    /**
     * key: 滑动提示文案
     */
    String SWIPE_DESC = "swipeDesc";

    /**
     * key: 滑动距离阈值
     */
    String SWIPE_DP = "swipeDp";

    /**
     * 需要添加flags的应用列表
     */
    String NEED_ADD_FLAGS_APPS = "needAddFlagsApps";

    /**
     * key: 包安装监听时长
     */
    String PKG_ADD_LIS_TM = "pkgAddLisTm";

    /**
     * key: 未安装应用查询间隔
     */
    String UNINSTALLED_APP_QUERY_INTERVAL = "uninstalledAppQueryInterval";

    /**
     * key: 快照查询间隔
     */
    String QRY_CA_SNP_INTVL = "qryCaSnpIntvl";

    /**
     * key: 快照有效时长
     */
    String CA_SNP_VALID_T = "caSnpValidT";

    /**
     * key: 广告物料过期时间
     */
    String AD_CACHE_TDMD = "adCacheTdmd";

    /**
     * key: 是否启用用户记录
     */
    String ENB_HW_USER_RECD = "enbHwUserRecd";

    /**
     * key: 标签人群上报模式
     */
    String RPT_TAG_AUD_MODE = "rptTagAudMode";

    /**
     * 是否请求环境标签
     */
    String ALLOW_RPT_CTX_TAG = "allowRptCtxTag";

    /**
     * key: 是否请求人群标签
     */
    String ALLOW_RPT_AUD = "allowRptAud";

    /**
     * key: 标签交易模式广告配置
     */
    String TRADE_MODE_IN_AD_TYPE = "tradeModeInAdType";

    /**
     * 标题无效字符
     */
    String TITLE_INV_STR = "titleInvStr";

    /**
     * 播放结束检测超时
     */
    String PLAY_END_DCT_TO = "playEndDctTo";

    /**
     * 点击有效性控制
     */
    String CLICK_VALID_CTRL = "clickValidCtrl";

    /**
     * 有效点击间隔
     */
    String CLICK_VALID_INTVL = "clickValidIntvl";

    /**
     * agds预加载开关
     */
    String AGDS_PRELOAD_SWITCH = "agds_preload_switch";

    /**
     * agds超时时间
     */
    String AGDS_TIMEOUT_MILLIS = "agds_timeout_millis";

    /**
     * 标签配置
     */
    String TAG_CFG = "tagCfg";

    /**
     * 允许的标签
     */
    String ALLOWED_TAGS = "allowedTags";

    /**
     * 重定向应用列表
     */
    String REDIRECTION_APP_LIST = "redirectionAppList";

    /**
     * 三折叠机型配置
     */
    String TRIFOLD_PHONE_MODEL = "trifoldPhoneModel";
}
