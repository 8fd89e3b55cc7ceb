// Stand-in for com.elberen.bt.service.gatt.BluetoothGattID (the partner's Bluetooth LE service):
// a GATT attribute's UUID and instance id, as sent through its binder callbacks.
package com.elberen.bt.service.gatt;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

public class BluetoothGattID implements Parcelable {
    public static final Creator<BluetoothGattID> CREATOR = new Creator<BluetoothGattID>() {
        @Override
        public BluetoothGattID createFromParcel(Parcel in) {
            return new BluetoothGattID(in.readInt(), in.readParcelable(ParcelUuid.class.getClassLoader()));
        }

        @Override
        public BluetoothGattID[] newArray(int size) {
            return new BluetoothGattID[size];
        }
    };

    private final int instanceId;
    private final ParcelUuid uuid;

    public BluetoothGattID(int instanceId, ParcelUuid uuid) {
        this.instanceId = instanceId;
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(instanceId);
        dest.writeParcelable(uuid, flags);
    }
}
