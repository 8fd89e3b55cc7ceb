/*
 * Parcelable holding a shipment: its number, an int status, and a list of ShipProduct items.
 * Unlike the other order models, the list has no initializer and is rebuilt with
 * createTypedArrayList, which returns a new list, or null when a null list was written.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class OrderShipment implements Parcelable {
    public static final Creator<OrderShipment> CREATOR = new Creator<OrderShipment>() {
        @Override
        public OrderShipment createFromParcel(Parcel source) {
            return new OrderShipment(source);
        }

        @Override
        public OrderShipment[] newArray(int size) {
            return new OrderShipment[size];
        }
    };
    /**
     * Null after the no-arg constructor until setShipProductList is called, so callers of
     * getShipProductList must allow for null.
     */
    private ArrayList<ShipProduct> shipProductList;
    private String shipmentNumber;
    private int status;

    /**
     * Reads shipmentNumber, status and then the product list, matching writeToParcel.
     */
    public OrderShipment(Parcel in) {
        shipmentNumber = in.readString();
        status = in.readInt();
        shipProductList = in.createTypedArrayList(ShipProduct.CREATOR);
    }

    /**
     * Leaves shipmentNumber and shipProductList null and status 0.
     */
    public OrderShipment() {}

    public int describeContents() {
        return 0;
    }

    public ArrayList<ShipProduct> getShipProductList() {
        return this.shipProductList;
    }

    public String getShipmentNumber() {
        return this.shipmentNumber;
    }

    public int getStatus() {
        return this.status;
    }

    public void setShipProductList(ArrayList<ShipProduct> shipProductList) {
        this.shipProductList = shipProductList;
    }

    public void setShipmentNumber(String shipmentNumber) {
        this.shipmentNumber = shipmentNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null shipProductList is written as a null typed list, and the Parcel constructor then
     * reads it back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shipmentNumber);
        dest.writeInt(this.status);
        dest.writeTypedList(this.shipProductList);
    }
}
