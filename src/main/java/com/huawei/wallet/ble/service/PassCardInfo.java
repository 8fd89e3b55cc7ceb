package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pair of card id and name. The parcel constructor and writeToParcel must use the same
 * field order.
 */
public class PassCardInfo implements Parcelable {
    public static final Parcelable.Creator<PassCardInfo> CREATOR = new Parcelable.Creator<PassCardInfo>() {
        @Override
        public PassCardInfo createFromParcel(Parcel parcel) {
            return new PassCardInfo(parcel);
        }

        @Override
        public PassCardInfo[] newArray(int i) {
            return new PassCardInfo[i];
        }
    };
    public String cardId;
    public String cardName;
    // The pass's status ("1" an activated car key, "4" otherwise); written after cardName.
    public String status;

    public PassCardInfo() {
    }

    /**
     * Reads cardId, cardName, then status, the order writeToParcel writes them. Reordering either side
     * swaps the two values.
     */
    public PassCardInfo(Parcel parcel) {
        this.cardId = parcel.readString();
        this.cardName = parcel.readString();
        this.status = parcel.readString();
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.cardId);
        parcel.writeString(this.cardName);
        parcel.writeString(this.status);
    }

    /** A pass is listed by its pass id as the card id. */
    public void setPassId(String passId) {
        setCardId(passId);
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
