/*
 * Carries the next repayment of a loan (loan number, status, amounts, periods, dates and method)
 * as twelve strings, and implements Parcelable so it can be handed between Android components. The
 * only constructor takes a Parcel, so instances come from CREATOR or from code that already holds
 * a Parcel; setters then change fields in place. writeToParcel writes the twelve strings in one
 * order, and the Parcel constructor reads them back in that same order, so any change must touch
 * both. Values are stored as given, with no parsing or validation.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 下期还款详情
 */
@KeepNotProguard
public class NextRepayDetails implements Parcelable {

    private String loanNo;

    private String repayStatus;

    private String repayTotalAmount;

    private String repayPeroid;

    private String nextRepayDate;

    private String nextPerord;

    private String nextRepayAmount;

    private String repayStartDate;

    private String repayEndDate;

    private String repaymentMethod;

    private String repayCapitalAmount;

    private String repayInterestAmount;

    public String getLoanNo() {
        return loanNo;
    }

    public String getNextPerord() {
        return nextPerord;
    }

    public String getNextRepayAmount() {
        return nextRepayAmount;
    }

    public String getNextRepayDate() {
        return nextRepayDate;
    }

    public String getRepayCapitalAmount() {
        return repayCapitalAmount;
    }

    public String getRepayEndDate() {
        return repayEndDate;
    }

    public String getRepayInterestAmount() {
        return repayInterestAmount;
    }

    public String getRepayPeroid() {
        return repayPeroid;
    }

    public String getRepayStartDate() {
        return repayStartDate;
    }

    public String getRepayStatus() {
        return repayStatus;
    }

    public String getRepayTotalAmount() {
        return repayTotalAmount;
    }

    public String getRepaymentMethod() {
        return repaymentMethod;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public void setNextPerord(String nextPerord) {
        this.nextPerord = nextPerord;
    }

    public void setNextRepayAmount(String nextRepayAmount) {
        this.nextRepayAmount = nextRepayAmount;
    }

    public void setNextRepayDate(String nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }

    public void setRepayCapitalAmount(String repayCapitalAmount) {
        this.repayCapitalAmount = repayCapitalAmount;
    }

    public void setRepayEndDate(String repayEndDate) {
        this.repayEndDate = repayEndDate;
    }

    public void setRepayInterestAmount(String repayInterestAmount) {
        this.repayInterestAmount = repayInterestAmount;
    }

    public void setRepayPeroid(String repayPeroid) {
        this.repayPeroid = repayPeroid;
    }

    public void setRepayStartDate(String repayStartDate) {
        this.repayStartDate = repayStartDate;
    }

    public void setRepayStatus(String repayStatus) {
        this.repayStatus = repayStatus;
    }

    public void setRepayTotalAmount(String repayTotalAmount) {
        this.repayTotalAmount = repayTotalAmount;
    }

    public void setRepaymentMethod(String repaymentMethod) {
        this.repaymentMethod = repaymentMethod;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<NextRepayDetails> CREATOR = new Creator<NextRepayDetails>() {
        @Override
        public NextRepayDetails createFromParcel(Parcel source) {
            return new NextRepayDetails(source);
        }

        @Override
        public NextRepayDetails[] newArray(int size) {
            return new NextRepayDetails[size];
        }
    };

    /**
     * Must read in the exact order writeToParcel writes. Every field is a string, so a mismatch
     * does not fail; it silently shifts values into the wrong fields. For example, reading
     * repayStatus before loanNo would put the loan number into repayStatus.
     */
    public NextRepayDetails(Parcel parcel) {
        loanNo = parcel.readString();
        repayStatus = parcel.readString();
        repayTotalAmount = parcel.readString();
        repayPeroid = parcel.readString();
        nextRepayDate = parcel.readString();
        nextPerord = parcel.readString();
        nextRepayAmount = parcel.readString();
        repayStartDate = parcel.readString();
        repayEndDate = parcel.readString();
        repaymentMethod = parcel.readString();
        repayCapitalAmount = parcel.readString();
        repayInterestAmount = parcel.readString();

    }

    /**
     * A null field is written as a null string and read back as null. The flags argument is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(loanNo);
        parcel.writeString(repayStatus);
        parcel.writeString(repayTotalAmount);
        parcel.writeString(repayPeroid);
        parcel.writeString(nextRepayDate);
        parcel.writeString(nextPerord);
        parcel.writeString(nextRepayAmount);
        parcel.writeString(repayStartDate);
        parcel.writeString(repayEndDate);
        parcel.writeString(repaymentMethod);
        parcel.writeString(repayCapitalAmount);
        parcel.writeString(repayInterestAmount);
    }


}
