/*
 * Holds the data for a supplementary-card application: the applicant's name, spelled name,
 * certificate id and mobile number, a relationship index, an image number and OTP info. These are
 * added on top of the card fields held by HuaweiCardBaseRequest. The class only stores values
 * through plain getters and setters, with no validation or defaults, so every field stays null
 * until a caller sets it.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Annotated KeepNotProguard, as are the other request classes here.
 */
@KeepNotProguard
public class HcardSupplementApplyRequest extends HuaweiCardBaseRequest {

    private String imageNo;

    /**
     * OtpInfo is held by reference; the getter returns the same object the setter received.
     */
    private OtpInfo otpInfo;

    /**
     * Kept as a string; this class does no parsing or range check of the index.
     */
    private String relationshipIndex;

    private String supplementCertifId;

    private String supplementMobileNo;

    private String supplementName;

    private String supplementSpellName;

    /**
     * Each constructor only forwards to the matching HuaweiCardBaseRequest constructor and adds no
     * state of its own.
     */
    public HcardSupplementApplyRequest(String bankCardId) {
        super(bankCardId);
    }

    public HcardSupplementApplyRequest(String bankCardId, String packageId) {
        super(bankCardId, packageId);
    }

    /**
     * Same argument list as the base constructor; the meaning of type and the identity strings
     * lives in HuaweiCardBaseRequest.
     */
    public HcardSupplementApplyRequest(String bankCardId, int type, String cardNumber, String identify, String idNumber) {
        super(bankCardId, type, cardNumber, identify, idNumber);
    }

    public String getImageNo() {
        return this.imageNo;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public String getRelationshipIndex() {
        return this.relationshipIndex;
    }

    public String getSupplementCertifId() {
        return this.supplementCertifId;
    }

    public String getSupplementMobileNo() {
        return this.supplementMobileNo;
    }

    public String getSupplementName() {
        return this.supplementName;
    }

    public String getSupplementSpellName() {
        return this.supplementSpellName;
    }

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setRelationshipIndex(String relationshipIndex) {
        this.relationshipIndex = relationshipIndex;
    }

    public void setSupplementCertifId(String supplementCertifId) {
        this.supplementCertifId = supplementCertifId;
    }

    public void setSupplementMobileNo(String supplementMobileNo) {
        this.supplementMobileNo = supplementMobileNo;
    }

    public void setSupplementName(String supplementName) {
        this.supplementName = supplementName;
    }

    public void setSupplementSpellName(String supplementSpellName) {
        this.supplementSpellName = supplementSpellName;
    }
}
