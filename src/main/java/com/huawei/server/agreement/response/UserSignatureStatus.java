package com.huawei.server.agreement.response;

/**
 * 用户在服务端的签署状态
 */
public class UserSignatureStatus extends VersionInfo {
    /**
     * signed and agreed are separate flags and both read false until set, so "not signed" and
     * "never filled" look the same.
     */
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
     * Both times read 0 when unset; the inherited version fields from VersionInfo also come with
     * each status.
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
}
