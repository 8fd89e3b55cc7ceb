/*
 * Pairs a PriorityPlatinumUpgradeDesc description with a RewardPackage on top of the base response
 * fields. Both are plain references set and read through accessors, and either one is null until
 * its setter runs.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.PriorityPlatinumUpgradeDesc;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PriorityPlatinumUpgradeResponse extends HuaweiCardBaseResponse {

    /**
     * The field is named description while the setter parameter carries the type's name; both
     * refer to this one object.
     */
    private PriorityPlatinumUpgradeDesc description;

    private RewardPackage rewardPackage;

    public PriorityPlatinumUpgradeDesc getDescription() {
        return this.description;
    }

    public RewardPackage getRewardPackage() {
        return this.rewardPackage;
    }

    public void setDescription(PriorityPlatinumUpgradeDesc priorityPlatinumUpgradeDesc) {
        this.description = priorityPlatinumUpgradeDesc;
    }

    public void setRewardPackage(RewardPackage rewardPackage) {
        this.rewardPackage = rewardPackage;
    }
}
