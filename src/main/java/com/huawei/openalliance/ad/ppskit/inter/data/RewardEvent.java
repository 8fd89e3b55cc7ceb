package com.huawei.openalliance.ad.ppskit.inter.data;

/**
 * An event of a reward ad, as its download dialog view is told it.
 */
public class RewardEvent {
}
