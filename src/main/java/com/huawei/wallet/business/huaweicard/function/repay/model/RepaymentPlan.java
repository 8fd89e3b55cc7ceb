/*
 * Holds one dated entry of a repayment schedule, with that cycle's total, capital and interest all
 * kept as Strings. It is parcelled as an element of the repaymentPlans list in
 * RepayInstalmentInfo. Its only constructor reads from a Parcel, so instances come from
 * unparceling and are then adjusted with setters. The Parcel constructor and writeToParcel both
 * begin with repaymentDate rather than the first declared field and must keep that shared order.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepaymentPlan implements Parcelable {

    /**
     * Needed when RepayInstalmentInfo's readList rebuilds each list element from the class
     * recorded in the Parcel.
     */
    public static final Creator<RepaymentPlan> CREATOR = new Creator<RepaymentPlan>() {
        public RepaymentPlan createFromParcel(Parcel source) {
            return new RepaymentPlan(source);
        }

        public RepaymentPlan[] newArray(int size) {
            return new RepaymentPlan[size];
        }
    };

    private String cycleCapitalAmount;

    private String cycleInterestAmount;

    private String cycleTotalAmount;

    private String repaymentDate;


    public RepaymentPlan(Parcel in) {
        this.repaymentDate = in.readString();
        this.cycleTotalAmount = in.readString();
        this.cycleCapitalAmount = in.readString();
        this.cycleInterestAmount = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getCycleCapitalAmount() {
        return this.cycleCapitalAmount;
    }

    public String getCycleInterestAmount() {
        return this.cycleInterestAmount;
    }

    public String getCycleTotalAmount() {
        return this.cycleTotalAmount;
    }

    public String getRepaymentDate() {
        return this.repaymentDate;
    }

    public void setCycleCapitalAmount(String cycleCapitalAmount) {
        this.cycleCapitalAmount = cycleCapitalAmount;
    }

    public void setCycleInterestAmount(String cycleInterestAmount) {
        this.cycleInterestAmount = cycleInterestAmount;
    }

    public void setCycleTotalAmount(String cycleTotalAmount) {
        this.cycleTotalAmount = cycleTotalAmount;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    /**
     * Same order as the constructor: date, total, capital, interest.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.repaymentDate);
        dest.writeString(this.cycleTotalAmount);
        dest.writeString(this.cycleCapitalAmount);
        dest.writeString(this.cycleInterestAmount);
    }
}
