/*
 * Holds one application entry of the shield app list; ShieldAppListTask builds these by parsing
 * the uKeyData string with Gson. Gson matches JSON keys to these field names rather than to the
 * accessors, so renaming a field changes which key it reads. Several accessors have names that
 * differ from the fields behind them. Every value except the four booleans and layoutIndex is kept
 * as text, with no parsing or checks here.
 */
package com.huawei.wallet.nfc.bankcard.shield.model;

/**
 * 接触式app信息实体类
 *
 */
public class AppInfo {

    /** 模式 **/
    private String mode;
    
    /** 管理应用ID **/
    private String manageAppid;
    
    /** 应用ID **/
    private String appid;

    /** 管理应用版本号 **/
    private String manageAppVersion;

    /** 是否支持证书管理 **/
    private String isSupportCertManagement;

    /** 管理应用名称 **/
    private String manageAppName;

    /** 管理应用签名 **/
    private String manageAppSign;

    /** 管理应用跳转参数 **/
    private String manageAppRedirectParam;

    /** 保留字段 **/
    private String reserved;

    /**
     * Plain text with no format rule in this class; Gson fills it from the JSON key "sn".
     */
    private String sn;

    /** 应用aid **/
    private String appletAid;

    /** 状态 **/
    private String status;

    /** 应用描述 **/
    private String description;

    /** 发卡机构标识 **/
    private String issuerid;

    /** ssd aid **/
    private String ssdAid;

    /** 时间戳 **/
    private String timestamp;

    /** 创建时间 **/
    private String createtime;

    /** 最后更新时间 **/
    private String lastmodified;

    /** 应用签名 **/
    private String appSign;

    /** boolean值：是否同意 **/
    private boolean isAgree;

    /** 应用名称 **/
    private String name;

    /** 应用版本号 **/
    private String appVersion;

    /** 跳转参数 **/
    private String redirectParam;

    /** 钱包版本号 **/
    private String walletVersion;

    /** 是否在SSD中 **/
    private boolean isSSDIn;

    /** 布局顺序 **/
    private int layoutIndex;

    /** 是否显示分割线 **/
    private boolean isShowLine = true;

    /**
     * Starts false, unlike isShowLine, and Gson fills it from the JSON key "isShowTitle".
     */
    private boolean isShowTitle;

    /** 应用logo **/
    private String logo;

    /**
     * Returns the appid field, so the matching JSON key is "appid", not a name based on this
     * accessor.
     */
    public String getAppIdInfo() {
        return appid;
    }

    /**
     * Backed by the issuerid field, so the JSON key is "issuerid".
     */
    public String getAppIssuerid() {
        return issuerid;
    }

    public String getAppSign() {
        return appSign;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Returns the stored timestamp field, not the current clock time; the value is whatever was
     * parsed or set.
     */
    public String getCurrentTimestamp() {
        return timestamp;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A text value, not a boolean; no value is interpreted here.
     */
    public String getIsSupportCertManagement() {
        return isSupportCertManagement;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    /**
     * Defaults to 0 when the JSON has no layoutIndex key.
     */
    public int getLayoutIndex() {
        return layoutIndex;
    }

    public String getLogo() {
        return logo;
    }

    public String getManageAppName() {
        return manageAppName;
    }

    public String getManageAppRedirectParam() {
        return manageAppRedirectParam;
    }

    public String getManageAppSign() {
        return manageAppSign;
    }

    public String getManageAppVersion() {
        return manageAppVersion;
    }

    public String getManageAppid() {
        return manageAppid;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getRedirectParam() {
        return redirectParam;
    }

    public String getReserved() {
        return reserved;
    }

    public String getSn() {
        return sn;
    }

    public String getSsdAid() {
        return ssdAid;
    }

    public String getStatus() {
        return status;
    }

    public String getWalletVersion() {
        return walletVersion;
    }

    /**
     * Reads isAgree, which stays false when the JSON has no "isAgree" key.
     */
    public boolean isCheckAgree() {
        return isAgree;
    }

    public boolean isCheckSSDIn() {
        return isSSDIn;
    }

    /**
     * True unless something sets it false. AppInfo has a no-argument constructor, which Gson uses,
     * so the initializer runs before any JSON keys are applied.
     */
    public boolean isCheckShowLine() {
        return isShowLine;
    }

    public boolean isCheckShowTitle() {
        return isShowTitle;
    }

    public void setAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    /**
     * Writes appid, the same field that getAppIdInfo reads.
     */
    public void setAppIdInfo(String appIdInfo) {
        this.appid = appIdInfo;
    }

    public void setAppIssuerid(String appIssuerid) {
        this.issuerid = appIssuerid;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Writes timestamp; getCurrentTimestamp returns this value unchanged.
     */
    public void setCurrentTimestamp(String currentTimestamp) {
        this.timestamp = currentTimestamp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsSupportCertManagement(String isSupportCertManagement) {
        this.isSupportCertManagement = isSupportCertManagement;
    }

    public void setLastmodified(String lastmodified) {
        this.lastmodified = lastmodified;
    }

    public void setLayoutIndex(int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setManageAppName(String manageAppName) {
        this.manageAppName = manageAppName;
    }

    public void setManageAppRedirectParam(String manageAppRedirectParam) {
        this.manageAppRedirectParam = manageAppRedirectParam;
    }

    public void setManageAppSign(String manageAppSign) {
        this.manageAppSign = manageAppSign;
    }

    public void setManageAppVersion(String manageAppVersion) {
        this.manageAppVersion = manageAppVersion;
    }

    public void setManageAppid(String manageAppid) {
        this.manageAppid = manageAppid;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectParam(String redirectParam) {
        this.redirectParam = redirectParam;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * The isSetLine argument replaces the true default of isShowLine.
     */
    public void setShowLine(boolean isSetLine) {
        this.isShowLine = isSetLine;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSsdAid(String ssdAid) {
        this.ssdAid = ssdAid;
    }

    /**
     * Writes the isSSDIn field, which isCheckSSDIn reads back.
     */
    public void setSsdIn(boolean isSSDIn) {
        this.isSSDIn = isSSDIn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWalletVersion(String walletVersion) {
        this.walletVersion = walletVersion;
    }
}
