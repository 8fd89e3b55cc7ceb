/*
 * Request body for unlocking a card, which can carry a face id, an OTP description, or both, on
 * top of the base request data. The constructors only forward to the base class, and the caller
 * sets whichever fields it needs before sending.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.model.OtpInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardUnlockRequest extends HuaweiCardBaseRequest {
    private String faceId;
    /**
     * Left null unless setOtpInfo is called, and nothing here requires either this or faceId to be
     * present.
     */
    private OtpInfo otpInfo;

    public HcardUnlockRequest(String str) {
        super(str);
    }

    public HcardUnlockRequest(String str, String str2) {
        super(str, str2);
    }

    public HcardUnlockRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getFaceId() {
        return this.faceId;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }
}
