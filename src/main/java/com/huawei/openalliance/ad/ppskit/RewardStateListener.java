package com.huawei.openalliance.ad.ppskit;

/**
 * Registered on a reward player view to be told when the reward of a reward ad changes state.
 */
public interface RewardStateListener {
}
