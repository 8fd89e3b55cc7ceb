/*
 * Groups four card-related strings that PetalPayRiskCheckRequest nests as its bindCardCheckInfo.
 * Unlike the request classes, it extends no base request. Each value stays null until its setter
 * runs, and the accessors do nothing else.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalPayBindCardCheckInfo {
    /**
     * bankCode.
     */
    private String bankCode;

    /**
     * cardType.
     */
    private String cardType;

    /**
     * channelCode.
     */
    private String channelCode;

    /**
     * mobileNo.
     */
    private String mobileNo;

    public String getBankCode() {
        return this.bankCode;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
