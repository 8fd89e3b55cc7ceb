package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a BLE wallet service call; 0 is success. Subclasses write their fields after these.
 */
public class Response implements Parcelable {
    public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    public int returnCode;

    public Response() {
    }

    public Response(int returnCode) {
        this.returnCode = returnCode;
    }

    public Response(Parcel in) {
        this.returnCode = in.readInt();
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getResultCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void readFromParcel(Parcel in) {
        this.returnCode = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(returnCode);
    }
}
