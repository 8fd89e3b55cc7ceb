/*
 * Huawei Pay block: the shared BaseOtherInfo display fields plus a list of per-bank CashRewardInfo
 * entries.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 华为Pay实体类
 *
 */
@KeepNotProguard
public class HuaweiCardInfo extends BaseOtherInfo {
    /**
     * 返现数
     */
    private List<CashRewardInfo> cashRewards;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<CashRewardInfo> getCashRewards() {
        return cashRewards;
    }

    public void setCashRewards(List<CashRewardInfo> cashRewards) {
        this.cashRewards = cashRewards;
    }
}
