/*
 * Request body that PublicManager.rule sends to the rule service for one scanned code value. The
 * constructor fills in the version fields, a new transaction ID, a new DeviceInfo, the package
 * name and the app version, and leaves channelId, homeCountry and encoding unset. Each field then
 * has its own getter and setter, so the body can be changed before it is sent.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

public class RuleRequestBody {
    /**
     * The constructor does not set this, so it stays null until setChannelId is called.
     */
    private String channelId;
    /**
     * 事物ID，每个请求需要保持唯一性
     */
    private String transactionID;
    /**
     * 请求版本号
     */
    private String version;
    /**
     * 设备信息
     */
    private DeviceInfo deviceInfo;
    private String codeValue;
    /**
     * 语种
     */
    private String lang;
    /**
     * 国家码
     */
    private String homeCountry;
    /**
     * 应用包名
     */
    private String appPkgName;
    /**
     * 应用版本号
     */
    private String appVersion;
    /**
     * sdk版本号
     */
    private String sdkVersion;
    /**
     * 请求服务版本
     */
    private String serviceVersion;
    /**
     * hmscore的appId，默认填0
     */
    private String hmsCoreAppId;
    /**
     * 深度码平台接⼊分配的编码
     */
    private int encoding;
    /**
     * The constructor sets format to 256, while encoding stays at 0 until setEncoding is called.
     */
    private int format;

    /**
     * Package name and app version are read from FoundEnvironment only once, here, so an instance
     * keeps the values seen when it was built.
     */
    public RuleRequestBody(String codeValue) {
        version = "v1";
        // Each construction asks BaseUtils.getUUid for a new ID, so build a new body for each
        // request rather than reuse one.
        transactionID = BaseUtils.getUUid();
        deviceInfo = new DeviceInfo();
        lang = "zs_cn";
        appPkgName = FoundEnvironment.getPackageName();
        appVersion = FoundEnvironment.versionName();
        sdkVersion = "0.1";
        serviceVersion = "v1";
        hmsCoreAppId = "0";
        format = 256;
        this.codeValue = codeValue;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Calling this replaces the generated ID, and keeping it unique per request then falls to the
     * caller.
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setHmsCoreAppId(String hmsCoreAppId) {
        this.hmsCoreAppId = hmsCoreAppId;
    }

    public String getHmsCoreAppId() {
        return hmsCoreAppId;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public int getEncoding() {
        return encoding;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getCodeValue() {
        return codeValue;
    }
}
