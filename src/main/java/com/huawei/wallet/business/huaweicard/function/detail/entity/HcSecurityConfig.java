/*
 * Holds the quick-pay switch flag and optional per-transaction and per-day limits, and can pass
 * them between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * stay in step field by field, because the parcel carries no field names. A null limit is encoded
 * as a zero presence byte with no long after it.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 上送的闪开关对象
 */
@KeepNotProguard
public class HcSecurityConfig implements Parcelable {

    /**
     * 闪付开关未开启
     */
    public static final String SMALL_EXEMPTION_CLOSED = "0";

    /**
     * 闪付开关已经开启
     */
    public static final String SMALL_EXEMPTION_OPENED = "1";

    /**
     * 闪付开关
     */
    public String smallExemptionFlag;

    /**
     * 交易单笔限额
     */
    public Long upperLimitPerTrans;

    /**
     * 交易单日限额
     */
    private Long upperLimitPerDay;

    /**
     * 默认空构造方法
     */
    public HcSecurityConfig() {
        // Delegates to the two-argument constructor, so the flag and the per-transaction limit
        // start null; neither constructor sets upperLimitPerDay, which only a setter or a parcel
        // fills.
        this(null, null);
    }

    /**
     * 成员构造方法
     *
     * @param smallExemptionFlag 闪付开关
     * @param upperLimitPerTrans 交易单笔限额
     */
    public HcSecurityConfig(String smallExemptionFlag, Long upperLimitPerTrans) {
        this.smallExemptionFlag = smallExemptionFlag;
        this.upperLimitPerTrans = upperLimitPerTrans;
    }

    /**
     * Reads must follow writeToParcel's order exactly: the flag string, then a presence byte, then
     * the long only when that byte is nonzero, then the same for the daily limit.
     */
    public HcSecurityConfig(Parcel in) {
        smallExemptionFlag = in.readString();
        // A zero byte means the limit was null when written; reading a long here anyway would
        // shift every later read out of place.
        if (in.readByte() == 0) {
            upperLimitPerTrans = null;
        } else {
            upperLimitPerTrans = in.readLong();
        }
        if (in.readByte() == 0) {
            upperLimitPerDay = null;
        } else {
            upperLimitPerDay = in.readLong();
        }
    }

    /**
     * Parcelable needs this static field to rebuild instances and arrays; createFromParcel hands
     * the parcel straight to the Parcel constructor.
     */
    public static final Creator<HcSecurityConfig> CREATOR = new Creator<HcSecurityConfig>() {
        @Override
        public HcSecurityConfig createFromParcel(Parcel in) {
            return new HcSecurityConfig(in);
        }

        @Override
        public HcSecurityConfig[] newArray(int size) {
            return new HcSecurityConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    public String getSmallExemptionFlag() {
        return smallExemptionFlag;
    }

    public Long getUpperLimitPerDay() {
        return upperLimitPerDay;
    }

    public Long getUpperLimitPerTrans() {
        return upperLimitPerTrans;
    }

    public void setSmallExemptionFlag(String smallExemptionFlag) {
        this.smallExemptionFlag = smallExemptionFlag;
    }

    public void setUpperLimitPerDay(Long upperLimitPerDay) {
        this.upperLimitPerDay = upperLimitPerDay;
    }

    public void setUpperLimitPerTrans(Long upperLimitPerTrans) {
        this.upperLimitPerTrans = upperLimitPerTrans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallExemptionFlag);
        // A null check comes first because writeLong takes a primitive, and unboxing a null Long
        // would throw NullPointerException.
        if (upperLimitPerTrans == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Example: a per-transaction limit of 500 with a null daily limit writes the flag
            // string, then 1 and 500, then 0.
            dest.writeLong(upperLimitPerTrans);
        }
        if (upperLimitPerDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(upperLimitPerDay);
        }
    }
}
