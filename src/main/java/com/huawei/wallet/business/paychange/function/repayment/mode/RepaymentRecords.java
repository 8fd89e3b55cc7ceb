/*
 * One repayment record that travels between Android components as a Parcelable. It carries the
 * inherited RepayInfo transaction data plus the selection flag, the record id, batch id and repay
 * date, and display-only grouping fields. writeToParcel writes the selected flag as a byte, then
 * recordId, batchId and repayDate, then every RepayInfo field through its getter. The Parcel
 * constructor reads them back in exactly that order. A Parcel has no field names, so any
 * reordering or insertion on one side shifts every later value into the wrong field.
 */
package com.huawei.wallet.business.paychange.function.repayment.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class RepaymentRecords extends RepayInfo implements Parcelable {
    /**
     * 是否选中
     */
    public boolean selected;

    /**
     *还款明细单id
     */
    public String recordId;

    /**
     * 还款流水单id
     */
    public String batchId;

    /**
     * 还款日期
     */
    public String repayDate;

    /**
     * Whether the row opens a group of records with the same repay date (the group head); the
     * group total and currency come from the monthly trade bean.
     * Set by RepaymentRecordPresenter; not written to the parcel.
     */
    public boolean showHead;

    /**
     * Like showHead, totalRepayAmount and currencyCode are not written to the parcel, so a record
     * rebuilt from a Parcel has them as null.
     */
    public String totalRepayAmount;

    public String currencyCode;

    public RepaymentRecords(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 written in writeToParcel.
        selected = in.readByte() != 0;
        recordId = in.readString();
        batchId = in.readString();
        repayDate = in.readString();
        setItemId(in.readString());
        setUserId(in.readString());
        setTransactionNo(in.readString());
        setAmount(in.readString());
        setServiceCharge(in.readString());
        setOrderStatus(in.readString());
        setCreateTime(in.readString());
        setFinishTime(in.readString());
        setAccountNo(in.readString());
        setCreditCardIcon(in.readString());
        setCreditCardNo(in.readString());
        setCreditIssuerName(in.readString());
        setBankId(in.readString());
        setRepayType(in.readString());
        setErrorInfo(in.readString());
        setDebitCardNo(in.readString());
        setDebitIssuerName(in.readString());
    }


    /**
     * Leaves every field null or false, for callers that fill the record through its setters.
     */
    public RepaymentRecords() {
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray allocates an array of the requested size with null
     * elements.
     */
    public static final Creator<RepaymentRecords> CREATOR = new Creator<RepaymentRecords>() {
        @Override
        public RepaymentRecords createFromParcel(Parcel in) {
            return new RepaymentRecords(in);
        }

        @Override
        public RepaymentRecords[] newArray(int size) {
            return new RepaymentRecords[size];
        }
    };

    public String getRepayDate() {
        return repayDate;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getBatchId() {
        return batchId;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    public void setTotalRepayAmount(String totalRepayAmount) {
        this.totalRepayAmount = totalRepayAmount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor read for read. For example, swapping
        // recordId and batchId on one side would load each value into the other's field.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(recordId);
        dest.writeString(batchId);
        dest.writeString(repayDate);
        dest.writeString(getItemId());
        dest.writeString(getUserId());
        dest.writeString(getTransactionNo());
        dest.writeString(getAmount());
        dest.writeString(getServiceCharge());
        dest.writeString(getOrderStatus());
        dest.writeString(getCreateTime());
        dest.writeString(getFinishTime());
        dest.writeString(getAccountNo());
        dest.writeString(getCreditCardIcon());
        dest.writeString(getCreditCardNo());
        dest.writeString(getCreditIssuerName());
        dest.writeString(getBankId());
        dest.writeString(getRepayType());
        dest.writeString(getErrorInfo());
        dest.writeString(getDebitCardNo());
        dest.writeString(getDebitIssuerName());
    }
}
