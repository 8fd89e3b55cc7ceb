/*
 * Parcelable result object for a card payment request: a success flag, a description, a secret,
 * card network and card class ints, card token, description and detail strings, and order info.
 * Callers fill it through setters, and writeToParcel writes the fields in one fixed sequence. The
 * Parcel constructor reads them back in that same sequence, and CREATOR calls that constructor to
 * rebuild an instance. Fields that were never set cross the parcel as their defaults: 0 for the
 * ints, false for the flag and null for the strings.
 */
package com.huawei.hms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudPayServiceResponse implements Parcelable {
    public static final Parcelable.Creator<CloudPayServiceResponse> CREATOR = new Parcelable.Creator<CloudPayServiceResponse>() {
        public CloudPayServiceResponse createFromParcel(Parcel parcel) {
            return new CloudPayServiceResponse(parcel);
        }

        public CloudPayServiceResponse[] newArray(int size) {
            return new CloudPayServiceResponse[size];
        }
    };
    private int cardClass;
    private int cardNetwork;
    private String cardToken;
    private String cardDescription;
    private String cardDetail;
    private String description;
    private String secret;
    private boolean sucess;
    private String orderInfo;

    public int describeContents() {
        return 0;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public boolean isSucess() {
        return this.sucess;
    }

    public void setCardClass(int cardClass) {
        this.cardClass = cardClass;
    }

    public int getCardClass() {
        return this.cardClass;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getCardDescription() {
        return this.cardDescription;
    }

    public void setCardDetail(String cardDetail) {
        this.cardDetail = cardDetail;
    }

    public String getCardDetail() {
        return this.cardDetail;
    }

    public void setCardNetwork(int cardNetwork) {
        this.cardNetwork = cardNetwork;
    }

    public int getCardNetwork() {
        return this.cardNetwork;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getCardToken() {
        return this.cardToken;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    /**
     * The order here (flag, description, secret, network, token, card description, detail, class,
     * order info) must match the Parcel constructor field for field; the two ints sit between
     * strings, so any shift misreads everything after it.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        parcel.writeByte(this.sucess ? (byte) 1 : 0);
        parcel.writeString(this.description);
        parcel.writeString(this.secret);
        // The two int fields are written as plain values, so an unset card network or card class
        // travels as 0.
        parcel.writeInt(this.cardNetwork);
        parcel.writeString(this.cardToken);
        parcel.writeString(this.cardDescription);
        parcel.writeString(this.cardDetail);
        parcel.writeInt(this.cardClass);
        parcel.writeString(this.orderInfo);
    }

    public CloudPayServiceResponse() {
    }

    public CloudPayServiceResponse(Parcel parcel) {
        // Only a byte of 0 gives false; any nonzero byte reads as true, so the value 1 written by
        // writeToParcel becomes true.
        boolean success = true;
        if (parcel.readByte() == 0) {
            success = false;
        }
        this.sucess = success;
        // Each read consumes the next value in the parcel, so these lines must stay in the same
        // order as the writes.
        this.description = parcel.readString();
        this.secret = parcel.readString();
        this.cardNetwork = parcel.readInt();
        this.cardToken = parcel.readString();
        this.cardDescription = parcel.readString();
        this.cardDetail = parcel.readString();
        this.cardClass = parcel.readInt();
        this.orderInfo = parcel.readString();
    }
}
