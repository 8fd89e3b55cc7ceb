package com.huawei.openalliance.ad.ppskit.constant;

/**
 * endpoints
 *
 */
public interface ServerEndpoints {
    /**
     * key: app ins list config
     */
    String APP_INS_LIST_CONFIG_SERVER = "appInsListConfigServer";
    /**
     * key: app data server
     */
    String APP_DATA_SERVER = "appDataServer";

    /**
     * url key: 安装鉴权
     */
    String INSTALL_AUTH_SERVER = "installAuthServer";

    /**
     * url key: 权限服务
     */
    String PERMISSION_SERVER = "permissionServer";
    /**
     * url key: kit配置
     */
    String KIT_CONFIG_SERVER = "kitConfigServer";

    /**
     * url key: adx服务
     */
    String ADX_SERVER = "adxServer";

    /**
     * url key: adx备用服务
     */
    String ADX_SERVER_FB = "adxServerFb";

    /**
     * url key: 事件上报
     */
    String EVENT_SERVER = "eventServer";

    /**
     * url key: 样式配置
     */
    String STYLE_CONFIG_SERVER = "styleConfigServer";

    /**
     * url key: 配置项
     */
    String CONFIG_SERVER = "configServer";

    /**
     * url key: oaid 画像接口
     */
    String OAID_PORTRAIT = "oaidPortrait";

    /**
     * url key: 分析数据
     */
    String ANALYTICS_SERVER = "analyticsServer";

    /**
     * sdk版本号
     */
    String SDK_VERSION = "3.4.77.300";

    /**
     * sdk版本号code
     */
    int SDK_VERSION_CODE = 30477300;
    /**
     * 合规声明服务器
     */
    String CONSENT_CONFIG_SERVER = "consentConfigServer";

    /**
     * 合规声明数据同步
     */
    String CONSENT_SYNC = "consentSync";

    /**
     * 开机屏幕广告列表拉取域名
     */
    String EX_SPLASH_CONFIG = "exSplashConfig";
}
