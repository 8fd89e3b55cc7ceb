package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

/**
 * Only the base fields are set by the constructor. installParams, appletVersion, signatureData,
 * downloadUrl and packageAid all stay null until set.
 */
public class DownloadAndInstallAppletRequest extends BaseRequest {

    public String installParams = null;
    public String appletVersion;
    public String signatureData;
    public String downloadUrl;
    public String packageAid;

    public DownloadAndInstallAppletRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
    }

    public String getInstallParams() {
        return this.installParams;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getSignatureData() {
        return this.signatureData;
    }

    public String getPackageAid() {
        return this.packageAid;
    }

    public String getAppletVersion() {
        return this.appletVersion;
    }

    public void setInstallParams(String installParams) {
        this.installParams = installParams;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    public void setSignatureData(String signatureData) {
        this.signatureData = signatureData;
    }

    public void setPackageAid(String packageAid) {
        this.packageAid = packageAid;
    }

    private String flag;
    private String appCode;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getFlag() {
        return flag;
    }
}
