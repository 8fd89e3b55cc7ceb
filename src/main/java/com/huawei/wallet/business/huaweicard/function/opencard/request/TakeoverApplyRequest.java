/*
 * Holds the data for a card takeover application: a full certificate id with its last four
 * characters, a name and a spelled name, a mobile number, an OTP block and an agreement flag.
 * Setters store each value as given. Nothing here ties lastFourCertifId to certifId, so a caller
 * that sets both must keep them consistent itself.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 卡片迁移：迁移申请请求
 *
 */
@KeepNotProguard
public class TakeoverApplyRequest extends HuaweiCardBaseRequest {
    /**
     * Kept as a String rather than a boolean, so the request holds exactly the code the caller
     * sets, and null means unset.
     */
    private String agreePetalPayProtocol;
    private String certifId;
    private String lastFourCertifId;
    private String mobileNo;
    private String name;
    /**
     * Same OtpInfo type as in OpenCardApplyRequest; null until setOtpInfo is called.
     */
    private OtpInfo otpInfo;
    private String spellName;

    public TakeoverApplyRequest(String bankId) {
        super(bankId);
    }

    public TakeoverApplyRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public TakeoverApplyRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getAgreePetalPayProtocol() {
        return this.agreePetalPayProtocol;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getLastFourCertifId() {
        return this.lastFourCertifId;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public String getSpellName() {
        return this.spellName;
    }

    public void setAgreePetalPayProtocol(String agreePetalPayProtocol) {
        this.agreePetalPayProtocol = agreePetalPayProtocol;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setLastFourCertifId(String lastFourCertifId) {
        this.lastFourCertifId = lastFourCertifId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }
}
