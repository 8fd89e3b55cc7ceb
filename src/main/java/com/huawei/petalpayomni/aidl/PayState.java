/*
 * Carries the result of startPay across the Binder boundary as three strings: status code, status
 * description and system info. The parcel constructor reads them in the same order that
 * writeToParcel writes them, so reordering one side would mismatch every field. The CREATOR caps
 * array allocation at 256 entries.
 */
package com.huawei.petalpayomni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PayState implements Parcelable {

    public static final int PARCELABLE_ARRAY_MAX_LEN = 256;
    public static final Creator<PayState> CREATOR = new Creator<PayState>() {
        public PayState createFromParcel(Parcel parcel) {
            return new PayState(parcel);
        }

        public PayState[] newArray(int i) {
            // Out-of-range sizes give an empty array instead of throwing; for example
            // newArray(300) or newArray(-1) returns length 0.
            if (i < 0 || i > 256) {
                return new PayState[0];
            }
            return new PayState[i];
        }
    };
    private String statusCode;
    private String statusDes;
    private String sysInfo;

    /**
     * No file descriptors are carried, so the flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    public PayState(Parcel parcel) {
        this.statusCode = parcel.readString();
        this.statusDes = parcel.readString();
        this.sysInfo = parcel.readString();
    }

    public PayState() {
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStatusDes() {
        return this.statusDes;
    }

    public String getSysInfo() {
        return this.sysInfo;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.statusCode);
        parcel.writeString(this.statusDes);
        parcel.writeString(this.sysInfo);
    }
}
