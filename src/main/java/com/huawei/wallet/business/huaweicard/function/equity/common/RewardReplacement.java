/*
 * Holds a pair of reward ids read from the JSON keys "original" and "to", and picks the matching
 * RewardInfo for each out of a list. findOriginalReward and findTargetReward stream the list
 * through matchesOriginal or matchesTarget and return the first hit, or null when there is none.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 权益信息，用于"替换"
 *
 */
public class RewardReplacement {
    /**
     * Both ids start at -1 and keep that value unless a setter runs or the JSON carries the key,
     * so until then only a RewardInfo whose id is also -1 matches.
     */
    @SerializedName("original")
    private long originalRewardId = -1;
    @SerializedName("to")
    private long targetRewardId = -1;

    /**
     * 在给定的权益列表中筛选出权益id为originalRewardId的权益
     *
     * @param rewardInfos 权益列表
     * @return 权益id为originalRewardId的权益
     */
    @Nullable
    public RewardInfo findOriginalReward(List<RewardInfo> rewardInfos) {
        // Keeps list order and stops at the first match, so later entries with the same id are
        // ignored; an empty list gives null.
        return rewardInfos.stream()
                .filter(this::matchesOriginal)
                .findFirst()
                .orElse(null);
    }

    /**
     * 在给定的权益列表中筛选出权益id为targetRewardId的权益
     *
     * @param rewardInfos 权益列表
     * @return 权益id为targetRewardId的权益
     */
    @Nullable
    public RewardInfo findTargetReward(List<RewardInfo> rewardInfos) {
        return rewardInfos.stream()
                .filter(this::matchesTarget)
                .findFirst()
                .orElse(null);
    }

    public long getOriginalRewardId() {
        return originalRewardId;
    }

    public void setOriginalRewardId(long originalRewardId) {
        this.originalRewardId = originalRewardId;
    }

    public long getTargetRewardId() {
        return targetRewardId;
    }

    public void setTargetRewardId(long targetRewardId) {
        this.targetRewardId = targetRewardId;
    }

    /**
     * Compares primitive longs with ==, so an id of 7 matches originalRewardId 7 exactly.
     */
    public final boolean matchesOriginal(RewardInfo rewardInfo) {
        return rewardInfo.getRewardId() == originalRewardId;
    }

    public final boolean matchesTarget(RewardInfo rewardInfo) {
        return rewardInfo.getRewardId() == targetRewardId;
    }
}
