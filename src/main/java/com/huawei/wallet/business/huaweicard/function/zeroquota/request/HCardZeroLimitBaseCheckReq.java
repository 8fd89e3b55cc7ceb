/*
 * Holds the fields of the zero-quota base-check request that
 * ZeroQuotaRecheckApplicationModel.checkBaseInfo sends, on top of the card and bank data kept by
 * HuaweiCardBaseRequest. The nested Builder creates the request in its constructor. Each with
 * method calls the matching setter on that same object and returns the builder, so calls can be
 * chained in any order. build returns that object without copying it, and any field declared here
 * that is never set stays null.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 0额授信基础验证请求
 */
@KeepNotProguard
public class HCardZeroLimitBaseCheckReq extends HuaweiCardBaseRequest{

    /**
     * The agreement flag is held as a caller-supplied String, and nothing here checks its value.
     */
    private String agreePetalPayProtocol;

    /**
     * OTP details are stored as an object reference, not copied.
     */
    private OtpInfo otpInfo;

    private String spellName;

    private String name;

    private String mobileNo;

    private String certifId;

    /**
     * The reapproval number that the detail-check and reapproval requests also carry; the caller
     * must keep the three values consistent.
     */
    private String reapprovalNo;

    private String returnUrl;

    /**
     * Each constructor forwards its arguments unchanged to the matching HuaweiCardBaseRequest
     * constructor.
     */
    public HCardZeroLimitBaseCheckReq(String cardId) {
        super(cardId);
    }

    public HCardZeroLimitBaseCheckReq(String cardId, String bankId) {
        super(cardId, bankId);
    }

    public HCardZeroLimitBaseCheckReq(String cardId, int cardSequence, String cardVersion, String cardInstanceId,
                                      String cardAccessToken) {
        super(cardId, cardSequence, cardVersion, cardInstanceId, cardAccessToken);
    }


    public String getSpellName() {
        return spellName;
    }


    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public String getAgreePetalPayProtocol() {
        return agreePetalPayProtocol;
    }

    public void setAgreePetalPayProtocol(String agreePetalPayProtocol) {
        this.agreePetalPayProtocol = agreePetalPayProtocol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCertifId() {
        return certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getReapprovalNo() {
        return reapprovalNo;
    }

    public void setReapprovalNo(String reapprovalNo) {
        this.reapprovalNo = reapprovalNo;
    }

    /**
     * The builder wraps exactly one request object, created in its constructor, and every with
     * method mutates that object.
     */
    public static final class Builder {

        /**
         * The field is public, so callers can also reach the request directly without calling
         * build.
         */
        public final HCardZeroLimitBaseCheckReq request;


        public Builder(String cardId) {
            request = new HCardZeroLimitBaseCheckReq(cardId);
        }

        public Builder(String cardId, String bankId) {
            request = new HCardZeroLimitBaseCheckReq(cardId, bankId);
        }

        public Builder withSpellName(String spellName) {
            this.request.setSpellName(spellName);
            return this;
        }

        public Builder withReturnUrl(String returnUrl) {
            this.request.setReturnUrl(returnUrl);
            return this;
        }

        /**
         * build returns the same instance every time, so any with call made after build still
         * changes a request that has already been handed out.
         */
        public HCardZeroLimitBaseCheckReq build() {
            return this.request;
        }

        public Builder withOtpInfo(OtpInfo otpInfo) {
            this.request.setOtpInfo(otpInfo);
            return this;
        }

        public Builder withAgreePetalPayProtocol(String agreePetalPayProtocol){
            this.request.setAgreePetalPayProtocol(agreePetalPayProtocol);
            return this;
        }

        public Builder withName(String name){
            this.request.setName(name);
            return this;
        }

        public Builder withMobileNo(String mobileNo){
            this.request.setMobileNo(mobileNo);
            return this;
        }

        public Builder withCertifId(String certifId){
            this.request.setCertifId(certifId);
            return this;
        }
        public Builder withReapprovalNo(String reapprovalNo){
            this.request.setReapprovalNo(reapprovalNo);
            return this;
        }

        /**
         * withTransactionId, withBankId and withCardFlag set fields held in HuaweiCardBaseRequest
         * rather than in this class.
         */
        public Builder withTransactionId(String transactionId) {
            this.request.setTransactionId(transactionId);
            return this;
        }

        /**
         * Overwrites any bankId given to the two-argument builder constructor.
         */
        public Builder withBankId(String bankId) {
            this.request.setBankId(bankId);
            return this;
        }

        /**
         * The argument, named srcCardId, is stored through setCardFlag.
         */
        public Builder withCardFlag(String srcCardId) {
            this.request.setCardFlag(srcCardId);
            return this;
        }
    }
}
