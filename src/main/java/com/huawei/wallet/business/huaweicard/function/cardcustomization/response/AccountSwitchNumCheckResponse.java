/*
 * Holds the reply to checking a number chosen for an account switch: an availability value, an
 * integer type code and a RecommendNumGroup, each with a plain getter and setter.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.RecommendNumGroup;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 校验账号应答
 */
@KeepNotProguard
public class AccountSwitchNumCheckResponse extends HuaweiCardBaseResponse {
    /**
     * Kept as a String, not a boolean, so callers compare its text; it is null when never set.
     */
    private String available;

    /**
     * Reads 0 when the reply never sets it.
     */
    private int numType;

    private RecommendNumGroup recommendNumGroup;

    public String getAvailable() {
        return available;
    }

    public int getNumType() {
        return numType;
    }

    public RecommendNumGroup getRecommendNumGroup() {
        return recommendNumGroup;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setNumType(int numType) {
        this.numType = numType;
    }

    public void setRecommendNumGroup(RecommendNumGroup recommendNumGroup) {
        this.recommendNumGroup = recommendNumGroup;
    }
}
