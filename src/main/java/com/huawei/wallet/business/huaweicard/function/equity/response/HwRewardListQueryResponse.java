/*
 * Wraps a list of HwRewardInfo entries on top of the base response. getRewards hands back the
 * stored list itself, so an unset list stays null and changes made through the result reach this
 * object.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.HwRewardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HwRewardListQueryResponse extends HuaweiCardBaseResponse {

    private List<HwRewardInfo> rewards;

    public List<HwRewardInfo> getRewards() {
        return this.rewards;
    }

    public void setRewards(List<HwRewardInfo> rewards) {
        this.rewards = rewards;
    }
}
