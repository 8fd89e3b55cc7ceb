/*
 * Request for binding a card account that holds seven caller-supplied values beside the base
 * request fields, among them card number, cvv, mobile number, name and an OtpInfo. The
 * constructors only forward to the base class. Setters store values unchanged with no format or
 * length checks, so any checking has to happen before they are called, and an unset field stays
 * null.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardAccountBindRequest extends HuaweiCardBaseRequest {
    private String cardNo;
    private String certifId;
    private String cvv;
    private String mobileNo;
    private String name;
    /**
     * Kept as the same object reference passed in, so it is null until setOtpInfo runs and
     * reflects any later change to that object.
     */
    private OtpInfo otpInfo;
    /**
     * Plain string with no parsing here; it is null until setValidate is called.
     */
    private String validate;

    public HCardAccountBindRequest(String cplc) {
        super(cplc);
    }

    public HCardAccountBindRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public HCardAccountBindRequest(String iDeviceType, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType, iChannel, deviceId, iAppId, iChannelId);
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getCvv() {
        return this.cvv;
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

    public String getValidate() {
        return this.validate;
    }

    public void setCardNo(String cardNoParam) {
        this.cardNo = cardNoParam;
    }

    public void setCertifId(String certifIdParam) {
        this.certifId = certifIdParam;
    }

    public void setCvv(String cvvParam) {
        this.cvv = cvvParam;
    }

    public void setMobileNo(String mobileNoParam) {
        this.mobileNo = mobileNoParam;
    }

    public void setName(String nameParam) {
        this.name = nameParam;
    }

    public void setOtpInfo(OtpInfo otpInfo2) {
        this.otpInfo = otpInfo2;
    }

    public void setValidate(String validateParam) {
        this.validate = validateParam;
    }
}
