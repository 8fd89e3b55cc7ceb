package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which kind of device information changed or was reported.
 */
public class DeviceInfoType implements Parcelable {
    public static final Creator<DeviceInfoType> CREATOR = new Creator<DeviceInfoType>() {
        @Override
        public DeviceInfoType createFromParcel(Parcel in) {
            return new DeviceInfoType(in);
        }

        @Override
        public DeviceInfoType[] newArray(int size) {
            return new DeviceInfoType[size];
        }
    };

    public int type;

    public DeviceInfoType() {
    }

    protected DeviceInfoType(Parcel in) {
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }
}
