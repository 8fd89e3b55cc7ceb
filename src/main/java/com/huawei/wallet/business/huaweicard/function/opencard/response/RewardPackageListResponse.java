/*
 * Holds the reward content for card opening: a summary string, basic rewards and product features
 * as RewardInfo lists, reward packages, and a rewards URL. Each list stays null until set, so
 * callers must check before iterating.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RewardPackageListResponse extends HuaweiCardBaseResponse
{
    /**
     * Plain summary text. It is not derived from basicRewards here, so the two can disagree if
     * they are set independently.
     */
    private String basicRewardSummary;
    private List<RewardInfo> basicRewards;
    private List<RewardInfo> productFeatures;
    /**
     * Packages use their own RewardPackage model rather than RewardInfo, so they cannot be merged
     * into the other lists.
     */
    private List<RewardPackage> rewardPackages;
    private List<RewardInfo> allBasicRewards;
    private String rewardsUrl;

    public String getBasicRewardSummary()
    {
        return basicRewardSummary;
    }

    public void setBasicRewardSummary(String basicRewardSummary)
    {
        this.basicRewardSummary = basicRewardSummary;
    }

    public List<RewardInfo> getBasicRewards()
    {
        return basicRewards;
    }

    public void setBasicRewards(List<RewardInfo> basicRewards)
    {
        this.basicRewards = basicRewards;
    }

    public List<RewardInfo> getProductFeatures()
    {
        return productFeatures;
    }

    public void setProductFeatures(List<RewardInfo> productFeatures)
    {
        this.productFeatures = productFeatures;
    }

    public List<RewardPackage> getRewardPackages()
    {
        return rewardPackages;
    }

    public void setRewardPackages(List<RewardPackage> rewardPackages)
    {
        this.rewardPackages = rewardPackages;
    }

    public String getRewardsUrl()
    {
        return rewardsUrl;
    }

    public void setRewardsUrl(String rewardsUrl)
    {
        this.rewardsUrl = rewardsUrl;
    }
}
