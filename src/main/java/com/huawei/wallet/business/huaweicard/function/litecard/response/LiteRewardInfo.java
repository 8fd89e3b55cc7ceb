/*
 * Describes one lite reward entry: its id, category, display texts, links, channel, order and
 * achieved status. It can pass between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the fields in the same fixed order, and CREATOR calls that constructor
 * to rebuild an instance, so the two must stay in step. Outside parcelling, the class is a plain
 * holder whose getters and setters do no checks.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LiteRewardInfo implements Parcelable {
    /**
     * Required Parcelable factory: createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of the given size whose slots all start as null.
     */
    public static final Creator<LiteRewardInfo> CREATOR = new Creator<LiteRewardInfo>() {
        public LiteRewardInfo createFromParcel(Parcel parcel) {
            return new LiteRewardInfo(parcel);
        }

        public LiteRewardInfo[] newArray(int i) {
            return new LiteRewardInfo[i];
        }
    };
    /**
     * Status codes are kept as the strings "0", "1" and "2", plus the word "newcomer", so matching
     * against them needs equals.
     */
    public static final String TYPE_ACHIEVED_RECEIVED = "1";
    public static final String TYPE_ACHIEVED_UNCOLLECTED = "2";
    public static final String TYPE_NEWCOMER_ERUITY = "newcomer";
    public static final String TYPE_NOT_UP_STANDARD = "0";
    private String achievedStatus;
    private String button;
    private String category;
    private String categoryValue;
    private String channel;
    private String detailType;
    private String detailUrl;
    private String iconUrl;
    private String name;
    private String order;
    /**
     * The only boxed numeric field. It is written with writeLong, so it must be non-null before
     * parcelling, because unboxing null throws NullPointerException.
     */
    private Long rewardId;
    private String rewardValue;
    private String subSummary;
    private String summary;
    private String supportMonth;

    /**
     * Returns 0 because no field is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public LiteRewardInfo() {
    }

    /**
     * Reads rewardId first as a long, then fourteen strings in exactly the order writeToParcel
     * writes them. Reordering or adding a field on one side only would shift every later value
     * into the wrong field.
     */
    public LiteRewardInfo(Parcel parcel) {
        this.rewardId = Long.valueOf(parcel.readLong());
        this.category = parcel.readString();
        this.categoryValue = parcel.readString();
        this.name = parcel.readString();
        this.rewardValue = parcel.readString();
        this.iconUrl = parcel.readString();
        this.summary = parcel.readString();
        this.subSummary = parcel.readString();
        this.button = parcel.readString();
        this.supportMonth = parcel.readString();
        this.detailType = parcel.readString();
        this.detailUrl = parcel.readString();
        this.channel = parcel.readString();
        this.order = parcel.readString();
        this.achievedStatus = parcel.readString();
    }

    /**
     * Writes rewardId and then the fourteen strings. writeString accepts null and the reading side
     * gets null back, so only rewardId must have a value. The flags argument is not used.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.rewardId.longValue());
        parcel.writeString(this.category);
        parcel.writeString(this.categoryValue);
        parcel.writeString(this.name);
        parcel.writeString(this.rewardValue);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.summary);
        parcel.writeString(this.subSummary);
        parcel.writeString(this.button);
        parcel.writeString(this.supportMonth);
        parcel.writeString(this.detailType);
        parcel.writeString(this.detailUrl);
        parcel.writeString(this.channel);
        parcel.writeString(this.order);
        parcel.writeString(this.achievedStatus);
    }

    public String getAchievedStatus() {
        return this.achievedStatus;
    }

    public Long getRewardId() {
        return this.rewardId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getCategoryValue() {
        return this.categoryValue;
    }

    public String getName() {
        return this.name;
    }

    public String getRewardValue() {
        return this.rewardValue;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getSubSummary() {
        return this.subSummary;
    }

    public String getButton() {
        return this.button;
    }

    public String getSupportMonth() {
        return this.supportMonth;
    }

    public String getDetailType() {
        return this.detailType;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getOrder() {
        return this.order;
    }

    public void setAchievedStatus(String achievedStatus) {
        this.achievedStatus = achievedStatus;
    }

    /**
     * Accepts null, but the id must hold a value again before writeToParcel is called.
     */
    public void setRewardId(Long rewardId) {
        this.rewardId = rewardId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryValue(String categoryValue) {
        this.categoryValue = categoryValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubSummary(String subSummary) {
        this.subSummary = subSummary;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setSupportMonth(String supportMonth) {
        this.supportMonth = supportMonth;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
