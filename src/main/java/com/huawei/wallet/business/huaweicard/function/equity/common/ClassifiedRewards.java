/*
 * Groups RewardInfo entries under one category string. Both fields stay null until set, and the
 * setter stores and the getter returns the same list reference.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 分类权益卡实体
 */
@KeepNotProguard
public class ClassifiedRewards {
    private String category;

    private List<RewardInfo> rewards;

    public String getCategory() {
        return category;
    }

    public List<RewardInfo> getRewards() {
        return rewards;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRewards(List<RewardInfo> rewards) {
        this.rewards = rewards;
    }
}
