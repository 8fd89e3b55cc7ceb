/*
 * A Parcelable, Gson-mapped record of an operation outcome: a result code, a second code, a
 * description, card number and name, balance, issuer id and a refund-fee flag. writeToParcel and
 * the Parcel constructor must keep the same field order, because a parcel is read back by
 * position. The methods after the plain accessors are aliases that delegate to them.
 */
package com.huawei.wallet.base.crossdevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HandleResult implements Parcelable {
    public static final Parcelable.Creator<HandleResult> CREATOR = new Parcelable.Creator<HandleResult>() {
        @Override
        public HandleResult createFromParcel(Parcel parcel) {
            return new HandleResult(parcel);
        }

        @Override
        public HandleResult[] newArray(int i) {
            return new HandleResult[i];
        }
    };

    /**
     * Each serialized key equals its field name, so renaming a field keeps the JSON key unchanged.
     */
    @SerializedName("bal")
    private String bal;

    @SerializedName("cardName")
    private String cardName;

    @SerializedName("cardNum")
    private String cardNum;

    @SerializedName("isRefFee")
    private boolean isRefFee;

    @SerializedName("issuerId")
    private String issuerId;

    @SerializedName("newCode")
    private int newCode;

    @SerializedName("resDes")
    private String resDes;

    @SerializedName("resultCode")
    private int resultCode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * resultCode starts at 0, the other int also defaults to 0 and the strings to null.
     */
    public HandleResult() {
        this.resultCode = 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, five strings, then one byte.
     * Adding a field means changing both methods at the same position.
     */
    public HandleResult(Parcel parcel) {
        this.resultCode = 0;
        this.resultCode = parcel.readInt();
        this.newCode = parcel.readInt();
        this.resDes = parcel.readString();
        this.cardNum = parcel.readString();
        this.cardName = parcel.readString();
        this.bal = parcel.readString();
        this.issuerId = parcel.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        this.isRefFee = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.resultCode);
        parcel.writeInt(this.newCode);
        parcel.writeString(this.resDes);
        parcel.writeString(this.cardNum);
        parcel.writeString(this.cardName);
        parcel.writeString(this.bal);
        parcel.writeString(this.issuerId);
        parcel.writeByte(this.isRefFee ? (byte) 1 : 0);
    }

    public String getBal() {
        return this.bal;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public int getNewCode() {
        return this.newCode;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getResDes() {
        return this.resDes;
    }

    public boolean isRefFee() {
        return this.isRefFee;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setNewCode(int newCode) {
        this.newCode = newCode;
    }

    public void setRefFee(boolean isRefFee) {
        this.isRefFee = isRefFee;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResDes(String resDes) {
        this.resDes = resDes;
    }

    /**
     * This method and every one after it delegate to a plain accessor: s wraps setResultCode and f
     * wraps getResultCode.
     */
    public String getResultDesc() {
        return getResDes();
    }

    public int getNewResultCode() {
        return getNewCode();
    }

    public void setNewResultCode(int code) {
        setNewCode(code);
    }

    public String getBalance() {
        return getBal();
    }

    public boolean getRefundIssueFee() {
        return isRefFee();
    }

    public void s(int resultCode) {
        setResultCode(resultCode);
    }

    public int f() {
        return getResultCode();
    }
}
