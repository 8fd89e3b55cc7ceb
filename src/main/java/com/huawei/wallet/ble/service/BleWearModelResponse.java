/*
 * Adds one model string to the Response fields for parcel transfer; the base part always goes
 * first and the model string follows it in both directions.
 */
package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

public class BleWearModelResponse extends Response {
    public static final Parcelable.Creator<BleWearModelResponse> CREATOR = new Parcelable.Creator<BleWearModelResponse>() {

        public BleWearModelResponse createFromParcel(Parcel in) {
            return new BleWearModelResponse(in);
        }

        public BleWearModelResponse[] newArray(int size) {
            return new BleWearModelResponse[size];
        }
    };
    public String model;

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves model null; Parcel.writeString accepts null and the reader gets null back.
     */
    public BleWearModelResponse(int code) {
        super(code);
    }

    public BleWearModelResponse(int code, String model) {
        super(code);
        this.model = model;
    }

    public BleWearModelResponse(Parcel in) {
        super(in);
        this.model = in.readString();
    }

    /**
     * Refills an existing instance from the parcel with the same base-then-model order the Parcel
     * constructor uses.
     */
    @Override // com.huawei.wallet.ble.service.Response
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.model = in.readString();
    }

    @Override // com.huawei.wallet.ble.service.Response
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.model);
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
