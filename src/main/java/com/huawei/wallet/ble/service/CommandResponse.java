/*
 * Adds one data string to the Response fields and parcels it right after them, in the same order
 * for the Parcel constructor, readFromParcel and writeToParcel.
 */
package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandResponse extends Response {
    public static final Parcelable.Creator<CommandResponse> CREATOR = new Parcelable.Creator<CommandResponse>() {

        public CommandResponse createFromParcel(Parcel in) {
            return new CommandResponse(in);
        }

        public CommandResponse[] newArray(int size) {
            return new CommandResponse[size];
        }
    };
    public String data;

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves data null, which is written and read back as null.
     */
    public CommandResponse(int code) {
        super(code);
    }

    public CommandResponse(int code, String data) {
        super(code);
        this.data = data;
    }

    public CommandResponse(Parcel in) {
        super(in);
        this.data = in.readString();
    }

    /**
     * Reads into this instance; it must follow super.readFromParcel so the base fields are
     * consumed before data.
     */
    @Override // com.huawei.wallet.ble.service.Response
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.data = in.readString();
    }

    @Override // com.huawei.wallet.ble.service.Response
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.data);
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
