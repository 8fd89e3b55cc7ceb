/*
 * Holds a Bluetooth address, a name, an enabled flag and an int type, moves them across a Parcel,
 * and checks them with isValid. The Parcel constructor, readFromParcel and writeToParcel all use
 * the order address, name, enabled, type.
 */
package com.huawei.wallet.ble.service;

import android.bluetooth.BluetoothAdapter;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CommandInfo implements Parcelable {
    public static final Parcelable.Creator<CommandInfo> CREATOR = new Parcelable.Creator<CommandInfo>() {

        public CommandInfo createFromParcel(Parcel in) {
            return new CommandInfo(in);
        }

        public CommandInfo[] newArray(int size) {
            return new CommandInfo[size];
        }
    };
    public String address;
    public boolean enabled;
    public String name;
    public int type;

    public int describeContents() {
        return 0;
    }

    public CommandInfo() {
    }

    public CommandInfo(Parcel in) {
        this.address = in.readString();
        this.name = in.readString();
        this.enabled = in.readBoolean();
        this.type = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeBoolean(this.enabled);
        dest.writeInt(this.type);
    }

    public void readFromParcel(Parcel in) {
        this.address = in.readString();
        this.name = in.readString();
        this.enabled = in.readBoolean();
        this.type = in.readInt();
    }

    public String getAddress() {
        return this.address;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns true only when all three checks pass: the address has the form BluetoothAdapter
     * accepts, such as "00:11:22:AA:BB:CC" with upper-case hex; the name is neither null nor
     * empty; and type is 0 or 1. A lower-case address such as "00:11:22:aa:bb:cc" fails, as does
     * type 2; enabled is not checked.
     */
    public boolean isValid() {
        return BluetoothAdapter.checkBluetoothAddress(this.address) && !TextUtils.isEmpty(this.name) && (this.type == 0 || this.type == 1);
    }
}
