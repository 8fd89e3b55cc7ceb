/*
 * Mutable record of one app entry with no logic beyond defaults. It holds ids for the app, its
 * applet and its SSD, a parallel set of manageApp fields, display flags, and status and time
 * strings. Only isShowLine starts true, set in the constructor; the other booleans start false,
 * layoutIndex 0 and every String null. Several accessors are named differently from their fields,
 * so a search by field name misses them: appid is reached through getAppIdInfo and setAppIdInfo,
 * issuerid through getIssuerId and timestamp through getTimeStamp.
 */
package com.huawei.nfc.carrera.server.card.model;

public class AppInfo {
    private String appSign;
    private String appVersion;
    private String appid;
    private String appletAid;
    private String createtime;
    private String description;
    /**
     * The boolean accessors drop the is prefix on the setter side: isAgree pairs with setAgree,
     * isSSDIn with setSSDIn and isShowTitle with setShowTitle.
     */
    private boolean isAgree;
    private boolean isSSDIn;
    private boolean isShowTitle;
    /**
     * Despite the is prefix this is a String, so it may hold null or any text; compare its value
     * rather than treating it as a flag.
     */
    private String isSupportCertManagement;
    private String issuerid;
    private String lastmodified;
    /**
     * An int that defaults to 0, so an unset index cannot be told apart from an explicit 0.
     */
    private int layoutIndex;
    private String logo;
    private String manageAppName;
    /**
     * The manageApp fields mirror appid, appSign, appVersion, name and redirectParam as a second,
     * independent set; setting one group leaves the other unchanged.
     */
    private String manageAppRedirectParam;
    private String manageAppSign;
    private String manageAppVersion;
    private String manageAppid;
    private String name;
    private boolean isShowLine;
    private String redirectParam;
    private String reserved;
    private String sn;
    private String ssdAid;
    private String status;
    /**
     * timestamp, createtime and lastmodified are Strings, so any ordering or comparison by time
     * needs parsing by the caller.
     */
    private String timestamp;
    private String walletVersion;

    /**
     * isShowLine starts true here, and setShowLine(false) is the only way to clear it.
     */
    public AppInfo() {
        this.isShowLine = true;
    }

    public String getAppIdInfo() {
        return this.appid;
    }

    public String getAppSign() {
        return this.appSign;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIsSupportCertManagement() {
        return this.isSupportCertManagement;
    }

    public String getIssuerId() {
        return this.issuerid;
    }

    public String getLastmodified() {
        return this.lastmodified;
    }

    public int getLayoutIndex() {
        return this.layoutIndex;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getManageAppName() {
        return this.manageAppName;
    }

    public String getManageAppRedirectParam() {
        return this.manageAppRedirectParam;
    }

    public String getManageAppSign() {
        return this.manageAppSign;
    }

    public String getManageAppVersion() {
        return this.manageAppVersion;
    }

    public String getManageAppid() {
        return this.manageAppid;
    }

    public String getName() {
        return this.name;
    }

    public String getRedirectParam() {
        return this.redirectParam;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getSn() {
        return this.sn;
    }

    public String getSsdAid() {
        return this.ssdAid;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTimeStamp() {
        return this.timestamp;
    }

    public String getWalletVersion() {
        return this.walletVersion;
    }

    public boolean isAgree() {
        return this.isAgree;
    }

    public boolean isSSDIn() {
        return this.isSSDIn;
    }

    public boolean isShowLine() {
        return this.isShowLine;
    }

    public boolean isShowTitle() {
        return this.isShowTitle;
    }

    public void setAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public void setAppIdInfo(String appid) {
        this.appid = appid;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsSupportCertManagement(String isSupportCertManagement) {
        this.isSupportCertManagement = isSupportCertManagement;
    }

    public void setIssuerId(String issuerid) {
        this.issuerid = issuerid;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectParam(String redirectParam) {
        this.redirectParam = redirectParam;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSSDIn(boolean isSSDIn) {
        this.isSSDIn = isSSDIn;
    }

    public void setShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeStamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setWalletVersion(String walletVersion) {
        this.walletVersion = walletVersion;
    }
}
