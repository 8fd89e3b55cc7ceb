/*
 * Parcelable holder for a card id, a card number and a changed flag. Fluent setters build it,
 * writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.huawei.wallet.business.financialcommon.api.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

public class ConvCardChangeEvent implements Parcelable {
    public static final Creator<ConvCardChangeEvent> CREATOR = new Creator<ConvCardChangeEvent>() {
        @Override
        public ConvCardChangeEvent createFromParcel(Parcel in) {
            return new ConvCardChangeEvent(in);
        }

        @Override
        public ConvCardChangeEvent[] newArray(int size) {
            return new ConvCardChangeEvent[size];
        }
    };

    public String cardId;

    public String cardNumber;

    public boolean changed;

    public ConvCardChangeEvent() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, number, then flag.
     * Changing one order without the other misassigns the fields.
     */
    public ConvCardChangeEvent(Parcel in) {
        cardId = in.readString();
        cardNumber = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads as true.
        changed = in.readByte() != 0;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public ConvCardChangeEvent setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ConvCardChangeEvent setChanged(boolean changed) {
        this.changed = changed;
        return this;
    }

    public ConvCardChangeEvent setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(cardNumber);
        dest.writeByte((byte) (changed ? 1 : 0));
    }
}
