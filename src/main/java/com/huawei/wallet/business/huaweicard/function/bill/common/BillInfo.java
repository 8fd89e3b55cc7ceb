/*
 * Carries one bill's data between Android components as a Parcelable. writeToParcel flattens the
 * fields, and CREATOR rebuilds an object through the protected Parcel constructor, which must read
 * the fields in exactly the order they were written. The other methods are plain accessors, except
 * that the instalment plan array is copied on the way in and on the way out, so callers do not
 * share the stored array.
 */
package com.huawei.wallet.business.huaweicard.function.bill.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Arrays;

/**
 * 账单实体类
 */
@KeepNotProguard
public class BillInfo implements Parcelable {
    /**
     * 已经出账
     */
    public static final String BILL_STATUS_SETTLE = "1";

    /**
     * 未出账
     */
    public static final String BILL_STATUS_UNSETTLE = "2";

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild a bill and newArray to
     * make typed arrays of bills.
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

    /**
     * 账单ID
     */
    private String billId;

    /**
     * 账单期
     */
    private String billPeriod;

    /**
     * 账单状态
     * 1：已经出账
     * 2：未出账
     */
    private String billStatus;

    /**
     * 账单起始日期
     */
    private String startDate;

    /**
     * 账单结束日期
     */
    private String endDate;

    /**
     * 账单金额
     */
    private long totalAmt;

    /**
     * 已还款金额
     */
    private long paidAmt;

    /**
     * 待还款金额
     */
    private long toPaidAmt;

    /**
     * 最低还款金额
     */
    private long minRepayAmt;

    /**
     * 最大还款额
     */
    private long maxRepayAmt;

    /**
     * 最后还款日
     */
    private String lastRepayDate;

    /**
     * 是否允许分期
     */
    private long isAllowInstalment;

    /**
     * 最低分期金额
     */
    private long minInstalmentAmt;

    /**
     * 最大分期金额
     */
    private long maxInstalmentAmt;

    /**
     * 可分期项
     */
    private int[] instalmentPlan;

    private String mom;

    /**
     * 是否逾期
     */
    private String overDueFlag;


    /**
     * 账单日
     */
    private String billDay;

    /**
     * Reads the fields in the same order and with the same types that writeToParcel writes them:
     * five strings, five longs, one string, three longs, an int array, then three strings. Adding,
     * removing or reordering a field on one side without the other shifts every later read and
     * yields wrong values.
     */
    protected BillInfo(Parcel in) {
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
        minInstalmentAmt = in.readLong();
        maxInstalmentAmt = in.readLong();
        // createIntArray returns null when a null array was written, so a bill without a plan
        // comes back with a null plan.
        instalmentPlan = in.createIntArray();
        mom = in.readString();
        overDueFlag = in.readString();
        billDay = in.readString();
    }

    public String getBillId() {
        return billId;
    }

    public String getBillPeriod() {
        return billPeriod;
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

    /**
     * Returns the raw status text; compare it with BILL_STATUS_SETTLE or BILL_STATUS_UNSETTLE
     * using equals, not ==.
     */
    public String getBillStatus() {
        return billStatus;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(long totalAmt) {
        this.totalAmt = totalAmt;
    }

    public long getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(long paidAmt) {
        this.paidAmt = paidAmt;
    }

    public long getToPaidAmt() {
        return toPaidAmt;
    }

    public void setToPaidAmt(long toPaidAmt) {
        this.toPaidAmt = toPaidAmt;
    }

    public long getMinRepayAmt() {
        return minRepayAmt;
    }

    public void setMinRepayAmt(long minRepayAmt) {
        this.minRepayAmt = minRepayAmt;
    }

    public long getMaxRepayAmt() {
        return maxRepayAmt;
    }

    public void setMaxRepayAmt(long maxRepayAmt) {
        this.maxRepayAmt = maxRepayAmt;
    }

    public String getLastRepayDate() {
        return lastRepayDate;
    }

    public void setLastRepayDate(String lastRepayDate) {
        this.lastRepayDate = lastRepayDate;
    }

    /**
     * The allow-instalment flag is a long rather than a boolean and is passed through exactly as
     * stored.
     */
    public long getIsAllowInstalment() {
        return isAllowInstalment;
    }

    public void setIsAllowInstalment(long isAllowInstalment) {
        this.isAllowInstalment = isAllowInstalment;
    }

    public long getMinInstalmentAmt() {
        return minInstalmentAmt;
    }

    public void setMinInstalmentAmt(long minInstalmentAmt) {
        this.minInstalmentAmt = minInstalmentAmt;
    }

    public long getMaxInstalmentAmt() {
        return maxInstalmentAmt;
    }

    public void setMaxInstalmentAmt(long maxInstalmentAmt) {
        this.maxInstalmentAmt = maxInstalmentAmt;
    }

    public int[] getInstalmentPlan() {
        // Returns a fresh copy, or null when no plan is set, so changing the returned array does
        // not alter this bill.
        return instalmentPlan == null ? null : Arrays.copyOf(instalmentPlan, instalmentPlan.length);
    }

    public void setInstalmentPlan(int[] instalmentPlan) {
        // A null argument is ignored and the old plan is kept: setting {3, 6} and then null still
        // leaves {3, 6}. Otherwise a copy is stored, so later changes to the caller's array do not
        // leak in.
        this.instalmentPlan = instalmentPlan == null ? this.instalmentPlan : Arrays.copyOf(
                instalmentPlan, instalmentPlan.length);
    }

    public String getMom() {
        return mom;
    }

    public void setMom(String mom) {
        this.mom = mom;
    }

    public String getOverDueFlag() {
        return overDueFlag;
    }

    public void setOverDueFlag(String overDueFlag) {
        this.overDueFlag = overDueFlag;
    }

    public String getBillDay() {
        return billDay;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back; keep both in
        // step when fields change.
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
        dest.writeLong(minInstalmentAmt);
        dest.writeLong(maxInstalmentAmt);
        // writeIntArray also records the length, or a marker for null, so createIntArray can
        // restore either the array or null.
        dest.writeIntArray(instalmentPlan);
        dest.writeString(mom);
        dest.writeString(overDueFlag);
        dest.writeString(billDay);
    }
}
