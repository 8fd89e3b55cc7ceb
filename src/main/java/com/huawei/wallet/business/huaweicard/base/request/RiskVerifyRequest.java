/*
 * Request that can carry an auth type plus either or both of an OtpInfo and a FaceAuthInfo, on top
 * of the base request fields. Nothing here ties authType to which of the two objects is filled in.
 * All three fields stay null until set, and the constructors only forward to
 * HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskVerifyRequest extends HuaweiCardBaseRequest {
    private String authType;
    private FaceAuthInfo faceAuthInfo;
    private OtpInfo otpInfo;

    public String getAuthType() {
        return this.authType;
    }

    /**
     * Takes a raw string, unlike the codeType setters in OtpVerifyRequest and GetCodeRequest,
     * which accept only an SmsType.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

    public RiskVerifyRequest(String bankId) {
        super(bankId);
    }

    public RiskVerifyRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public RiskVerifyRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
