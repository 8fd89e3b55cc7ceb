/*
 * Carries four date values as strings for a switch between an old and a new reward, and is written
 * inside RewardInfo's parcel. The fields are written and read in the same fixed order. No date is
 * parsed or compared here, so any format or ordering rules rest on the code that reads them.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 星钻权益切换信息
 */
@KeepNotProguard
public class RewardReplaceInfo implements Parcelable {
    /**
     * 新权益生效日期
     */
    private String rewardEffectiveDate;

    /**
     * 新权益图标展示截止时间
     */
    private String newRewardIconDisappearDate;

    /**
     * 老权益图标展示截止时间
     */
    private String oldRewardDisappearDate;

    /**
     * 当前日期
     */
    private String currentDate;

    /**
     * Parcelable factory looked up by RewardInfo's readParcelable call; createFromParcel goes
     * through the Parcel constructor.
     */
    public static final Creator<RewardReplaceInfo> CREATOR = new Creator<RewardReplaceInfo>() {
        @Override
        public RewardReplaceInfo createFromParcel(Parcel in) {
            return new RewardReplaceInfo(in);
        }

        @Override
        public RewardReplaceInfo[] newArray(int size) {
            return new RewardReplaceInfo[size];
        }
    };

    /**
     * The only constructor takes a Parcel, so code builds instances only by unparcelling; the
     * setters can change the fields afterwards.
     */
    public RewardReplaceInfo(Parcel in) {
        this.rewardEffectiveDate = in.readString();
        this.newRewardIconDisappearDate = in.readString();
        this.oldRewardDisappearDate = in.readString();
        this.currentDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCurrentDate() {
        return this.currentDate;
    }

    public String getNewRewardIconDisappearDate() {
        return this.newRewardIconDisappearDate;
    }

    public String getOldRewardDisappearDate() {
        return this.oldRewardDisappearDate;
    }

    public String getRewardEffectiveDate() {
        return this.rewardEffectiveDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setNewRewardIconDisappearDate(String newRewardIconDisappearDate) {
        this.newRewardIconDisappearDate = newRewardIconDisappearDate;
    }

    public void setOldRewardDisappearDate(String oldRewardDisappearDate) {
        this.oldRewardDisappearDate = oldRewardDisappearDate;
    }

    public void setRewardEffectiveDate(String rewardEffectiveDate) {
        this.rewardEffectiveDate = rewardEffectiveDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Order must match the constructor: effective date, new-icon end, old-icon end, current
        // date. All four are strings, so a swap would not fail but would mix the dates up.
        dest.writeString(this.rewardEffectiveDate);
        dest.writeString(this.newRewardIconDisappearDate);
        dest.writeString(this.oldRewardDisappearDate);
        dest.writeString(this.currentDate);
    }
}
