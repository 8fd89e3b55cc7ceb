package com.huawei.wallet.eidcard.server.request;

/**
 * Body of the eID QR code upload to the pass web service (see EidUploadQRCodeTask).
 */
public class EidUpLoadQRCodeRequest {
    private String eidQrcode;
    private String eIDChallenge;
    private String resultCode;
    private String resultDesc;
    private String businessType;
    private String encryptedValue;
    private String encryptedKey;

    public String getEidQrcode() {
        return eidQrcode;
    }

    public void setEidQrcode(String eidQrcode) {
        this.eidQrcode = eidQrcode;
    }

    public String geteIDChallenge() {
        return eIDChallenge;
    }

    public void seteIDChallenge(String challenge) {
        this.eIDChallenge = challenge;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getEncryptedValue() {
        return encryptedValue;
    }

    public void setEncryptedValue(String encryptedValue) {
        this.encryptedValue = encryptedValue;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }
}
