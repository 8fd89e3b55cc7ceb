package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * DeviceInfoExternalList
 *
 */

public class DeviceInfoExternalList implements Parcelable {
    public List<DeviceInfoExternal> items = null;

    /**
     * class Constructor
     *
     * @param items items
     */
    public DeviceInfoExternalList(List<DeviceInfoExternal> items) {
        // Keeps the caller's list itself, not a copy.
        this.items = items;
    }

    private DeviceInfoExternalList(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * getItems
     *
     * @return items
     */
    public List<DeviceInfoExternal> getItems() {
        return items;
    }

    /**
     * readFromParcel
     *
     * @param in Parcel
     */
    public final void readFromParcel(Parcel in) {
        // A fresh list replaces any previous items, so reading twice never mixes old and new
        // entries.
        items = new ArrayList<>();
        in.readTypedList(items, DeviceInfoExternal.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each item goes through DeviceInfoExternal.writeToParcel. readFromParcel reads them back with
        // DeviceInfoExternal.CREATOR.
        dest.writeTypedList(items);
    }

    public static final Creator<DeviceInfoExternalList> CREATOR = new Creator<DeviceInfoExternalList>() {
        @Override
        public DeviceInfoExternalList createFromParcel(Parcel source) {
            return new DeviceInfoExternalList(source);
        }

        @Override
        public DeviceInfoExternalList[] newArray(int size) {
            return new DeviceInfoExternalList[size];
        }
    };
}
