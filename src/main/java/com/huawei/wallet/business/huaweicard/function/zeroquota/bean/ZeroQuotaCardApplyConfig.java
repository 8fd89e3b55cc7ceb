/*
 * Carries the display settings for the zero-quota card apply flow: fields named for guide and
 * charge page titles and subtitles, a card description, a FAQ URL, reward texts, deposit and
 * next-step tips, and an int array of reward amounts. Instances are built either through the
 * no-argument constructor and setters, or from an Android Parcel. writeToParcel writes the ten
 * strings and then the array, and the Parcel constructor reads them back in that same order.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZeroQuotaCardApplyConfig implements Parcelable {

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<ZeroQuotaCardApplyConfig> CREATOR = new Creator<ZeroQuotaCardApplyConfig>() {
        @Override
        public ZeroQuotaCardApplyConfig createFromParcel(Parcel source) {
            return new ZeroQuotaCardApplyConfig(source);
        }

        @Override
        public ZeroQuotaCardApplyConfig[] newArray(int size) {
            return new ZeroQuotaCardApplyConfig[size];
        }
    };
    private String guidePageTitle;

    private String guidePageSbuTitle;

    private String chargePageTitle;

    private String chargePageSubTitle;

    private String zeroQuotaCardDescription;

    private String zeroQuotaCardFaqUrl;

    private String zeroQuotaCardRewards;

    private String rewardRuleDescription;

    private String zeroQuotaDepositAmountTips;

    private String zeroQuotaNextTips;

    /**
     * 奖励金额
     */
    private int[] rewardAmount;

    public ZeroQuotaCardApplyConfig() {
    }

    /**
     * Parcel data carries no field names, so the reads must follow writeToParcel's order exactly.
     * If the first two reads were swapped, for example, the guide page subtitle would land in
     * guidePageTitle and the title in guidePageSbuTitle.
     */
    public ZeroQuotaCardApplyConfig(Parcel source) {
        guidePageTitle = source.readString();
        guidePageSbuTitle = source.readString();
        chargePageTitle = source.readString();
        chargePageSubTitle = source.readString();
        zeroQuotaCardDescription = source.readString();
        zeroQuotaCardFaqUrl = source.readString();
        zeroQuotaCardRewards = source.readString();
        rewardRuleDescription = source.readString();
        zeroQuotaDepositAmountTips = source.readString();
        zeroQuotaNextTips = source.readString();
        // createIntArray first reads the length that writeIntArray stored. A null array is stored
        // as length -1 and comes back as null, not as an empty array.
        rewardAmount = source.createIntArray();
    }

    public String getChargePageSubTitle() {
        return chargePageSubTitle;
    }

    public String getChargePageTitle() {
        return chargePageTitle;
    }

    public String getGuidePageSbuTitle() {
        return guidePageSbuTitle;
    }

    public String getGuidePageTitle() {
        return guidePageTitle;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object.
     */
    public int[] getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardRuleDescription() {
        return rewardRuleDescription;
    }

    public String getZeroQuotaCardDescription() {
        return zeroQuotaCardDescription;
    }

    public String getZeroQuotaCardFaqUrl() {
        return zeroQuotaCardFaqUrl;
    }

    public String getZeroQuotaCardRewards() {
        return zeroQuotaCardRewards;
    }

    public String getZeroQuotaDepositAmountTips() {
        return zeroQuotaDepositAmountTips;
    }

    public String getZeroQuotaNextTips() {
        return zeroQuotaNextTips;
    }

    public void setChargePageSubTitle(String chargePageSubTitle) {
        this.chargePageSubTitle = chargePageSubTitle;
    }

    public void setChargePageTitle(String chargePageTitle) {
        this.chargePageTitle = chargePageTitle;
    }

    public void setGuidePageSbuTitle(String guidePageSbuTitle) {
        this.guidePageSbuTitle = guidePageSbuTitle;
    }

    public void setGuidePageTitle(String guidePageTitle) {
        this.guidePageTitle = guidePageTitle;
    }

    /**
     * Keeps the caller's array reference without copying it.
     */
    public void setRewardAmount(int[] rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardRuleDescription(String rewardRuleDescription) {
        this.rewardRuleDescription = rewardRuleDescription;
    }

    public void setZeroQuotaCardDescription(String zeroQuotaCardDescription) {
        this.zeroQuotaCardDescription = zeroQuotaCardDescription;
    }

    public void setZeroQuotaCardFaqUrl(String zeroQuotaCardFaqUrl) {
        this.zeroQuotaCardFaqUrl = zeroQuotaCardFaqUrl;
    }

    public void setZeroQuotaCardRewards(String zeroQuotaCardRewards) {
        this.zeroQuotaCardRewards = zeroQuotaCardRewards;
    }

    public void setZeroQuotaDepositAmountTips(String zeroQuotaDepositAmountTips) {
        this.zeroQuotaDepositAmountTips = zeroQuotaDepositAmountTips;
    }

    public void setZeroQuotaNextTips(String zeroQuotaNextTips) {
        this.zeroQuotaNextTips = zeroQuotaNextTips;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so there are no special contents to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guidePageTitle);
        dest.writeString(guidePageSbuTitle);
        dest.writeString(chargePageTitle);
        dest.writeString(chargePageSubTitle);
        dest.writeString(zeroQuotaCardDescription);
        dest.writeString(zeroQuotaCardFaqUrl);
        dest.writeString(zeroQuotaCardRewards);
        dest.writeString(rewardRuleDescription);
        dest.writeString(zeroQuotaDepositAmountTips);
        dest.writeString(zeroQuotaNextTips);
        dest.writeIntArray(rewardAmount);
    }
}
