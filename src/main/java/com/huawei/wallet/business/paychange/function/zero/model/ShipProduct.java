/*
 * Describes one product line of a shipment: a code, a quantity, a name and a string flag, passed
 * between Android components as a Parcelable. The only constructor reads from a Parcel, so
 * instances come from unparcelling through CREATOR.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Product entry of a shipment.
 */
@KeepNotProguard
public class ShipProduct implements Parcelable {
    /**
     * Android calls this creator to rebuild a ShipProduct, or an array of them, from a Parcel.
     */
    public static final Creator<ShipProduct> CREATOR = new Creator<ShipProduct>() {
        @Override
        public ShipProduct createFromParcel(Parcel config) {
            return new ShipProduct(config);
        }

        @Override
        public ShipProduct[] newArray(int size) {
            return new ShipProduct[size];
        }
    };
    private String sbomCode;
    private int quantity;
    private String name;
    private String isGift;

    /**
     * Reads the four fields in the same sequence writeToParcel writes them: string, int, string,
     * string. Reordering either method alone would misread every field after the change.
     */
    public ShipProduct(Parcel config) {
        sbomCode = config.readString();
        quantity = config.readInt();
        name = config.readString();
        isGift = config.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the layout the Parcel constructor reads back.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sbomCode);
        parcel.writeInt(quantity);
        parcel.writeString(name);
        parcel.writeString(isGift);
    }

    public String getIsGift() {
        return isGift;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSbomCode() {
        return sbomCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSbomCode(String sbomCode) {
        this.sbomCode = sbomCode;
    }
}
