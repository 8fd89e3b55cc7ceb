package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An endpoint found by a scan: the service it offers and its name.
 */
public class ScanEndpointInfo implements Parcelable {
    public static final Creator<ScanEndpointInfo> CREATOR = new Creator<ScanEndpointInfo>() {
        @Override
        public ScanEndpointInfo createFromParcel(Parcel in) {
            return new ScanEndpointInfo(in.readString(), in.readString());
        }

        @Override
        public ScanEndpointInfo[] newArray(int size) {
            return new ScanEndpointInfo[size];
        }
    };

    private final String serviceId;

    private final String name;

    public ScanEndpointInfo(String serviceId, String name) {
        this.serviceId = serviceId;
        this.name = name;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(name);
    }
}
