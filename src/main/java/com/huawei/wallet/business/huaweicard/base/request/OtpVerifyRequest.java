/*
 * Request carrying a code type and an OtpInfo on top of the base request fields. Both stay null
 * until set, and the three constructors only forward to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OtpVerifyRequest extends HuaweiCardBaseRequest {
    private String codeType;
    private OtpInfo otpInfo;

    public String getCodeType() {
        return this.codeType;
    }

    /**
     * Keeps only smsType.value, the same string form GetCodeRequest.setCodeType stores for the
     * same SmsType; a null argument throws NullPointerException.
     */
    public void setCodeType(SmsType smsType) {
        this.codeType = smsType.value;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public OtpVerifyRequest(String bankId) {
        super(bankId);
    }

    public OtpVerifyRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public OtpVerifyRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
