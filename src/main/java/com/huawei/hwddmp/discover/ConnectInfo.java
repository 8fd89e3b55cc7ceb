/*
 * Describes one established connection: its type, an id, local and remote addresses and a remote
 * port, carried across a Parcel in that field order. connectType is never null, because both
 * constructors substitute ERROR. writeToParcel relies on that when it writes the ordinal.
 */
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectInfo implements Parcelable {
    public ConnectType connectType;
    public String id;
    public String localAddress;
    public String remoteAddress;
    public int remotePort;

    /**
     * remotePort is not taken here; it stays 0 until setRemotePort is called.
     */
    public ConnectInfo(ConnectType connectType, String id, String localAddress, String remoteAddress) {
        if (connectType == null) {
            this.connectType = ConnectType.ERROR;
        } else {
            this.connectType = connectType;
        }
        this.id = id;
        this.localAddress = localAddress;
        this.remoteAddress = remoteAddress;
    }

    /**
     * Private, so only CREATOR calls it. An ordinal outside ConnectType's range becomes ERROR;
     * with six constants, 7 or -1 both give ERROR.
     */
    private ConnectInfo(Parcel in) {
        int ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= ConnectType.values().length) {
            this.connectType = ConnectType.ERROR;
        } else {
            this.connectType = ConnectType.values()[ordinal];
        }
        this.id = in.readString();
        this.localAddress = in.readString();
        this.remoteAddress = in.readString();
        this.remotePort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.connectType.ordinal());
        out.writeString(this.id);
        out.writeString(this.localAddress);
        out.writeString(this.remoteAddress);
        out.writeInt(this.remotePort);
    }

    public static final Creator<ConnectInfo> CREATOR = new Creator<ConnectInfo>() {
        @Override
        public ConnectInfo createFromParcel(Parcel source) {
            return new ConnectInfo(source);
        }

        @Override
        public ConnectInfo[] newArray(int size) {
            return new ConnectInfo[size];
        }
    };

    public ConnectType getConnectType() {
        return connectType;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getId() {
        return id;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public int getRemotePort() {
        return remotePort;
    }

}
