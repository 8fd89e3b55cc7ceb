/*
 * A device address paired with a connection type and a port, sent across a Parcel as type ordinal,
 * address and port. equals and hashCode use the same three fields, so instances work as map keys
 * and in list comparisons such as DeviceInfo.equals.
 */
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ConnectAddr implements Parcelable {
    public static final Parcelable.Creator<ConnectAddr> CREATOR = new Parcelable.Creator<ConnectAddr>() {
        @Override
        public ConnectAddr createFromParcel(Parcel in) {
            return new ConnectAddr(in);
        }

        @Override
        public ConnectAddr[] newArray(int size) {
            return new ConnectAddr[size];
        }
    };
    public String address;
    public ConnectType connectType;
    public int port;

    /**
     * An ordinal outside ConnectType's range, including the -1 written for a null type, leaves
     * connectType null instead of failing.
     */
    public ConnectAddr(Parcel in) {
        int readInt = in.readInt();
        if (readInt >= 0 && readInt < ConnectType.values().length) {
            this.connectType = ConnectType.values()[readInt];
        }
        this.address = in.readString();
        this.port = in.readInt();
    }

    /**
     * The port defaults to 0 when not given.
     */
    public ConnectAddr(ConnectType connectType, String address) {
        this(connectType, address, 0);
    }

    public ConnectAddr(ConnectType connectType, String address, int port) {
        this.connectType = connectType;
        this.address = address;
        this.port = port;
    }

    public String getAddress() {
        return this.address;
    }

    public ConnectType getConnectType() {
        return this.connectType;
    }

    public int getPort() {
        return this.port;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            if (getClass() != object.getClass()) {
                return false;
            }
            if (!(object instanceof ConnectAddr)) {
                return false;
            }
            ConnectAddr addr = (ConnectAddr) object;
            return (this.port == addr.port && this.connectType == addr.connectType && Objects.equals(this.address, addr.address));
        }
        return false;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal objects get equal
        // hashes.
        return Objects.hash(this.connectType, this.address, this.port);
    }

    @Override
    public String toString() {
        // Prints only the connection type; the address and port are left out of the text.
        return "ConnectAddr{ConnectType=" + this.connectType + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a missing type, so the reader can restore null.
        ConnectType connectType = this.connectType;
        if (connectType == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(connectType.ordinal());
        }
        dest.writeString(this.address);
        dest.writeInt(this.port);
    }
}
