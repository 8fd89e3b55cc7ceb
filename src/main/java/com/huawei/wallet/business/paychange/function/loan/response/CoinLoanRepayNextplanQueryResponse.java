/*
 * Holds the next-repayment plan for a loan: the upcoming amount and date, a loan status, overdue
 * figures, a mature total and three lists of NextRepayDetails. Besides plain accessors it
 * implements Parcelable, so writeToParcel writes nine strings and then three lists, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Any field added later
 * must be written and read at matching positions in both methods.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.NextRepayDetails;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class CoinLoanRepayNextplanQueryResponse extends PayChangeResponse implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel: createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<CoinLoanRepayNextplanQueryResponse> CREATOR = new Parcelable.Creator<CoinLoanRepayNextplanQueryResponse>() {
        public CoinLoanRepayNextplanQueryResponse createFromParcel(Parcel in) {
            return new CoinLoanRepayNextplanQueryResponse(in);
        }

        public CoinLoanRepayNextplanQueryResponse[] newArray(int size) {
            return new CoinLoanRepayNextplanQueryResponse[size];
        }
    };
    private String loanStatus;
    private List<NextRepayDetails> matureRepayDetails;
    private String matureTotalAmount;
    private String nextRepayAmount;
    private String nextRepayDate;
    private List<NextRepayDetails> nextRepayDetails;
    private String overDueCapitalAmount;
    private String overDueComIntAmount;
    private List<NextRepayDetails> overDueDetails;
    private String overDueIntPenAmount;
    private String overDueInterestAmount;
    private String overDueTotalAmount;

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel holds values
     * by position, not by name. For example, writeToParcel writes nextRepayAmount "100" and then
     * nextRepayDate. If these two reads were swapped, the date text would land in nextRepayAmount
     * and "100" in nextRepayDate.
     */
    public CoinLoanRepayNextplanQueryResponse(Parcel in) {
        this.nextRepayAmount = in.readString();
        this.nextRepayDate = in.readString();
        this.loanStatus = in.readString();
        this.overDueTotalAmount = in.readString();
        this.overDueCapitalAmount = in.readString();
        this.overDueInterestAmount = in.readString();
        this.overDueIntPenAmount = in.readString();
        this.overDueComIntAmount = in.readString();
        this.matureTotalAmount = in.readString();
        // Each list is created empty first because Parcel.readList adds elements to the list
        // passed in rather than returning a new one. As a result these fields are never null after
        // unparceling, even when no elements were read.
        this.nextRepayDetails = new ArrayList();
        this.overDueDetails = new ArrayList();
        this.matureRepayDetails = new ArrayList();
        // The NextRepayDetails class loader lets the Parcel recreate each element as that type.
        in.readList(this.nextRepayDetails, NextRepayDetails.class.getClassLoader());
        in.readList(this.overDueDetails, NextRepayDetails.class.getClassLoader());
        in.readList(this.matureRepayDetails, NextRepayDetails.class.getClassLoader());
    }

    /**
     * Leaves every field null, for instances built through setters instead of from a Parcel.
     */
    public CoinLoanRepayNextplanQueryResponse() {
    }

    public String getLoanStatus() {
        return this.loanStatus;
    }

    public List<NextRepayDetails> getMatureRepayDetails() {
        return this.matureRepayDetails;
    }

    public String getMatureTotalAmount() {
        return this.matureTotalAmount;
    }

    public String getNextRepayAmount() {
        return this.nextRepayAmount;
    }

    public String getNextRepayDate() {
        return this.nextRepayDate;
    }

    public List<NextRepayDetails> getNextRepayDetails() {
        return this.nextRepayDetails;
    }

    public String getOverDueCapitalAmount() {
        return this.overDueCapitalAmount;
    }

    public String getOverDueComIntAmount() {
        return this.overDueComIntAmount;
    }

    public List<NextRepayDetails> getOverDueDetails() {
        return this.overDueDetails;
    }

    public String getOverDueIntPenAmount() {
        return this.overDueIntPenAmount;
    }

    public String getOverDueInterestAmount() {
        return this.overDueInterestAmount;
    }

    public String getOverDueTotalAmount() {
        return this.overDueTotalAmount;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public void setMatureRepayDetails(List<NextRepayDetails> matureRepayDetails) {
        this.matureRepayDetails = matureRepayDetails;
    }

    public void setMatureTotalAmount(String matureTotalAmount) {
        this.matureTotalAmount = matureTotalAmount;
    }

    public void setNextRepayAmount(String nextRepayAmount) {
        this.nextRepayAmount = nextRepayAmount;
    }

    public void setNextRepayDate(String nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }

    public void setNextRepayDetails(List<NextRepayDetails> nextRepayDetails) {
        this.nextRepayDetails = nextRepayDetails;
    }

    public void setOverDueCapitalAmount(String overDueCapitalAmount) {
        this.overDueCapitalAmount = overDueCapitalAmount;
    }

    public void setOverDueComIntAmount(String overDueComIntAmount) {
        this.overDueComIntAmount = overDueComIntAmount;
    }

    public void setOverDueDetails(List<NextRepayDetails> overDueDetails) {
        this.overDueDetails = overDueDetails;
    }

    public void setOverDueIntPenAmount(String overDueIntPenAmount) {
        this.overDueIntPenAmount = overDueIntPenAmount;
    }

    public void setOverDueInterestAmount(String overDueInterestAmount) {
        this.overDueInterestAmount = overDueInterestAmount;
    }

    public void setOverDueTotalAmount(String overDueTotalAmount) {
        this.overDueTotalAmount = overDueTotalAmount;
    }

    /**
     * Only the twelve fields declared here are written, so anything held by PayChangeResponse is
     * absent from an instance rebuilt by createFromParcel. The flags argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextRepayAmount);
        dest.writeString(this.nextRepayDate);
        dest.writeString(this.loanStatus);
        dest.writeString(this.overDueTotalAmount);
        dest.writeString(this.overDueCapitalAmount);
        dest.writeString(this.overDueInterestAmount);
        dest.writeString(this.overDueIntPenAmount);
        dest.writeString(this.overDueComIntAmount);
        dest.writeString(this.matureTotalAmount);
        // The lists follow the nine strings in the order next, overDue, mature, matching the reads
        // in the constructor, and each element must be a type Parcel.writeList can write.
        dest.writeList(this.nextRepayDetails);
        dest.writeList(this.overDueDetails);
        dest.writeList(this.matureRepayDetails);
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
