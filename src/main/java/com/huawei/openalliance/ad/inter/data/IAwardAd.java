package com.huawei.openalliance.ad.inter.data;

/**
 * A reward ad: the reward it gives and whether it has shown.
 */
public interface IAwardAd extends IAd {
    RewardItem getRewardItem();

    boolean hasShown();
}
