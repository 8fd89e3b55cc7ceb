/*
 * Wraps a list of Peripheral objects so the whole list can go through a Parcel. It is written as a
 * typed list, and each element is rebuilt with Peripheral.CREATOR.
 */
package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * PeripheralList
 *
 */

public class PeripheralList implements Parcelable {
    public List<Peripheral> items = null;

    /**
     * class Constructor
     *
     * @param items items
     */
    public PeripheralList(List<Peripheral> items) {
        this.items = items;
    }

    private PeripheralList(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * getItems
     *
     * @return items
     */
    public List<Peripheral> getItems() {
        return items;
    }

    /**
     * readFromParcel
     *
     * @param in Parcel
     */
    public final void readFromParcel(Parcel in) {
        // A fresh list is made on every read, so any list already held by items is replaced rather
        // than appended to.
        items = new ArrayList<>();
        in.readTypedList(items, Peripheral.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with readTypedList above, and element order is kept.
        dest.writeTypedList(items);
    }

    public static final Creator<PeripheralList> CREATOR = new Creator<PeripheralList>() {
        @Override
        public PeripheralList createFromParcel(Parcel source) {
            return new PeripheralList(source);
        }

        @Override
        public PeripheralList[] newArray(int size) {
            return new PeripheralList[size];
        }
    };
}
