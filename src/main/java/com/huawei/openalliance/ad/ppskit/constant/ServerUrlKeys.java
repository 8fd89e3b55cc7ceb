package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出了获取服务器URL时的键名的相关常量。
 */
public interface ServerUrlKeys {

    /**
     * 隐私中心服务器请求URL的键名
     */
    String privacyCenterServer = "privacyCenterServer";

    /**
     * 授权认证服务器请求URL的键名
     */
    String installAuthServer = "installAuthServer";

    /**
     * 分析服务器请求URL的键名
     */
    String analyticsServer = "analyticsServer";

    /**
     * Kit配置服务器请求URL的键名
     */
    String kitConfigServer = "kitConfigServer";

    /**
     * 样式配置服务器请求URL的键名
     */
    String styleConfigServer = "styleConfigServer";

    /**
     * 应用安装列表配置服务器请求URL的键名
     */
    String appInsListConfigServer = "appInsListConfigServer";

    /**
     * 应用数据服务器请求URL的键名
     */
    String appDataServer = "appDataServer";

    /**
     * 广告服务器请求URL的键名
     */
    String adxServer = "adxServer";

    /**
     * 广告服务器替补URL的键名
     */
    String adxServerFb = "adxServerFb";

    /**
     * 事件服务器请求URL的键名
     */
    String eventServer = "eventServer";

    /**
     * 配置服务器请求URL的键名
     */
    String configServer = "configServer";

    /**
     * 同意配置服务器请求URL的键名
     */
    String consentConfigServer = "consentConfigServer";

    /**
     * tmsSvr403请求URL的键名
     */
    String tmsSvr403 = "tmsSvr403";

    /**
     * 全球隐私403请求URL的键名
     */
    String privacyGlobal403 = "privacyGlobal403";

    /**
     * 隐私保护请求基址
     */
    String privacyBaseUrl = "privacyBaseUrl";

    /**
     * honorPrivacy隐私请求基址
     */
    String honorPrivacy = "honorPrivacy";

    /**
     * OAID 403请求URL键名
     */
    String oaidSvr403 = "oaidSvr403";

    /**
     * 统计403请求URL键名
     */
    String statisticsSvr403 = "statisticsSvr403";

    /**
     * 外部开屏广告配置请求基址
     */
    String exSplashConfig = "exSplashConfig";

    /**
     * Oaid画像请求URL
     */
    String oaidPortrait = "oaidPortrait";

    /**
     * hms请求服务器请求URL
     */
    String hms = "hms";

    /**
     * 权限服务请求基址
     */
    String permissionServer = "permissionServer";

    /**
     * 同意状态同步请求基址
     */
    String consentSync = "consentSync";

    /**
     *  h5请求服务器请求URL
     */
    String h5Server = "h5Server";

    /**
     *  AMS服务器请求URL
     */
    String amsServer = "amsServer";

    /**
     * h5拉取url地址别名
     */
    String h5ServerAlias = "h5Server";

    /**
     * 投诉页地址
     */
    String complainH5Server = "complainH5Server";
}
