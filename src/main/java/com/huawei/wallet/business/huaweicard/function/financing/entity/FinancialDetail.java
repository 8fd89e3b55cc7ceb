/*
 * Holds one period's deducted amount and income together with its MonthFinancialNode list, and is
 * Parcelable so it can be passed between components. writeToParcel writes the three strings and
 * then the list with writeTypedList. The Parcel constructor reads them back in that order and
 * rebuilds the list through MonthFinancialNode.CREATOR, so the two methods must change together.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class FinancialDetail implements Parcelable {

    private String period;

    private String deductAmt;

    private String income;

    private List<MonthFinancialNode> monthFinancialNodes;

    public FinancialDetail(Parcel source) {
        this.period = source.readString();
        this.deductAmt = source.readString();
        this.income = source.readString();
        // writeTypedList marks a null list, and createTypedArrayList then returns null, so the
        // list can be null after unparcelling.
        this.monthFinancialNodes = source.createTypedArrayList(MonthFinancialNode.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeductAmt() {
        return deductAmt;
    }

    public String getIncome() {
        return income;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<MonthFinancialNode> getMonthFinancialNodes() {
        return monthFinancialNodes;
    }

    public String getPeriod() {
        return period;
    }

    public void setDeductAmt(String deductAmt) {
        this.deductAmt = deductAmt;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setMonthFinancialNodes(List<MonthFinancialNode> monthFinancialNodes) {
        this.monthFinancialNodes = monthFinancialNodes;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.period);
        dest.writeString(this.deductAmt);
        dest.writeString(this.income);
        // Written last to match the constructor, which reads the list after the three strings;
        // each element goes through MonthFinancialNode's own writeToParcel.
        dest.writeTypedList(monthFinancialNodes);
    }

    public final static Creator<FinancialDetail> CREATOR = new Creator<FinancialDetail>() {
        @Override
        public FinancialDetail[] newArray(int size) {
            return new FinancialDetail[size];
        }

        @Override
        public FinancialDetail createFromParcel(Parcel source) {
            return new FinancialDetail(source);
        }
    };

}
