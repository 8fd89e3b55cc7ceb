/*
 * A Parcelable string key-value pair. writeToParcel writes the key and then the value, and the
 * Parcel constructor reads them back in that same order, so both must change together. Either
 * string may be null, since no checks are made.
 */
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonDeviceInfo implements Parcelable {
    public String key;
    public String value;

    /**
     * Called by CREATOR; the key must come before the value in the Parcel.
     */
    public CommonDeviceInfo(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<CommonDeviceInfo> CREATOR = new Creator<CommonDeviceInfo>() {
        @Override
        public CommonDeviceInfo createFromParcel(Parcel in) {
            return new CommonDeviceInfo(in);
        }

        @Override
        public CommonDeviceInfo[] newArray(int size) {
            return new CommonDeviceInfo[size];
        }
    };

    public CommonDeviceInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(value);
    }
}
