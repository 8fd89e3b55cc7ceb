package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A meta node that the service connects by bypass.
 */
public class MetaNodeInfoExternal implements Parcelable {
    public static final Creator<MetaNodeInfoExternal> CREATOR = new Creator<MetaNodeInfoExternal>() {
        @Override
        public MetaNodeInfoExternal createFromParcel(Parcel in) {
            return new MetaNodeInfoExternal(in);
        }

        @Override
        public MetaNodeInfoExternal[] newArray(int size) {
            return new MetaNodeInfoExternal[size];
        }
    };

    public String metaNodeId;
    public String udid;
    public String deviceName;
    public String deviceType;

    public MetaNodeInfoExternal() {
    }

    protected MetaNodeInfoExternal(Parcel in) {
        metaNodeId = in.readString();
        udid = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(metaNodeId);
        dest.writeString(udid);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
    }
}
