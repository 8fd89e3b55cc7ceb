/*
 * A Parcelable pair of pass ids that links a card pass to a related pass, readable under two
 * naming schemes over the same two fields.
 */
package com.huawei.wallet.customview.cardpackage;

import android.os.Parcel;
import android.os.Parcelable;

public class CardRelatedPassIdsInfo implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<CardRelatedPassIdsInfo> CREATOR = new Parcelable.Creator<CardRelatedPassIdsInfo>() {
        @Override
        public CardRelatedPassIdsInfo createFromParcel(Parcel source) {
            return new CardRelatedPassIdsInfo(source);
        }

        @Override
        public CardRelatedPassIdsInfo[] newArray(int size) {
            return new CardRelatedPassIdsInfo[size];
        }
    };

    public String cardPassId;

    public String relatedPassId;

    public CardRelatedPassIdsInfo() {

    }

    /**
     * Reads the two strings in the order writeToParcel writes them, card pass id first; changing
     * one order without the other swaps the fields.
     */
    public CardRelatedPassIdsInfo(Parcel in) {
        this.cardPassId = in.readString();
        this.relatedPassId = in.readString();
    }

    // The related pass is looked up by its type id (the card pass id) and its own id.
    public String getTypeId() {
        return cardPassId;
    }

    public String getId() {
        return relatedPassId;
    }

    public String getRelatedPassId() {
        return this.relatedPassId;
    }

    public String getCardPassId() {
        return this.cardPassId;
    }

    public void setRelatedPassId(String value) {
        this.relatedPassId = value;
    }

    public void setCardPassId(String value) {
        this.cardPassId = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardPassId);
        dest.writeString(this.relatedPassId);
    }
}
