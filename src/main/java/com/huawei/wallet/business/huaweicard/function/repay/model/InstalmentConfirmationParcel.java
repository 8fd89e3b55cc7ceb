/*
 * Carries one bill instalment quote as a Parcelable: bill identity and dates, rates as strings,
 * money as longs, the period count and the repayment mode. The previewing dialog reads
 * customRepayAmt, instalmentPeriod, annualRate, instalmentTotalAmt and getRepaymentModeStr. The
 * Parcel constructor and writeToParcel share one field order, which differs from the declaration
 * order.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.ResourceUtil;

@KeepNotProguard
public class InstalmentConfirmationParcel implements Parcelable {
    /**
     * Repayment mode codes as strings. In getRepaymentModeStr, "1" and any unrecognized code give
     * the same label.
     */
    private static final String EQUAL_REPAYMENT = "1";
    private static final String EQUIVALENT_PRINCIPAL = "2";
    public static final Creator<InstalmentConfirmationParcel> CREATOR = new Creator<InstalmentConfirmationParcel>() {
        @Override
        public InstalmentConfirmationParcel createFromParcel(Parcel in) {
            return new InstalmentConfirmationParcel(in);
        }

        @Override
        public InstalmentConfirmationParcel[] newArray(int size) {
            return new InstalmentConfirmationParcel[size];
        }
    };
    /**
     * Money fields are longs; the dialog formats customRepayAmt and instalmentTotalAmt with
     * formatFenAsCurrency.
     */
    private long instalmentTotalInterest;
    private long customRepayAmt;
    /**
     * Rates stay as text; annualRate is parsed only when the dialog shows it.
     */
    private String monthlyRate;
    private String repayDeadline;
    private long instalmentTotalAmt;
    private String repaymentMode;
    private int deadline;
    private String annualRate;
    private String startDate;
    private long instalmentPeriodicInterest;
    private String billId;
    private String instalmentNo;
    private long actualRepayAmt;
    private String endDate;
    private int instalmentPeriod;
    private String billPeriod;

    /**
     * Leaves strings null and numbers zero; a null repaymentMode then resolves to the equal
     * repayment label.
     */
    public InstalmentConfirmationParcel() {

    }

    /**
     * Reads in writeToParcel's order: four strings, then deadline as int, the two rates, five
     * longs from customRepayAmt to instalmentPeriodicInterest, instalmentPeriod as int, and
     * finally repayDeadline, instalmentNo and repaymentMode. A mismatch in order or type shifts
     * every later field.
     */
    public InstalmentConfirmationParcel(Parcel in) {
        billId = in.readString();
        billPeriod = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        deadline = in.readInt();
        monthlyRate = in.readString();
        annualRate = in.readString();
        customRepayAmt = in.readLong();
        actualRepayAmt = in.readLong();
        instalmentTotalAmt = in.readLong();
        instalmentTotalInterest = in.readLong();
        instalmentPeriodicInterest = in.readLong();
        instalmentPeriod = in.readInt();
        repayDeadline = in.readString();
        instalmentNo = in.readString();
        repaymentMode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getActualRepayAmt() {
        return actualRepayAmt;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public String getBillId() {
        return billId;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public long getCustomRepayAmt() {
        return customRepayAmt;
    }

    public int getDeadline() {
        return deadline;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInstalmentNo() {
        return instalmentNo;
    }

    public int getInstalmentPeriod() {
        return instalmentPeriod;
    }

    public long getInstalmentPeriodicInterest() {
        return instalmentPeriodicInterest;
    }

    public long getInstalmentTotalAmt() {
        return instalmentTotalAmt;
    }

    public long getInstalmentTotalInterest() {
        return instalmentTotalInterest;
    }

    public String getMonthlyRate() {
        return monthlyRate;
    }

    public String getRepayDeadline() {
        return repayDeadline;
    }

    public String getRepaymentMode() {
        return repaymentMode;
    }

    /**
     * Null, empty or "1" give huaweicard_equal_repayment, and "2" gives a string found by resource
     * name. Any other value, such as "3", falls back to the equal repayment string. The context is
     * used in every branch, so it must not be null.
     */
    public String getRepaymentModeStr(Context context) {
        if (TextUtils.isEmpty(repaymentMode) || TextUtils.equals(EQUAL_REPAYMENT, repaymentMode)) {
            return context.getString(R.string.huaweicard_equal_repayment);
        } else if (TextUtils.equals(EQUIVALENT_PRINCIPAL, repaymentMode)) {
            // The string id is looked up by name at run time through ResourceUtil, not through the
            // generated R class.
            return context.getString(ResourceUtil.getStringId(context, "paychange_loan_repayment_payment_method_1"));
        }
        return context.getString(R.string.huaweicard_equal_repayment);
    }

    public String getStartDate() {
        return startDate;
    }

    public void setActualRepayAmt(long actualRepayAmt) {
        this.actualRepayAmt = actualRepayAmt;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public void setCustomRepayAmt(long customRepayAmt) {
        this.customRepayAmt = customRepayAmt;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setInstalmentNo(String instalmentNo) {
        this.instalmentNo = instalmentNo;
    }

    public void setInstalmentPeriod(int instalmentPeriod) {
        this.instalmentPeriod = instalmentPeriod;
    }

    public void setInstalmentPeriodicInterest(long instalmentPeriodicInterest) {
        this.instalmentPeriodicInterest = instalmentPeriodicInterest;
    }

    public void setInstalmentTotalAmt(long instalmentTotalAmt) {
        this.instalmentTotalAmt = instalmentTotalAmt;
    }

    public void setInstalmentTotalInterest(long instalmentTotalInterest) {
        this.instalmentTotalInterest = instalmentTotalInterest;
    }

    public void setMonthlyRate(String monthlyRate) {
        this.monthlyRate = monthlyRate;
    }

    public void setRepayDeadline(String repayDeadline) {
        this.repayDeadline = repayDeadline;
    }

    public void setRepaymentMode(String repaymentMode) {
        this.repaymentMode = repaymentMode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Must mirror the Parcel constructor field for field; writeLong and readLong keep the full
     * 64-bit amounts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billId);
        dest.writeString(billPeriod);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(deadline);
        dest.writeString(monthlyRate);
        dest.writeString(annualRate);
        dest.writeLong(customRepayAmt);
        dest.writeLong(actualRepayAmt);
        dest.writeLong(instalmentTotalAmt);
        dest.writeLong(instalmentTotalInterest);
        dest.writeLong(instalmentPeriodicInterest);
        dest.writeInt(instalmentPeriod);
        dest.writeString(repayDeadline);
        dest.writeString(instalmentNo);
        dest.writeString(repaymentMode);
    }

}
