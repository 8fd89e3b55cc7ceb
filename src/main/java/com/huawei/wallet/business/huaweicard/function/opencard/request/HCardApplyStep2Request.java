/*
 * Request for the second step of applying for a card, carrying the applicant's name, spelled name,
 * identity number and its last four characters, mobile number, OTP info, a return URL, consent
 * values and a version. The constructors only forward to the base class. Setters store values
 * unchanged and no field is derived from another, so setting certifId leaves lastFourCertifId null
 * until that field is set on its own.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardApplyStep2Request extends HuaweiCardBaseRequest {
    /**
     * VERSION_2_0 and VERSION_4_0 are candidate values for setVersion; the class never applies
     * either one, and version stays null unless it is set.
     */
    public static final String VERSION_2_0 = "2.0";
    public static final String VERSION_4_0 = "4.0";
    /**
     * The agreement is held as a string rather than a boolean, so nothing here limits it to
     * particular values.
     */
    private String agreePetalPayProtocol;
    private String certifId;
    /**
     * A string flag for which this class defines no fixed values, and which stays null until set.
     */
    private String identityModified;
    private String lastFourCertifId;
    private String mobileNo;
    private String name;
    private OtpInfo otpInfo;
    private String returnUrl;
    private String spellName;
    /**
     * Boxed Boolean with three states: null when never set, true or false; unboxing a null value,
     * as in if (request.getUserPermission()), throws NullPointerException.
     */
    private Boolean userPermission;
    private String version;

    public HCardApplyStep2Request(String cplc) {
        super(cplc);
    }

    public HCardApplyStep2Request(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public HCardApplyStep2Request(String iDeviceType, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType, iChannel, deviceId, iAppId, iChannelId);
    }

    public String getAgreePetalPayProtocol() {
        return this.agreePetalPayProtocol;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getIdentityModified() {
        return this.identityModified;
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

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public String getSpellName() {
        return this.spellName;
    }

    public Boolean getUserPermission() {
        return this.userPermission;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAgreePetalPayProtocol(String agreePetalPayProtocolParam) {
        this.agreePetalPayProtocol = agreePetalPayProtocolParam;
    }

    public void setCertifId(String certifIdParam) {
        this.certifId = certifIdParam;
    }

    public void setIdentityModified(String identityModified2) {
        this.identityModified = identityModified2;
    }

    public void setLastFourCertifId(String lastFourCertifId2) {
        this.lastFourCertifId = lastFourCertifId2;
    }

    public void setMobileNo(String mobileNoParam) {
        this.mobileNo = mobileNoParam;
    }

    public void setName(String nameParam) {
        this.name = nameParam;
    }

    public void setOtpInfo(OtpInfo otpInfoParam) {
        this.otpInfo = otpInfoParam;
    }

    public void setReturnUrl(String returnUrl2) {
        this.returnUrl = returnUrl2;
    }

    public void setSpellName(String spellNameParam) {
        this.spellName = spellNameParam;
    }

    public void setUserPermission(Boolean userPermission2) {
        this.userPermission = userPermission2;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }
}
