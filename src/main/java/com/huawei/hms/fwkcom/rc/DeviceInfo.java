/*
 * Pairs a brand string with an SDK string and moves them across a Parcel, with the constructor
 * reading exactly the two strings writeToParcel writes, brand first.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    public static final Parcelable.Creator<DeviceInfo> CREATOR =
        new Parcelable.Creator<DeviceInfo>() {
            @Override
            public DeviceInfo createFromParcel(Parcel in) {
                return new DeviceInfo(in);
            }

            @Override
            public DeviceInfo[] newArray(int size) {
                return new DeviceInfo[size];
            }
        };

    private String brands;
    private String sdks;

    public DeviceInfo(String brand, String sdk) {
        this.brands = brand;
        this.sdks = sdk;
    }

    /**
     * Order matches writeToParcel, brands then sdks; reversing it would swap the two values on the
     * receiving side.
     */
    public DeviceInfo(Parcel in) {
        brands = in.readString();
        sdks = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBrands() {
        return brands;
    }

    public String getSdks() {
        return sdks;
    }

    public void setBrands(String key) {
        this.brands = key;
    }

    public void setSdks(String sdk) {
        this.sdks = sdk;
    }

    @Override
    public String toString() {
        // Labels the fields brand and sdk in the output, while the fields and accessors use the
        // plural names.
        return "DeviceInfo{" + "brand='" + brands + '\'' + ", sdk='" + sdks + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(brands);
        parcel.writeString(sdks);
    }
}
