/*
 * Holds one user's view of a deposit promotion and passes it between Android components as a
 * Parcelable. The eleven stored fields go through writeToParcel and the Parcel constructor in one
 * fixed order. The min, max, default, interval and profit-days values are not parceled. Instead
 * they are derived on demand from the comma-separated range string: the range getters call
 * parseRange while a cached value is empty, and one call fills every field the range has items
 * for. A receiving process rebuilds those values the same way after unparceling.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DepositPromotionUserInfo implements Parcelable {
    /**
     * 活动状态：0-进行中
     */
    public static final String PROMT_STATUS_IN = "0";
    /**
     * 活动状态：1-已过期
     */
    public static final String PROMT_STATUS_OUT = "1";
    /**
     * 活动类型：红包
     */
    public static final String TYPE_RED_PACKAGE = "2";
    /**
     * Android's unmarshalling entry point. createFromParcel delegates to the Parcel constructor,
     * which must read fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<DepositPromotionUserInfo> CREATOR = new Parcelable.Creator<DepositPromotionUserInfo>() {
        @Override
        public DepositPromotionUserInfo createFromParcel(Parcel source) {
            return new DepositPromotionUserInfo(source);
        }

        @Override
        public DepositPromotionUserInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as
            // Parcelable.Creator requires.
            return new DepositPromotionUserInfo[size];
        }
    };
    /**
     * Derived from the third item of range by parseRange, and null until then. It is never
     * parceled.
     */
    private String defaultValue;
    // 活动最高金额
    private String maxValue;
    // 活动最低金额
    private String minValue = "1000";
    /**
     *  range 中的第4项：间隔
     */
    private String interval;
    /**
     *  range 中的第5项：收益天数
     */
    private String profitDays;
    /**
     * 活动状态：0-进行中；1-已过期
     */
    private String promotionStatus;
    /**
     * 活动类型：2-红包
     */
    private String promotionType;
    /**
     * 逗号分隔的活动范围：最小值,最大值,默认值[,间隔[,收益天数]]
     */
    private String range;
    /**
     * 活动名称
     */
    private String promotionName;
    /**
     * 活动利率
     */
    private String promotionInterest;
    private String promotionAmount;
    /**
     * 活动开始日期
     */
    private String startDate;
    /**
     * 活动结束日期
     */
    private String endDate;
    /**
     * 加入活动日期
     */
    private String joinDate;
    /**
     * 活动开始时间
     */
    private String promotionStartTime;
    /**
     * 活动结束时间
     */
    private String promotionEndTime;

    public DepositPromotionUserInfo() {

    }

    /**
     * Reads the eleven stored fields in the same order writeToParcel wrote them; reordering either
     * side silently shifts values into the wrong fields. The derived fields keep their initial
     * values: minValue stays "1000" and the others stay null until a getter triggers parseRange.
     */
    public DepositPromotionUserInfo(Parcel source) {
        this.promotionStatus = source.readString();
        this.promotionType = source.readString();
        this.range = source.readString();
        this.promotionName = source.readString();
        this.promotionInterest = source.readString();
        this.promotionAmount = source.readString();
        this.startDate = source.readString();
        this.endDate = source.readString();
        this.joinDate = source.readString();
        this.promotionStartTime = source.readString();
        this.promotionEndTime = source.readString();
    }

    /**
     * 解析活动范围的方法
     */
    private void parseRange() {
        // 按逗号分割 range 字符串
        String[] rangeStrs = this.range.split(",");
        // 第1，2，3为 最小值，最大值，默认值
        if (rangeStrs.length >= 3) {
            // Items are copied as raw text, with no trimming or numeric checks. For example,
            // "100,5000,1000,100,7" gives min "100", max "5000", default "1000", interval "100"
            // and profitDays "7". With only two items, such as "100,5000", none of the three is
            // set.
            this.minValue = rangeStrs[0];
            this.maxValue = rangeStrs[1];
            this.defaultValue = rangeStrs[2];
        }
        // 第4为间隔
        if (rangeStrs.length >= 4) {
            // String.split drops trailing empty items, so "100,5000,1000,," yields three items and
            // interval keeps its previous value.
            this.interval = rangeStrs[3];
        }
        // 第5为收益天数
        if (rangeStrs.length >= 5) {
            // With exactly four items this branch is skipped, so profitDays stays null.
            this.profitDays = rangeStrs[4];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDefaultValue() {
        // If range has fewer than three items, defaultValue stays null, and every call re-runs
        // parseRange.
        if (TextUtils.isEmpty(this.defaultValue)) {
            parseRange();
        }
        return defaultValue;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getInterval() {
        // With a three-item range, interval stays null, so each call splits range again and
        // returns null.
        if (TextUtils.isEmpty(this.interval)) {
            parseRange();
        }
        return this.interval;
    }

    public String getJoinDate() {
        return this.joinDate;
    }

    public String getMaxValue() {
        if (TextUtils.isEmpty(this.maxValue)) {
            parseRange();
        }
        return this.maxValue;
    }

    public String getMinValue() {
        // Unlike the other range getters, this one tests maxValue together with a non-null range.
        // With no range, or a range of under three items, it returns the starting value "1000".
        if (TextUtils.isEmpty(this.maxValue) && this.range != null) {
            parseRange();
        }
        return this.minValue;
    }

    public String getProfitDays() {
        if (TextUtils.isEmpty(this.profitDays)) {
            parseRange();
        }
        return this.profitDays;
    }

    public String getPromotionAmount() {
        return this.promotionAmount;
    }

    public String getPromotionEndTime() {
        return this.promotionEndTime;
    }

    public String getPromotionInterest() {
        return this.promotionInterest;
    }

    public String getPromotionName() {
        return this.promotionName;
    }

    public String getPromotionStartTime() {
        return this.promotionStartTime;
    }

    public String getPromotionStatus() {
        return this.promotionStatus;
    }

    public String getPromotionType() {
        return this.promotionType;
    }

    public String getRange() {
        return this.range;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public void setPromotionInterest(String promotionInterest) {
        this.promotionInterest = promotionInterest;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionStartTime(String promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * Replaces only the raw text. Values already parsed from an earlier range stay cached, because
     * the getters re-parse only while their own field is empty.
     */
    public void setRange(String range) {
        this.range = range;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Writes only the eleven stored fields. A new stored field must be added at the same position
     * here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promotionStatus);
        dest.writeString(this.promotionType);
        dest.writeString(this.range);
        dest.writeString(this.promotionName);
        dest.writeString(this.promotionInterest);
        dest.writeString(this.promotionAmount);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.joinDate);
        dest.writeString(this.promotionStartTime);
        dest.writeString(this.promotionEndTime);
    }
}
