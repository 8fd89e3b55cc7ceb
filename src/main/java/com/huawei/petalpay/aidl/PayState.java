package com.huawei.petalpay.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pay state.
 */
public class PayState implements Parcelable {
    // Success.
    public static final String STATUS_SUCCESS = "0";

    // Failure.
    public static final String STATUS_FAILURE = "1";

    /**
     * Required by Parcelable to rebuild instances on the receiving side.
     */
    public static final Creator<PayState> CREATOR = new Creator<PayState>() {
        @Override
        public PayState createFromParcel(Parcel source) {
            return new PayState(source);
        }

        @Override
        public PayState[] newArray(int size) {
            // Sizes below 0 or above 256 give an empty array instead of failing. For example,
            // newArray(300) returns length 0 and newArray(256) returns length 256.
            if (size < 0 || size > 256) {
                return new PayState[0];
            }
            return new PayState[size];
        }
    };

    /**
     * Status code.
     */
    private String statusCode;

    /**
     * Status description.
     */
    private String statusDes;

    /**
     * System information.
     */
    private String sysInfo;

    public PayState() {
    }

    /**
     * Reads statusCode, statusDes, sysInfo in the order writeToParcel writes them. Status codes
     * are strings, such as STATUS_SUCCESS "0", and must be compared with equals.
     */
    public PayState(Parcel p) {
        this.statusCode = p.readString();
        this.statusDes = p.readString();
        this.sysInfo = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get status code.
     *
     * @return Status code.
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Get status describe.
     *
     * @return Status describe.
     */
    public String getStatusDes() {
        return statusDes;
    }

    /**
     * Get system information.
     *
     * @return System information.
     */
    public String getSysInfo() {
        return sysInfo;
    }

    /**
     * Set status code.
     *
     * @param statusCode status code.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Set status description.
     *
     * @param statusDes status description.
     */
    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    /**
     * Set system information.
     *
     * @param sysInfo System info.
     */
    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusCode);
        dest.writeString(this.statusDes);
        dest.writeString(this.sysInfo);
    }
}
