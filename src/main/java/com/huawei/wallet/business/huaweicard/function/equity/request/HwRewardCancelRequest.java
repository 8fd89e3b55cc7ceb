/*
 * Request body for cancelling a reward. It adds an OtpInfo object to the card fields of
 * HuaweiCardBaseRequest. The constructors never set it, so callers attach it through setOtpInfo
 * before the request is used.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HwRewardCancelRequest extends HuaweiCardBaseRequest {


    /**
     * Holds whatever reference setOtpInfo receives, as is; it is null by default.
     */
    private OtpInfo otpInfo;

    public HwRewardCancelRequest(String bankId) {
        super(bankId);
    }

    public HwRewardCancelRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public HwRewardCancelRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }
}
