/*
 * Adds one int state to the Response fields and parcels it after them: super first, then state, in
 * both the reading and the writing paths.
 */
package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

public class BleStateResponse extends Response {
    public static final Parcelable.Creator<BleStateResponse> CREATOR = new Parcelable.Creator<BleStateResponse>() {

        public BleStateResponse createFromParcel(Parcel in) {
            return new BleStateResponse(in);
        }

        public BleStateResponse[] newArray(int size) {
            return new BleStateResponse[size];
        }
    };
    public int state;

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves state at its default 0, so a receiver cannot tell this from an explicit state of 0.
     */
    public BleStateResponse(int code) {
        super(code);
    }

    public BleStateResponse(int code, int state) {
        super(code);
        this.state = state;
    }

    public BleStateResponse(Parcel in) {
        super(in);
        this.state = in.readInt();
    }

    /**
     * Overwrites this instance in place, reading the Response part before state; it must see the
     * bytes in the order writeToParcel produced them.
     */
    @Override // com.huawei.wallet.ble.service.Response
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.state = in.readInt();
    }

    @Override // com.huawei.wallet.ble.service.Response
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.state);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
