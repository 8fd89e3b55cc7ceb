/*
 * Describes a reward package replacement query: current and last package ids, a list of
 * RewardPackage options, a description object, two time strings, a replace type and two link
 * strings. Every field is a plain reference returned as stored, so any value that was not set
 * reads as null.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardPackageReplaceDesc;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RewardPackageReplaceQueryResponse extends HuaweiCardBaseResponse {

    private String bankAgreementUrl;

    private String curPackageId;

    private RewardPackageReplaceDesc description;

    private String effectiveTime;

    private String lastPackageId;

    private String nextReplaceTime;

    /**
     * A free string code; nothing in this class ties its value to the QualificationTypeEnum
     * constants.
     */
    private String replaceType;

    /**
     * Returned by reference with no empty-list fallback, so callers must null-check before
     * iterating.
     */
    private List<RewardPackage> rewardPackages;

    private String rewardsUrl;

    /**
     * An interface holding string constants rather than a Java enum, so the values stay plain
     * Strings compared with equals. No field in this class is typed by it.
     */
    public interface QualificationTypeEnum {
        String QUALIFICATION_TYPE_ZERO = "0";
        String QUALIFICATION_TYPE_ONE = "1";
        String QUALIFICATION_TYPE_TWO = "2";
        String QUALIFICATION_TYPE_THREE = "3";
    }

    public String getBankAgreementUrl() {
        return this.bankAgreementUrl;
    }

    public String getCurPackageId() {
        return this.curPackageId;
    }

    public RewardPackageReplaceDesc getDescription() {
        return this.description;
    }

    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public String getLastPackageId() {
        return this.lastPackageId;
    }

    public String getNextReplaceTime() {
        return this.nextReplaceTime;
    }

    public String getReplaceType() {
        return this.replaceType;
    }

    public List<RewardPackage> getRewardPackages() {
        return this.rewardPackages;
    }

    public String getRewardsUrl() {
        return this.rewardsUrl;
    }

    public void setCurPackageId(String curPackageId) {
        this.curPackageId = curPackageId;
    }

    public void setDescription(RewardPackageReplaceDesc rewardPackageReplaceDesc) {
        this.description = rewardPackageReplaceDesc;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setLastPackageId(String lastPackageId) {
        this.lastPackageId = lastPackageId;
    }

    public void setNextReplaceTime(String nextReplaceTime) {
        this.nextReplaceTime = nextReplaceTime;
    }

    public void setReplaceType(String replaceType) {
        this.replaceType = replaceType;
    }

    public void setRewardPackages(List<RewardPackage> rewardPackages) {
        this.rewardPackages = rewardPackages;
    }

    public void setRewardsUrl(String rewardsUrl) {
        this.rewardsUrl = rewardsUrl;
    }
}
