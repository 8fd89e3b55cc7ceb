/*
 * Parcelable summary of one reward. The Parcel constructor and writeToParcel handle the same seven
 * fields in one fixed order, and CREATOR plugs that constructor into unparceling. The only
 * constructor reads a Parcel, so any other values are applied afterwards through the setters.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RewardOverviewInfo implements Parcelable {

    /**
     * Android looks up this public static field to rebuild instances. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<RewardOverviewInfo> CREATOR = new Parcelable.Creator<RewardOverviewInfo>() {
        @Override
        public RewardOverviewInfo createFromParcel(Parcel source) {
            return new RewardOverviewInfo(source);
        }

        @Override
        public RewardOverviewInfo[] newArray(int size) {
            return new RewardOverviewInfo[size];
        }
    };

    /**
     * A numeric id, unlike the String rewardId used by the ladder config models.
     */
    private long rewardId;

    private String name;

    private String summary;

    private String iconUrl;

    private String detailUrl;

    private int order;

    private int type;

    /**
     * Reads mirror writeToParcel: a long, four strings, then two ints. Changing the order, or
     * adding a field on one side only, shifts every later read.
     */
    public RewardOverviewInfo(Parcel in) {
        this.rewardId = in.readLong();
        this.name = in.readString();
        this.summary = in.readString();
        this.iconUrl = in.readString();
        this.detailUrl = in.readString();
        this.order = in.readInt();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public long getRewardId() {
        return rewardId;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return type;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor reads back. writeString accepts null
        // strings, and they come back as null.
        dest.writeLong(rewardId);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(iconUrl);
        dest.writeString(detailUrl);
        dest.writeInt(order);
        dest.writeInt(type);
    }

}
