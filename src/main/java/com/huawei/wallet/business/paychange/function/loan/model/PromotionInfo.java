/*
 * Describes one promotion on a loan as six strings (type, value, start and end date, status,
 * amount) and implements Parcelable, so it can travel alone or as an element of the typed list
 * inside LoanSignInfo. writeToParcel and the Parcel constructor handle the six fields in one
 * shared order.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 优惠信息
 */
@KeepNotProguard
public class PromotionInfo implements Parcelable {

    private String promotionType;//优惠类型
    private String promotionValue;//优惠值
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String status;//开始结束状态
    private String preferAmount;//优惠
    /**
     * The status codes are strings, so compare them with getStatus() using equals, not ==. A null
     * status matches neither code.
     */
    public static final String STATUS_ACTIVE = "1"; //生效中
    public static final String STATUS_INACTIVE = "2"; //未生效

    public String getEndDate() {
        return endDate;
    }

    public String getPreferAmount() {
        return preferAmount;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPromotionValue() {
        return promotionValue;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPreferAmount(String preferAmount) {
        this.preferAmount = preferAmount;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setPromotionValue(String promotionValue) {
        this.promotionValue = promotionValue;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * LoanSignInfo passes this creator to createTypedArrayList to rebuild each element of its
     * promotion list.
     */
    public static final Creator<PromotionInfo> CREATOR = new Creator<PromotionInfo>() {
        @Override
        public PromotionInfo createFromParcel(Parcel source) {
            return new PromotionInfo(source);
        }

        @Override
        public PromotionInfo[] newArray(int size) {
            return new PromotionInfo[size];
        }
    };

    /**
     * Needed alongside the Parcel constructor so callers can build an instance through the
     * setters.
     */
    public PromotionInfo() {}

    /**
     * Reads the six strings in the order writeToParcel writes them. Keep both methods in step when
     * adding a field.
     */
    public PromotionInfo(Parcel parcel) {
        promotionType = parcel.readString();
        promotionValue = parcel.readString();
        startDate = parcel.readString();
        endDate = parcel.readString();
        status = parcel.readString();
        preferAmount = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(promotionType);
        parcel.writeString(promotionValue);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(status);
        parcel.writeString(preferAmount);
    }

}
