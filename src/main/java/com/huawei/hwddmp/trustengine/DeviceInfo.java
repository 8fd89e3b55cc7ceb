/*
 * Holds a device's id, name and type strings and passes them over Binder as a Parcelable. The
 * nested creator rebuilds an instance through the Parcel constructor, which reads the three
 * strings in the order writeToParcel writes them.
 */
package com.huawei.hwddmp.trustengine;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    public String deviceId;
    public String deviceName;
    public String deviceType;

    /**
     * Package-private creator class; code outside the package reaches it only through the public
     * CREATOR field at the end of the class.
     */
    static class DeviceInfoCreator implements Parcelable.Creator<DeviceInfo> {
        DeviceInfoCreator() {
        }

        @Override
        public DeviceInfo createFromParcel(Parcel parcel) {
            return new DeviceInfo(parcel);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    }

    public DeviceInfo() {

    }

    public DeviceInfo(String id, String name, String type) {
        this.deviceId = id;
        this.deviceName = name;
        this.deviceType = type;
    }

    /**
     * The read order id, name, type must stay in step with writeToParcel.
     */
    public DeviceInfo(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.deviceName = parcel.readString();
        this.deviceType = parcel.readString();
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.deviceId);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.deviceType);
    }

    /**
     * Android's Parcelable unmarshalling looks up a public static field named CREATOR, so this
     * field must keep that name and stay public.
     */
    public static final Creator<DeviceInfo> CREATOR = new DeviceInfoCreator();
}
