/*
 * Carries, on top of the common fields, what an applet install request holds: download URL,
 * package AID, applet version, signature data and install parameters. It also holds eSE id, IMEI,
 * reference id, activation code, sign result and time, instance AID, card type, flag and app code.
 * The constructor fills only the five common fields; everything else is null until set.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class DownloadAndInstallAppletRequest extends BaseRequest {

    /**
     * The explicit null matches the default of the other String fields, so installParams stays
     * null until setInstallParams runs.
     */
    public String installParams = null;
    public String appletVersion;
    /**
     * A separate field from the inherited signature, so setSignatureData and setSignature do not
     * affect each other.
     */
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

    /**
     * Eight private fields declared together, each with a getter and setter. No format is checked,
     * so an empty or malformed value is stored as given.
     */
    private String eseId, imei, referenceId, activationCode, signResult, signTime, instanceAid, cardType;

    public String getEseId() {
        return eseId;
    }

    public void setEseId(String eseId) {
        this.eseId = eseId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getInstanceAid() {
        return instanceAid;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
