/*
 * Holds one financial coupon and makes it Parcelable, so it can be put in an Intent or Bundle and
 * rebuilt on the other side. writeToParcel writes the six string fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two lists
 * must stay in step when a field is added, removed or moved, or values land in the wrong fields.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 金融优惠券
 */
@KeepNotProguard
public class FinancialCoupon implements Parcelable {

    /**
     * 有效期
     */
    private String expireDate;

    /**
     * 优惠券编号
     */
    private String couponId;

    /**
     * 优惠券名称
     */
    private String couponName;

    /**
     * 角标
     */
    private String flagName;

    /**
     * 优惠券描述
     */
    private String couponDesc;

    /**
     * 优惠券状态 1-可用 2-不可用 3-过期 4-用光
     */
    private String status;

    /**
     * Reads in the order writeToParcel writes: expireDate, couponId, couponName, flagName,
     * couponDesc, status. A null written with writeString comes back as null.
     */
    public FinancialCoupon(Parcel source) {
        this.expireDate = source.readString();
        this.couponId = source.readString();
        this.couponName = source.readString();
        this.flagName = source.readString();
        this.couponDesc = source.readString();
        this.status = source.readString();
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public FinancialCoupon() {

    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getStatus() {
        return status;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expireDate);
        dest.writeString(this.couponId);
        dest.writeString(this.couponName);
        dest.writeString(this.flagName);
        dest.writeString(this.couponDesc);
        dest.writeString(this.status);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild this type, so it must keep that
     * exact name; newArray only allocates an array of nulls of the given size.
     */
    public final static Creator<FinancialCoupon> CREATOR = new Creator<FinancialCoupon>() {

        @Override
        public FinancialCoupon[] newArray(int size) {
            return new FinancialCoupon[size];
        }

        @Override
        public FinancialCoupon createFromParcel(Parcel source) {
            return new FinancialCoupon(source);
        }
    };

}
