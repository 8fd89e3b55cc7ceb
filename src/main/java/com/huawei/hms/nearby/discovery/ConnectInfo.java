package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a starting connection reports: the remote endpoint's name, the authentication code both
 * sides show, and whether the remote side started it.
 */
public class ConnectInfo implements Parcelable {
    public static final Creator<ConnectInfo> CREATOR = new Creator<ConnectInfo>() {
        @Override
        public ConnectInfo createFromParcel(Parcel in) {
            return new ConnectInfo(in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public ConnectInfo[] newArray(int size) {
            return new ConnectInfo[size];
        }
    };

    private final String endpointName;

    private final String authCode;

    private final boolean isRemoteConnect;

    public ConnectInfo(String endpointName, String authCode, boolean isRemoteConnect) {
        this.endpointName = endpointName;
        this.authCode = authCode;
        this.isRemoteConnect = isRemoteConnect;
    }

    public String getEndpointName() {
        return endpointName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public boolean isRemoteConnect() {
        return isRemoteConnect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endpointName);
        dest.writeString(authCode);
        dest.writeInt(isRemoteConnect ? 1 : 0);
    }
}
