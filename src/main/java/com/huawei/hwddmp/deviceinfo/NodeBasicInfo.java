package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A network node as the device service reports it.
 */
public class NodeBasicInfo implements Parcelable {
    public static final Creator<NodeBasicInfo> CREATOR = new Creator<NodeBasicInfo>() {
        @Override
        public NodeBasicInfo createFromParcel(Parcel in) {
            return new NodeBasicInfo(in);
        }

        @Override
        public NodeBasicInfo[] newArray(int size) {
            return new NodeBasicInfo[size];
        }
    };

    public String networkId;
    public String deviceName;
    public int deviceTypeId;

    public NodeBasicInfo() {
    }

    protected NodeBasicInfo(Parcel in) {
        networkId = in.readString();
        deviceName = in.readString();
        deviceTypeId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkId);
        dest.writeString(deviceName);
        dest.writeInt(deviceTypeId);
    }
}
