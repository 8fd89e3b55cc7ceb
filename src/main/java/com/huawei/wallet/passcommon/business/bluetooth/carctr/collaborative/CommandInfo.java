/*
 * Carries one car-control request across binder calls: a MAC address, a label, a control index and
 * a transaction id. The Parcel constructor, readFromParcel and writeToParcel all use the same
 * field order. Both AIDL interfaces in this package depend on that order to rebuild the object on
 * the other side.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative;

import android.bluetooth.BluetoothAdapter;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;

public class CommandInfo implements Parcelable {
    /**
     * Used by the generated stubs to rebuild a request from an incoming parcel.
     */
    public static final Creator<CommandInfo> CREATOR = new Creator<CommandInfo>() {
        public CommandInfo createFromParcel(Parcel parcel) {
            return new CommandInfo(parcel);
        }

        public CommandInfo[] newArray(int size) {
            return new CommandInfo[size];
        }
    };
    private String macAddress;
    private String label;
    private int index;
    /**
     * Must be non-empty for isLegal to pass.
     */
    private String transId;

    public int describeContents() {
        return 0;
    }

    public CommandInfo(){
    }
    public CommandInfo(Parcel parcel) {
        this.macAddress = parcel.readString();
        this.label = parcel.readString();
        this.index = parcel.readInt();
        this.transId = parcel.readString();
    }

    public int getIndex() {
        return this.index;
    }

    public String getLabel() {
        return this.label;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getTransId() {
        return this.transId;
    }

    /**
     * Requires a well-formed Bluetooth address as accepted by
     * BluetoothAdapter.checkBluetoothAddress (upper-case hex pairs separated by colons), plus a
     * non-empty label and transaction id. Index is not checked here; the service checks it later
     * against the control values for the label.
     */
    public boolean isLegal() {
        return BluetoothAdapter.checkBluetoothAddress(this.macAddress) && !TextUtils.isEmpty(this.label) && !TextUtils.isEmpty(this.transId);
    }

    /**
     * Used by the proxies to copy the values written back by the remote side into the caller's own
     * object.
     */
    public void readFromParcel(Parcel parcel) {
        this.macAddress = parcel.readString();
        this.label = parcel.readString();
        this.index = parcel.readInt();
        this.transId = parcel.readString();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * The MAC address is masked so log lines never show it in full.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("CommandInfo{macAddress='");
        builder.append(CarKeyUtil.maskMacAddress(this.macAddress));
        builder.append('\'');
        builder.append(", label='");
        builder.append(this.label);
        builder.append('\'');
        builder.append(", index='");
        builder.append(this.index);
        builder.append('\'');
        builder.append(", transId='");
        builder.append(this.transId);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    /**
     * Field order must stay macAddress, label, index, transId to match both readers.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.macAddress);
        parcel.writeString(this.label);
        parcel.writeInt(this.index);
        parcel.writeString(this.transId);
    }
}
