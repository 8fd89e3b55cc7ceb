/*
 * Models one bill for Parcelable transfer between Android components: identity and period strings,
 * status and overdue flags, amounts as longs, instalment limits, a discount and an int array of
 * instalment plans. Values are filled through setters or rebuilt from a Parcel, and writeToParcel
 * and the Parcel constructor must handle the same 22 fields in the same order. The instalment plan
 * array is copied on the way in and out, so callers never share it. equals and hashCode compare
 * fields by value, with the array compared by content.
 */
package com.huawei.wallet.business.financialcommon.api.bill;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.base.annotation.EncryptField;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Arrays;
import java.util.Objects;

/**
 * BillInfo
 *
 */
@KeepNotProguard
public class BillInfo implements Parcelable {
    /**
     * Values for billStatus: "1" settled, "2" unsettled; the class stores whatever string it is
     * given and doesn't check it against these.
     */
    public static final String BILL_STATUS_SETTLE = "1";

    public static final String BILL_STATUS_UNSETTLE = "2";

    /**
     * 账单逾期标记 是
     */
    public static final String FLAG_OVERDUE = "1";

    /**
     * Android uses CREATOR to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<BillInfo> CREATOR = new Creator<BillInfo>() {
        @Override
        public BillInfo createFromParcel(Parcel in) {
            return new BillInfo(in);
        }

        @Override
        public BillInfo[] newArray(int size) {
            return new BillInfo[size];
        }
    };

    @EncryptField
    private String billId;

    @EncryptField
    private String billPeriod;

    private String billStatus;

    private String startDate;

    private String endDate;

    @EncryptField
    private long totalAmt;

    @EncryptField
    private long paidAmt;

    @EncryptField
    private long toPaidAmt;

    @EncryptField
    private long minRepayAmt;

    @EncryptField
    private long maxRepayAmt;

    private String lastRepayDate;

    /**
     * Held as a long rather than a boolean and written with writeLong, so any number set is kept
     * as is; nothing here reduces it to yes or no.
     */
    private long isAllowInstalment;

    @EncryptField
    private double instalmentDiscount;

    @EncryptField
    private long minInstalmentAmt;

    @EncryptField
    private long maxInstalmentAmt;

    /**
     * Never handed out directly: the getter returns a copy and the setter stores a copy, so
     * changing an array after setInstalmentPlan or getInstalmentPlan leaves this object untouched.
     */
    private int[] instalmentPlan;

    @EncryptField
    private String mom;

    private String overDueFlag;

    private String billDay;

    private long repayRemainingTime;

    private String repayPeriod;

    private long specialLimit;

