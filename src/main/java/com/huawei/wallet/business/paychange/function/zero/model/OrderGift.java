/*
 * Parcelable holding a gift's name and quantity, both stored as strings. There are no getters or
 * setters, and the only constructor takes a Parcel, so the values reach this object only through
 * parcelling.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OrderGift implements Parcelable {
    public static final Creator<OrderGift> CREATOR = new Creator<OrderGift>() {
        @Override
        public OrderGift createFromParcel(Parcel source) {
            return new OrderGift(source);
        }

        @Override
        public OrderGift[] newArray(int size) {
            return new OrderGift[size];
        }
    };
    private String giftName;
    private String giftQuantity;

    /**
     * Reads the name before the quantity, matching writeToParcel; swapping either side would
     * exchange the two values.
     */
    public OrderGift(Parcel in) {
        this.giftName = in.readString();
        this.giftQuantity = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.giftName);
        dest.writeString(this.giftQuantity);
    }
}
