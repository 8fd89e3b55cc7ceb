/*
 * Request body for confirming a reward. Besides the base card fields it carries a card face id, an
 * OtpInfo and a reward package id. All three are null after construction and are filled only
 * through their setters.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HwRewardConfirmRequest extends HuaweiCardBaseRequest {

    /**
     * This is an own field, separate from the bankCardFaceId argument of the five-argument
     * constructor, which is handed only to the base constructor. getBankCardFaceId returns this
     * field, so it is null unless setBankCardFaceId is called.
     */
    private String bankCardFaceId;

    private OtpInfo otpInfo;

    private String rewardPackageId;

    public HwRewardConfirmRequest(String bankId) {
        super(bankId);
    }

    public HwRewardConfirmRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public HwRewardConfirmRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    public String getBankCardFaceId() {
        return bankCardFaceId;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public String getRewardPackageId() {
        return rewardPackageId;
    }

    public void setBankCardFaceId(String bankCardFaceId) {
        this.bankCardFaceId = bankCardFaceId;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setRewardPackageId(String rewardPackageId) {
        this.rewardPackageId = rewardPackageId;
    }
}
