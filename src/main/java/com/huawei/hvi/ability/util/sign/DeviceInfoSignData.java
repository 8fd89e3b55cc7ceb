/*
 * Carries one device-signing result as five plain string fields: the signed source text, the
 * encoded certificate chain, the Base64 signature, a key string and a salt. Fields are filled
 * through the all-fields constructor or the setters and read back through the getters.
 */
package com.huawei.hvi.ability.util.sign;

/**
 * 鉴权信息实体类
 */
public class DeviceInfoSignData {
    private String verification;//鉴权元素
    private String cerChain;//证书链
    private String sign;//签名值
    private String key;
    private String salt;

    /**
     * Leaves every field null; the signing tasks return such an instance when they cannot sign.
     */
    public DeviceInfoSignData() {
    }

    public DeviceInfoSignData(String verification, String cerChain, String sign, String key, String salt) {
        this.verification = verification;
        this.cerChain = cerChain;
        this.sign = sign;
        this.key = key;
        this.salt = salt;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public String getCerChain() {
        return cerChain;
    }

    public void setCerChain(String cerChain) {
        this.cerChain = cerChain;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getKey() {
        return key;
    }

    /**
     * The signing tasks pass the Base64 of the first certificate here.
     */
    public void setKey(String token) {
        this.key = token;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
