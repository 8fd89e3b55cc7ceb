/*
 * Holds one existing card's number, name, bank code, type and phone as strings, and carries them
 * across Android Parcels. writeToParcel and the CREATOR handle the five fields in the same fixed
 * order, so adding or moving a field means changing both in step. toString prints all five values
 * in full.
 */
package com.huawei.petalpay.userapi.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * ExistCardInfo.
 */
public class ExistCardInfo implements Parcelable {
    private String cardNo;

    private String cardName;

    private String bankCode;

    private String cardType;

    private String mobilePhone;

    /**
     * Builds the object with the no-argument constructor and fills it through setters, reading the
     * strings in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<ExistCardInfo> CREATOR =
        new Parcelable.Creator<ExistCardInfo>() {
            @Override
            public ExistCardInfo createFromParcel(Parcel parcel) {
                ExistCardInfo existCardInfo = new ExistCardInfo();
                existCardInfo.setCardNo(parcel.readString());
                existCardInfo.setCardName(parcel.readString());
                existCardInfo.setBankCode(parcel.readString());
                existCardInfo.setCardType(parcel.readString());
                existCardInfo.setMobilePhone(parcel.readString());
                return existCardInfo;
            }

            @Override
            public ExistCardInfo[] newArray(int i) {
                return new ExistCardInfo[i];
            }
        };

    public ExistCardInfo() {
    }

    /**
     * describeContents
     *
     * @return describeContents
     */
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * writeToParcel
     *
     * @param parcel parcel
     * @param i flags
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null fields are written as null strings and read back as null.
        parcel.writeString(getCardNo());
        parcel.writeString(getCardName());
        parcel.writeString(getBankCode());
        parcel.writeString(getCardType());
        parcel.writeString(getMobilePhone());
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    @NonNull
    public String toString() {
        // Each null field appears as the text null.
        return "ExistCardInfo [cardNo=" + cardNo + ", cardName=" + cardName + ", bankCode=" + bankCode + ", cardType="
            + cardType + ", mobilePhone=" + mobilePhone + "]";
    }
}
