/*
 * Holds a card URL and a list of HcardRewardInfo entries, and both stay null until their setters
 * run. setHcardRewardInfoList keeps the caller's list itself, so later changes to that list show
 * through getHcardRewardInfoList.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardLiteReward {
    private String cardUrl;

    private List<HcardRewardInfo> hcardRewardInfoList;

    public String getCardUrl() {
        return cardUrl;
    }

    public List<HcardRewardInfo> getHcardRewardInfoList() {
        return hcardRewardInfoList;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setHcardRewardInfoList(List<HcardRewardInfo> hcardRewardInfoList) {
        this.hcardRewardInfoList = hcardRewardInfoList;
    }
}
