package com.huawei.wallet.passcommon.base.passcomponent.model;

/**
 * A pass as its pass data JSON holds it: the identifiers of the pass, its issuer and service,
 * and its fields.
 */
public class PassDataInfo {
    private String formatVersion;
    private String passVersion;
    private String passTypeIdentifier;
    private String passStyleIdentifier;
    private String organizationName;
    private String organizationPassId;
    private String serialNumber;
    private String authorizationToken;
    private String webServiceURL;
    private String createPassTime;
    private String walletCardUID;
    private int passReturnCode;
    private PassDataField fields;
    private LinkDevicePass linkDevicePass;

    public String getFormatVersion() {
        return formatVersion;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public String getPassVersion() {
        return passVersion;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getPassStyleIdentifier() {
        return passStyleIdentifier;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getWebServiceURL() {
        return webServiceURL;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public String getCreatePassTime() {
        return createPassTime;
    }

    public String getWalletCardUID() {
        return walletCardUID;
    }

    public int getPassReturnCode() {
        return passReturnCode;
    }

    public void setPassReturnCode(int passReturnCode) {
        this.passReturnCode = passReturnCode;
    }

    public PassDataField getFields() {
        return fields;
    }

    public void setFields(PassDataField fields) {
        this.fields = fields;
    }

    public LinkDevicePass getLinkDevicePass() {
        return linkDevicePass;
    }

    public void setLinkDevicePass(LinkDevicePass linkDevicePass) {
        this.linkDevicePass = linkDevicePass;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    public void setWalletCardUID(String walletCardUID) {
        this.walletCardUID = walletCardUID;
    }
}
