/*
 * Describes the user's signing state for one agreement as a version entry. It adds signed and
 * agreed flags, an agreement id, effective and expiry times, and the language, version, time and
 * need-to-sign flag of the signature. Every field is public with a plain getter and setter. No
 * method ties one field to another, so values such as signed, needSign and signVersion are not
 * kept consistent here.
 */
package com.huawei.server.agreement.response;

/**
 * 用户在服务端的签署状态
 */
public class UserSignatureStatus extends VersionInfo {
    public boolean signed;

    /**
     * 协议ID
     */
    public String agreementId;

    /**
     * 是否同意协议
     */
    public boolean agreed;

    /**
     * Both times are primitive longs, so an unset time reads 0 and cannot be told apart from an
     * explicit 0; this class fixes no unit.
     */
    public long expiryTime;

    public long effectiveTime;

    public String getAgreementId() {
        return agreementId;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    /**
     * 签署时的语言
     */
    public String language;

    /**
     * 用户签署的版本号，0 表示未签署
     */
    public long signVersion;

    /**
     * 签署时间
     */
    public long signTime;

    /**
     * 是否需要（重新）签署
     */
    public boolean needSign;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getSignVersion() {
        return signVersion;
    }

    public void setSignVersion(long signVersion) {
        this.signVersion = signVersion;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }
}
