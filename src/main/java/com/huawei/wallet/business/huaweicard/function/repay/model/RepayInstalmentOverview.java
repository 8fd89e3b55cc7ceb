/*
 * Summarises one instalment arrangement and carries it between components as an Android
 * Parcelable: its identifier, status code, totals, period counters, start and end dates, current
 * capital and interest, and rates. The Parcel constructor is the only constructor, so instances
 * come from unparceling and are then adjusted with setters. writeToParcel and that constructor
 * list fields in the same order, which differs from the declaration order, so an edit to either
 * must be mirrored in the other. Counts and amounts are primitive int or long and default to 0,
 * while the other fields are Strings that may be null.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepayInstalmentOverview implements Parcelable {
    // 进行中
    public static final String UNFINISHED = "1";

    // 已撤销
    public static final String REVOKED = "2";

    /**
     * Android factory for unparceling: createFromParcel hands the Parcel to the only constructor.
     */
    public static final Parcelable.Creator<RepayInstalmentOverview> CREATOR = new Parcelable.Creator<RepayInstalmentOverview>() {
        public RepayInstalmentOverview createFromParcel(Parcel parcel) {
            return new RepayInstalmentOverview(parcel);
        }

        public RepayInstalmentOverview[] newArray(int count) {
            return new RepayInstalmentOverview[count];
        }
    };

    private String instalmentId;

    private String annualRate;

    /**
     * Status code held as a String. Compare it with UNFINISHED or REVOKED using equals, not ==.
     */
    private String status;

    private int totalAmt;

    private int totalPeriod;

    private int currentPeriod;

    private String instalmentDate;

    private String instalmentEndDate;

    /**
     * Kept as a long and parcelled with writeLong. setCurrentCapitalAmt takes an int that widens
     * into it, so that setter cannot store values outside the int range.
     */
    private long currentCapitalAmt;

    private long currentInterestAmt;

    private String monthRate;

    /**
     * Reads instalmentId, totalAmt, status and so on in the same sequence writeToParcel uses. Each
     * read must match the written type, since a readInt where a long was written would misalign
     * every later field.
     */
    public RepayInstalmentOverview(Parcel parcel) {
        this.instalmentId = parcel.readString();
        this.totalAmt = parcel.readInt();
        this.status = parcel.readString();
        this.totalPeriod = parcel.readInt();
        this.currentPeriod = parcel.readInt();
        this.instalmentDate = parcel.readString();
        this.instalmentEndDate = parcel.readString();
        this.currentCapitalAmt = parcel.readLong();
        this.currentInterestAmt = parcel.readLong();
        this.monthRate = parcel.readString();
        this.annualRate = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAnnualRate() {
        return this.annualRate;
    }

    public long getCurrentCapitalAmt() {
        return this.currentCapitalAmt;
    }

    public long getCurrentInterestAmt() {
        return this.currentInterestAmt;
    }

    public int getCurrentPeriod() {
        return this.currentPeriod;
    }

    public String getInstalmentDate() {
        return this.instalmentDate;
    }

    public String getInstalmentEndDate() {
        return this.instalmentEndDate;
    }

    public String getInstalmentId() {
        return this.instalmentId;
    }

    public String getMonthRate() {
        return this.monthRate;
    }

    public String getStatus() {
        return this.status;
    }

    public int getTotalAmt() {
        return this.totalAmt;
    }

    public int getTotalPeriod() {
        return this.totalPeriod;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    /**
     * The int argument widens to the long field without loss.
     */
    public void setCurrentCapitalAmt(int currentCapitalAmt) {
        this.currentCapitalAmt = currentCapitalAmt;
    }

    public void setCurrentInterestAmt(int currentInterestAmt) {
        this.currentInterestAmt = currentInterestAmt;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setInstalmentDate(String instalmentDate) {
        this.instalmentDate = instalmentDate;
    }

    public void setInstalmentEndDate(String instalmentEndDate) {
        this.instalmentEndDate = instalmentEndDate;
    }

    public void setInstalmentId(String instalmentId) {
        this.instalmentId = instalmentId;
    }

    public void setMonthRate(String monthRate) {
        this.monthRate = monthRate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmt(int totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    /**
     * Mirrors the Parcel constructor field by field. Primitive fields are written even when zero,
     * and null Strings are written as null and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.instalmentId);
        dest.writeInt(this.totalAmt);
        dest.writeString(this.status);
        dest.writeInt(this.totalPeriod);
        dest.writeInt(this.currentPeriod);
        dest.writeString(this.instalmentDate);
        dest.writeString(this.instalmentEndDate);
        dest.writeLong(this.currentCapitalAmt);
        dest.writeLong(this.currentInterestAmt);
        dest.writeString(this.monthRate);
        dest.writeString(this.annualRate);
    }
}
