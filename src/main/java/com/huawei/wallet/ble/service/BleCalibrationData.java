/*
 * Carries one string key and one string value across a Parcel. The Parcel constructor and
 * writeToParcel must handle the two strings in the same order, key then value, and CREATOR
 * rebuilds an instance through that constructor.
 */
package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

public class BleCalibrationData implements Parcelable {
    public static final Parcelable.Creator<BleCalibrationData> CREATOR = new Parcelable.Creator<BleCalibrationData>() {

        public BleCalibrationData createFromParcel(Parcel in) {
            return new BleCalibrationData(in);
        }

        public BleCalibrationData[] newArray(int size) {
            return new BleCalibrationData[size];
        }
    };
    public String key;
    public String value;

    public int describeContents() {
        return 0;
    }

    public BleCalibrationData() {
    }

    public BleCalibrationData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key before value, mirroring writeToParcel; swapping either side would exchange the two
     * fields on the receiving end without any error.
     */
    public BleCalibrationData(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.key);
        out.writeString(this.value);
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