    /**
     * Leaves strings and the plan null and all numbers at 0 until setters are called.
     */
    public BillInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so swapping two reads of the same type would silently put values in the wrong fields,
     * and a mismatched type would misread everything after it.
     */
    public BillInfo(Parcel in) {
        billId = in.readString();
        billPeriod = in.readString();
        billStatus = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        totalAmt = in.readLong();
        paidAmt = in.readLong();
        toPaidAmt = in.readLong();
        minRepayAmt = in.readLong();
        maxRepayAmt = in.readLong();
        lastRepayDate = in.readString();
        isAllowInstalment = in.readLong();
        instalmentDiscount = in.readDouble();
        minInstalmentAmt = in.readLong();
        maxInstalmentAmt = in.readLong();
        // createIntArray returns null when a null array was written, so a bill with no plan
        // round-trips as null.
        instalmentPlan = in.createIntArray();
        mom = in.readString();
        overDueFlag = in.readString();
        billDay = in.readString();
        repayRemainingTime = in.readLong();
        // The last two fields; a new field must be added at the same position in both this
        // constructor and writeToParcel.
        this.repayPeriod = in.readString();
        this.specialLimit = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 because the bill holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billId);
        dest.writeString(billPeriod);
        dest.writeString(billStatus);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeLong(totalAmt);
        dest.writeLong(paidAmt);
        dest.writeLong(toPaidAmt);
        dest.writeLong(minRepayAmt);
        dest.writeLong(maxRepayAmt);
        dest.writeString(lastRepayDate);
        dest.writeLong(isAllowInstalment);
        dest.writeDouble(instalmentDiscount);
        dest.writeLong(minInstalmentAmt);
        dest.writeLong(maxInstalmentAmt);
        dest.writeIntArray(instalmentPlan);
        dest.writeString(mom);
        dest.writeString(overDueFlag);
        dest.writeString(billDay);
        dest.writeLong(repayRemainingTime);
        dest.writeString(repayPeriod);
        dest.writeLong(specialLimit);
    }

    /**
     * Get bill day
     *
     * @return Bill day
     */
    public String getBillDay() {
        return billDay;
    }

    /**
     * Get bill id.
     * @return String bill id.
     */
    public String getBillId() {
        return billId;
    }

    /**
     * Get bill period.
     * @return String bill period.
     */
    @Nullable
    public String getBillPeriod() {
        return billPeriod;
    }

    /**
     * Get the previous bill status, '1' means settle, '2' means unsettled.
     * @return String the bill status
     */
    public String getBillStatus() {
        return billStatus;
    }

    /**
     * Get the bill end date
     * @return String the bill end date
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Get the instalment discount.
     * @return the instalment discount
     */
    public double getInstalmentDiscount() {
        return instalmentDiscount;
    }

    /**
     * Get instalment plan
     * @return a copy of the instalment plan, or null.
     */
    public int[] getInstalmentPlan() {
        // Example: for a stored plan {3, 6, 12} the caller gets a new three-element array; setting
        // its first element to 24 leaves the stored plan at {3, 6, 12}.
        return instalmentPlan == null ? null : Arrays.copyOf(instalmentPlan, instalmentPlan.length);
    }

    /**
     * Get value whether instalment is available
     * @return the instalment availability value
     */
    public long getIsAllowInstalment() {
        return isAllowInstalment;
    }

    /**
     * Get the last repay date
     * @return the last repay date
     */
    public String getLastRepayDate() {
        return lastRepayDate;
    }

    /**
     * Get max instalment amount
     * @return max instalment amount
     */
    public long getMaxInstalmentAmt() {
        return maxInstalmentAmt;
    }

    public long getMaxRepayAmt() {
        return maxRepayAmt;
    }

    public long getMinInstalmentAmt() {
        return minInstalmentAmt;
    }

    public long getMinRepayAmt() {
        return minRepayAmt;
    }

    public String getMom() {
        return mom;
    }

    public String getOverDueFlag() {
        return overDueFlag;
    }

    public long getPaidAmt() {
        return paidAmt;
    }

    public String getRepayPeriod() {
        return repayPeriod;
    }

    public long getRepayRemainingTime() {
        return repayRemainingTime;
    }

    public long getSpecialLimit() {
        return specialLimit;
    }

    public String getStartDate() {
        return startDate;
    }

    public long getToPaidAmt() {
        return toPaidAmt;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    @Override
    public int hashCode() {
        // Objects.hash alone would hash the int array by identity, so the array is left out of it
        // and added as 31 times that hash plus Arrays.hashCode, in step with equals, which uses
        // Arrays.equals; two bills with equal plans in different arrays get the same hash.
        return Objects.hash(billId, billPeriod, billStatus, startDate, endDate, totalAmt, paidAmt, toPaidAmt, minRepayAmt, maxRepayAmt, lastRepayDate, isAllowInstalment, instalmentDiscount, minInstalmentAmt, maxInstalmentAmt, mom, overDueFlag, billDay, repayRemainingTime, repayPeriod) * 31 + Arrays.hashCode(instalmentPlan);
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setInstalmentDiscount(double instalmentDiscount) {
        this.instalmentDiscount = instalmentDiscount;
    }

    public void setInstalmentPlan(int[] instalmentPlan) {
        // A null argument keeps the current plan instead of clearing it, so once set the plan
        // can't be reset to null through this setter; a non-null array is copied.
        this.instalmentPlan = instalmentPlan == null ? this.instalmentPlan : Arrays.copyOf(instalmentPlan, instalmentPlan.length);
    }

    public void setIsAllowInstalment(long isAllowInstalment) {
        this.isAllowInstalment = isAllowInstalment;
    }

    public void setLastRepayDate(String lastRepayDate) {
        this.lastRepayDate = lastRepayDate;
    }

    public void setMaxInstalmentAmt(long maxInstalmentAmt) {
        this.maxInstalmentAmt = maxInstalmentAmt;
    }

    public void setMaxRepayAmt(long maxRepayAmt) {
        this.maxRepayAmt = maxRepayAmt;
    }

    public void setMinInstalmentAmt(long minInstalmentAmt) {
        this.minInstalmentAmt = minInstalmentAmt;
    }

    public void setMinRepayAmt(long minRepayAmt) {
        this.minRepayAmt = minRepayAmt;
    }

    public void setMom(String mom) {
        this.mom = mom;
    }

    public void setOverDueFlag(String overDueFlag) {
        this.overDueFlag = overDueFlag;
    }

    public void setPaidAmt(long paidAmt) {
        this.paidAmt = paidAmt;
    }

    public void setRepayPeriod(String repayPeriod) {
        this.repayPeriod = repayPeriod;
    }

    public void setRepayRemainingTime(long repayRemainingTime) {
        this.repayRemainingTime = repayRemainingTime;
    }

    public void setSpecialLimit(long specialLimit) {
        this.specialLimit = specialLimit;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setToPaidAmt(long toPaidAmt) {
        this.toPaidAmt = toPaidAmt;
    }

    public void setTotalAmt(long totalAmt) {
        this.totalAmt = totalAmt;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same instance is equal at once, skipping the field comparisons.
        if (this == obj) {
            return true;
        }

        // Compares getClass rather than using instanceof, so a subclass instance never equals a
        // plain BillInfo.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BillInfo billInfo = (BillInfo) obj;
        // Primitives are compared first, with Double.compare for the discount so NaN equals NaN
        // and 0.0 differs from -0.0; strings use Objects.equals so two nulls match, and the plan
        // uses Arrays.equals to compare contents.
        return totalAmt == billInfo.totalAmt && paidAmt == billInfo.paidAmt && toPaidAmt == billInfo.toPaidAmt && minRepayAmt == billInfo.minRepayAmt && maxRepayAmt == billInfo.maxRepayAmt && isAllowInstalment == billInfo.isAllowInstalment && Double.compare(billInfo.instalmentDiscount, instalmentDiscount) == 0 && minInstalmentAmt == billInfo.minInstalmentAmt && maxInstalmentAmt == billInfo.maxInstalmentAmt && repayRemainingTime == billInfo.repayRemainingTime && Objects.equals(billId, billInfo.billId) && Objects.equals(billPeriod, billInfo.billPeriod) && Objects.equals(billStatus, billInfo.billStatus) && Objects.equals(startDate, billInfo.startDate) && Objects.equals(endDate, billInfo.endDate) && Objects.equals(lastRepayDate, billInfo.lastRepayDate) && Arrays.equals(instalmentPlan, billInfo.instalmentPlan) && Objects.equals(mom, billInfo.mom) && Objects.equals(overDueFlag, billInfo.overDueFlag) && Objects.equals(billDay, billInfo.billDay) && Objects.equals(repayPeriod, billInfo.repayPeriod);
    }
}
