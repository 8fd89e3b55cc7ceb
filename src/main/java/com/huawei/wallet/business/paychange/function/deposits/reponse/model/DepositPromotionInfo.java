/*
 * Holds one deposit promotion and passes it between Android components as a Parcelable. Min, max,
 * default, interval and profit days come either straight from their fields or lazily from the
 * comma-separated range string. Each of those getters calls parseRange when its own value is
 * empty. writeToParcel and the Parcel constructor must keep the same field order, because a Parcel
 * reads strings back by position.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DepositPromotionInfo
        implements Parcelable
{
    /**
     * 营销类型：红包
     */
    public static final String TYPE_RED_PACKAGE = "2";
    /**
     * 收益倍数
     */
    private String promotionInterest;
    /**
     * 营销信息
     */
    private String promotionName;
    /**
     * 营销类型 N:加息券，
     */
    private String promotionType;
    private String promotionUrl;
    /**
     * 逗号分隔：最小值,最大值,默认值[,间隔[,收益天数]]
     */
    private String range;
    /**
     * 营销截止日期(格式：2018-06-08)
     */
    private String endDate;
    private String maxValue;
    private String minValue;
    private String defaultValue;
    /**
     * 营销总额
     */
    private String totalAmount;
    /**
     * 已售额
     */
    private String soldAmount;
    /**
     * 可见日期(格式：2018-06-08)
     */
    private String visualDate;
    /**
     * 获取收益时间
     */
    private String profitDays;
    /**
     * 营销起始日期
     */
    private String startDate;
    /**
     * Starts as "1000", so getInterval parses only if a range has set it to empty. A range with a
     * fourth part overwrites it whenever any getter triggers parseRange.
     */
    private String interval = "1000";
    /**
     * The Parcel framework rebuilds instances through this; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<DepositPromotionInfo> CREATOR = new Creator<DepositPromotionInfo>() {
        @Override
        public DepositPromotionInfo createFromParcel(Parcel in) {
            return new DepositPromotionInfo(in);
        }

        @Override
        public DepositPromotionInfo[] newArray(int size) {
            return new DepositPromotionInfo[size];
        }
    };

    public DepositPromotionInfo() {
    }

    /**
     * Reads thirteen strings in exactly the order writeToParcel writes them. interval and
     * profitDays are not among them, so a copy read back has interval "1000" and rebuilds
     * profitDays from range on demand.
     */
    public DepositPromotionInfo(Parcel in) {
        this.promotionType = in.readString();
        this.promotionName = in.readString();
        this.promotionInterest = in.readString();
        this.visualDate = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.range = in.readString();
        this.minValue = in.readString();
        this.maxValue = in.readString();
        this.defaultValue = in.readString();
        this.promotionUrl = in.readString();
        this.totalAmount = in.readString();
        this.soldAmount = in.readString();
    }

    /**
     * Splits range on commas. With at least three parts it sets min, max and default; a fourth
     * part sets interval and a fifth sets profitDays. For example, "100,5000,1000,100,7" gives min
     * 100, max 5000, default 1000, interval 100 and profit days 7. Fewer than three parts change
     * nothing, and a null range throws NullPointerException.
     */
    private void parseRange() {
        String[] ranges = range.split(",");
        if (ranges.length >= 3) {
            this.minValue = ranges[0];
            this.maxValue = ranges[1];
            this.defaultValue = ranges[2];
        }
        if (ranges.length >= 4) {
            this.interval = ranges[3];
        }
        if (ranges.length >= 5) {
            this.profitDays = ranges[4];
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public String getDefaultValue() {
        // An empty default triggers a full parse, which can also overwrite min, max, interval and
        // profit days from range.
        if (TextUtils.isEmpty(defaultValue)) {
            parseRange();
        }
        return defaultValue;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInterval() {
        // Because interval starts at "1000", this runs only after a range such as "1,5,3,,7" has
        // set it to ""; re-parsing then returns "" again.
        if (TextUtils.isEmpty(interval)) {
            parseRange();
        }
        return interval;
    }

    public String getMaxValue() {
        if (TextUtils.isEmpty(maxValue)) {
            parseRange();
        }
        return maxValue;
    }

    public String getMinValue() {
        if (TextUtils.isEmpty(minValue)) {
            parseRange();
        }
        return minValue;
    }

    public String getProfitDays() {
        // profitDays has no setter and is not parceled, so only a fifth range part fills it. With
        // a shorter range it stays null, and each call parses again.
        if (TextUtils.isEmpty(profitDays)) {
            parseRange();
        }
        return profitDays;
    }

    public String getPromotionInterest() {
        return promotionInterest;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public String getRange() {
        return range;
    }

    public String getSoldAmount() {
        return soldAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getVisualDate() {
        return visualDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPromotionInterest(String promotionInterest) {
        this.promotionInterest = promotionInterest;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    /**
     * A new range does not clear min, max or default already parsed; their getters keep the old
     * values until those fields are empty.
     */
    public void setRange(String range) {
        this.range = range;
    }

    public void setSoldAmount(String soldAmount) {
        this.soldAmount = soldAmount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setVisualDate(String visualDate) {
        this.visualDate = visualDate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.promotionType);
        parcel.writeString(this.promotionName);
        parcel.writeString(this.promotionInterest);
        parcel.writeString(this.visualDate);
        parcel.writeString(this.startDate);
        parcel.writeString(this.endDate);
        parcel.writeString(this.range);
        parcel.writeString(this.minValue);
        parcel.writeString(this.maxValue);
        parcel.writeString(this.defaultValue);
        parcel.writeString(this.promotionUrl);
        parcel.writeString(this.totalAmount);
        parcel.writeString(this.soldAmount);
    }
}
