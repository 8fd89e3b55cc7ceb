package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Basic identity of a verified or networked node.
 */
public class BasicInfo implements Parcelable {
    public static final Creator<BasicInfo> CREATOR = new Creator<BasicInfo>() {
        @Override
        public BasicInfo createFromParcel(Parcel in) {
            return new BasicInfo(in);
        }

        @Override
        public BasicInfo[] newArray(int size) {
            return new BasicInfo[size];
        }
    };

    public String nodeId;
    public String deviceName;
    public String deviceType;

    public BasicInfo() {
    }

    protected BasicInfo(Parcel in) {
        nodeId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
    }
}
