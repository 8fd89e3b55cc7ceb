/*
 * Holds the deposit reward settings for the zero-quota card, mapped from JSON through Gson's
 * @SerializedName annotations. It carries reward texts and tips, an int array of reward amounts, a
 * list of BondRule deposit rules, an optional RewardSummaryCombo, RewardReplacement entries, a
 * list of Long values to hide, and four display flags. The JSON key replaceRewardSummary fills the
 * rewardSummaryCombo field. getHide and getReplacement never return null. The other getters return
 * whatever was set or parsed, which may be null.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardReplacement;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardSummaryCombo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class ZeroQuotaCardDepositInfo {

    private String rewardName;
    private String rewardDetailUrl;
    private String rewardTitle;
    private String rewardSubTitle;
    private String rewardRuleDescription;
    private String rewardDescription;
    private String rewardRuleTitle;
    /**
     * 规则副标题
     */
    private String rewardRuleSubtitle;
    /**
     * 奖励列表
     */
    private int[] rewardAmount;

    /**
     * 保证金规则
     */
    private List<BondRule> rewardRules;

    /**
     * 奖励信息
     */
    @SerializedName("replaceRewardSummary")
    private RewardSummaryCombo rewardSummaryCombo;

    private String rewardNickName;

    /**
     * 规则替换配置
     */
    @SerializedName("replacement")
    private List<RewardReplacement> replacement;

    private String rewardDataTips;

    /**
     * 默认为true
     */
    @SerializedName("isSubCardVisible")
    private boolean isSubCardVisible = true;

    /**
     * Gson builds this class through its implicit no-argument constructor, so when a flag's key is
     * absent from the JSON, the flag keeps its initializer: true for both visibility flags and
     * false for the other two.
     */
    @SerializedName("isUseCardVisible")
    private boolean isUseCardVisible = true;

    @SerializedName("isDarkBackground")
    private boolean isDarkBackground = false;

    /**
     * The four flags have no setters here, so their values come from the initializers or from
     * deserialization.
     */
    @SerializedName("mustBeBind")
    private boolean mustBeBind = false;

    /**
     * When hide is null, returns a new empty list that is not stored, so adding to it does not
     * change this object. A non-null list is returned itself, so edits to it do.
     */
    @NonNull
    public List<Long> getHide() {
        if (hide == null) {
            return new ArrayList<>();
        }
        return hide;
    }

    /**
     * Gson matches this field to the key "hide" no matter where it is declared in the class.
     */
    @SerializedName("hide")
    private List<Long> hide;

    @NonNull
    public List<RewardReplacement> getReplacement() {
        // Same null handling as getHide: an absent replacement list yields a fresh, unstored empty
        // list.
        if (replacement == null) {
            return new ArrayList<>();
        }
        return replacement;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardDataTips() {
        return rewardDataTips;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getRewardDetailUrl() {
        return rewardDetailUrl;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardNickName() {
        return rewardNickName;
    }

    public String getRewardRuleDescription() {
        return rewardRuleDescription;
    }

    public String getRewardRuleSubtitle() {
        return rewardRuleSubtitle;
    }

    public String getRewardRuleTitle() {
        return rewardRuleTitle;
    }

    /**
     * Unlike getHide and getReplacement, this returns null when no rules were set, so callers must
     * check before iterating.
     */
    public List<BondRule> getRewardRules() {
        return rewardRules;
    }

    public String getRewardSubTitle() {
        return rewardSubTitle;
    }

    /**
     * Null when the replaceRewardSummary key was absent or null in the JSON.
     */
    @Nullable
    public RewardSummaryCombo getRewardSummary() {
        return rewardSummaryCombo;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public boolean isDarkBackground() {
        return isDarkBackground;
    }

    public boolean isMustBeBind() {
        return mustBeBind;
    }

    public boolean isSubCardVisible() {
        return isSubCardVisible;
    }

    public boolean isUseCardVisible() {
        return isUseCardVisible;
    }

    public void setRewardAmount(int[] rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardDataTips(String rewardDataTips) {
        this.rewardDataTips = rewardDataTips;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public void setRewardDetailUrl(String rewardDetailUrl) {
        this.rewardDetailUrl = rewardDetailUrl;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardNickName(String rewardNickName) {
        this.rewardNickName = rewardNickName;
    }

    public void setRewardRuleDescription(String rewardRuleDescription) {
        this.rewardRuleDescription = rewardRuleDescription;
    }

    public void setRewardRuleSubtitle(String rewardRuleSubtitle) {
        this.rewardRuleSubtitle = rewardRuleSubtitle;
    }

    public void setRewardRuleTitle(String rewardRuleTitle) {
        this.rewardRuleTitle = rewardRuleTitle;
    }

    public void setRewardRules(List<BondRule> rewardRules) {
        this.rewardRules = rewardRules;
    }

    public void setRewardSubTitle(String rewardSubTitle) {
        this.rewardSubTitle = rewardSubTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }
}
