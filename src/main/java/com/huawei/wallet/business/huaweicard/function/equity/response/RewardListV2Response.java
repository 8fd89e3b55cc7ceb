/*
 * Holds a reward list reply: a display tab code, a reward package id string and name, and three
 * RewardInfo lists for achieved, replacement and account rewards. Of the three list getters, only
 * getAchievedRewards guards against null.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class RewardListV2Response extends HuaweiCardBaseResponse {

    /**
     * Tab codes are Strings, so compare the result of getDisplayTab with equals against these
     * constants.
     */
    public static final String TAB_NEW_USER_REWARD = "1";

    public static final String TAB_ACHIEVEMENT_REWARD = "2";

    private String displayTab;

    private String rewardPackageIdStr;

    private String rewardPackageName;

    private List<RewardInfo> achievedRewards;

    private List<RewardInfo> replaceRewards;

    private List<RewardInfo> userAccountRewards;

    /**
     * Returns the stored list when one is set. Otherwise it builds a fresh empty ArrayList on
     * every call, so items added to that empty result are not kept and the next call returns
     * another new empty list.
     */
    public List<RewardInfo> getAchievedRewards() {
        List<RewardInfo> list = this.achievedRewards;
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public String getDisplayTab() {
        return this.displayTab;
    }

    /**
     * Unlike getAchievedRewards, this returns null when the list was never set.
     */
    public List<RewardInfo> getReplaceRewards() {
        return this.replaceRewards;
    }

    public String getRewardPackageIdStr() {
        return this.rewardPackageIdStr;
    }

    public List<RewardInfo> getUserAccountRewards() {
        return this.userAccountRewards;
    }

    public String getRewardPackageName() {
        return this.rewardPackageName;
    }

    public void setAchievedRewards(List<RewardInfo> achievedRewards) {
        this.achievedRewards = achievedRewards;
    }

    public void setDisplayTab(String displayTab) {
        this.displayTab = displayTab;
    }

    public void setRewardPackageName(String rewardPackageName) {
        this.rewardPackageName = rewardPackageName;
    }

    public void setReplaceRewards(List<RewardInfo> replaceRewards) {
        this.replaceRewards = replaceRewards;
    }

    public void setRewardPackageIdStr(String rewardPackageIdStr) {
        this.rewardPackageIdStr = rewardPackageIdStr;
    }

    public void setUserAccountRewards(List<RewardInfo> userAccountRewards) {
        this.userAccountRewards = userAccountRewards;
    }
}
