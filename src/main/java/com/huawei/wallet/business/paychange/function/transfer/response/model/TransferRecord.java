/*
 * A transfer record holding the record ID, creation and expiry times, payer and payee details, the
 * amount and a remark, built either through setters or by reading an Android Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order: recordId, createTime, expireTime,
 * payerName, payerNickName, payerUserId, amount, remitteeNickName, remitteePhoneNo,
 * remitteeUserId, remark. A new field has to be added at the same position in both methods, or
 * every later value is read into the wrong field.
 */
package com.huawei.wallet.business.paychange.function.transfer.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TransferRecord implements Parcelable {

    /**
     * The factory the Android Parcelable contract requires for rebuilding records from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<TransferRecord> CREATOR = new Creator<TransferRecord>() {
        public TransferRecord createFromParcel(Parcel source) {
            return new TransferRecord(source);
        }

        public TransferRecord[] newArray(int size) {
            return new TransferRecord[size];
        }
    };

    private String recordId;
    private String remitteeNickName;
    private String payerName;
    private String payerNickName;
    private String payerUserId;
    /**
     * Unlike the other fields, the amount is an int, so it is written with writeInt and read back
     * with readInt.
     */
    private int amount;
    /**
     * Times are kept as raw strings; this class neither parses nor checks them.
     */
    private String createTime;
    private String expireTime;
    private String remitteePhoneNo;
    private String remitteeUserId;
    private String remark;

    /**
     * Leaves every field null and the amount 0, ready to be filled through the setters.
     */
    public TransferRecord() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. For example, if expireTime and
     * createTime were swapped here, each would receive the other's value without any error.
     */
    protected TransferRecord(Parcel parcel) {
        recordId = parcel.readString();
        createTime = parcel.readString();
        expireTime = parcel.readString();
        payerName = parcel.readString();
        payerNickName = parcel.readString();
        payerUserId = parcel.readString();
        amount = parcel.readInt();
        remitteeNickName = parcel.readString();
        remitteePhoneNo = parcel.readString();
        remitteeUserId = parcel.readString();
        remark = parcel.readString();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRemitteeNickName() {
        return remitteeNickName;
    }

    public void setRemitteeNickName(String remitteeNickName) {
        this.remitteeNickName = remitteeNickName;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayerNickName() {
        return payerNickName;
    }

    public void setPayerNickName(String payerNickName) {
        this.payerNickName = payerNickName;
    }

    public String getPayerUserId() {
        return payerUserId;
    }

    public void setPayerUserId(String payerUserId) {
        this.payerUserId = payerUserId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getRemitteePhoneNo() {
        return remitteePhoneNo;
    }

    public void setRemitteePhoneNo(String remitteePhoneNo) {
        this.remitteePhoneNo = remitteePhoneNo;
    }

    public String getRemitteeUserId() {
        return remitteeUserId;
    }

    public void setRemitteeUserId(String remitteeUserId) {
        this.remitteeUserId = remitteeUserId;
    }

    /**
     * Returns 0 because the record holds only strings and an int and carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; the output is the same whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(recordId);
        parcel.writeString(createTime);
        parcel.writeString(expireTime);
        parcel.writeString(payerName);
        parcel.writeString(payerNickName);
        parcel.writeString(payerUserId);
        parcel.writeInt(amount);
        parcel.writeString(remitteeNickName);
        parcel.writeString(remitteePhoneNo);
        parcel.writeString(remitteeUserId);
        parcel.writeString(remark);
    }
}
