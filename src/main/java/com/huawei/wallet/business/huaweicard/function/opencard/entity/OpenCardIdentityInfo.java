/*
 * Groups identity, contact, OTP, transaction and permission values in one mutable object.
 * Instances can only be created through the nested Builder, because the constructor is private.
 * Each with method calls the matching setter on a single shared instance and returns the Builder
 * for chaining, and build hands back that same instance.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 开卡时用户填写的身份认证信息。
 */
@KeepNotProguard
public class OpenCardIdentityInfo {
    /**
     * These are plain string flags rather than an enum, so the agreement field accepts any string;
     * nothing in this class checks a value against them.
     */
    public static final String AGREE_PETAL_PAY = "1";
    public static final String DISAGREE_PETAL_PAY = "0";
    /**
     * 是否同意Petal Pay协议
     */
    private String agreePetalPayProtocol;
    private String bankId;
    /**
     * 身份证后四位
     */
    private String idCardLastFourNumber;
    /**
     * 身份证号
     */
    private String idCardNumber;
    /**
     * Stored as a String rather than a boolean, and nothing here parses or validates it.
     */
    private String identityModified;
    /**
     * 手机号
     */
    private String mobileNo;
    /**
     * 姓名
     */
    private String name;
    /**
     * This Boolean wrapper stays null until it is set, and unboxing getOpenByThirdApp() into a
     * boolean while it is null throws NullPointerException. The Builder has no method for it, so
     * it can only be set through setOpenByThirdApp.
     */
    private Boolean isOpenByThirdApp;
    /**
     * 验证码OPT
     */
    private OtpInfo otpInfo;
    private String reapprovalNo;

    private String spellName;

    private String transactionId;


    /**
     * Also a nullable Boolean, set through withUserPermission or the setter, so null, true and
     * false are three separate states.
     */
    private Boolean userPermission;

    public String getAgreePetalPayProtocol() {
        return agreePetalPayProtocol;
    }

    public String getBankId() {
        return bankId;
    }

    public String getIdCardLastFourNumber() {
        return idCardLastFourNumber;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getIdentityModified() {
        return identityModified;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public Boolean getOpenByThirdApp() {
        return isOpenByThirdApp;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public String getReapprovalNo() {
        return reapprovalNo;
    }

    public String getSpellName() {
        return spellName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Boolean getUserPermission() {
        return userPermission;
    }

    public void setAgreePetalPayProtocol(String agreePetalPayProtocol) {
        this.agreePetalPayProtocol = agreePetalPayProtocol;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setIdCardLastFourNumber(String idCardLastFourNumber) {
        this.idCardLastFourNumber = idCardLastFourNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setIdentityModified(String identityModified) {
        this.identityModified = identityModified;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenByThirdApp(Boolean openByThirdApp) {
        isOpenByThirdApp = openByThirdApp;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setReapprovalNo(String reapprovalNo) {
        this.reapprovalNo = reapprovalNo;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserPermission(Boolean userPermission) {
        this.userPermission = userPermission;
    }

    /**
     * Private, so code outside this class cannot call new OpenCardIdentityInfo() and must go
     * through Builder.
     */
    private OpenCardIdentityInfo() {
    }


    public static final class Builder {
        /**
         * Public and created in the Builder constructor, so callers can read or change the object
         * before build(); build() adds no copying or checks.
         */
        public OpenCardIdentityInfo info;

        public Builder() {
            info = new OpenCardIdentityInfo();
        }

        /**
         * Returns the same instance on every call, so with calls made after build() still change
         * an object already handed out.
         */
        public OpenCardIdentityInfo build() {
            return info;
        }

        /**
         * Each with method delegates to the setter and returns this, as in new
         * Builder().withBankId(id).withName(name).build(); calling the same with method twice
         * keeps only the last value.
         */
        public Builder withAgreePetalPayProtocol(String protocol) {
            info.setAgreePetalPayProtocol(protocol);
            return this;
        }

        public Builder withBankId(String bankId) {
            info.setBankId(bankId);
            return this;
        }

        public Builder withIdCardLastFourNumber(String idCardLastFourNumber) {
            info.setIdCardLastFourNumber(idCardLastFourNumber);
            return this;
        }

        public Builder withIdCardNumber(String idCardNumber) {
            info.setIdCardNumber(idCardNumber);
            return this;
        }

        public Builder withIdentityModified(String identityModified) {
            info.setIdentityModified(identityModified);
            return this;
        }

        public Builder withMobileNo(String mobileNo) {
            info.setMobileNo(mobileNo);
            return this;
        }

        public Builder withName(String name) {
            info.setName(name);
            return this;
        }

        public Builder withOtpInfo(OtpInfo otpInfo) {
            info.setOtpInfo(otpInfo);
            return this;
        }

        public Builder withReapprovalNo(String reapprovalNo) {
            info.setReapprovalNo(reapprovalNo);
            return this;
        }

        public Builder withSpellName(String spellName) {
            info.setSpellName(spellName);
            return this;
        }

        public Builder withTransactionId(String transactionId) {
            info.setTransactionId(transactionId);
            return this;
        }

        public Builder withUserPermission(Boolean isUserPermission) {
            info.setUserPermission(isUserPermission);
            return this;
        }
    }
}
