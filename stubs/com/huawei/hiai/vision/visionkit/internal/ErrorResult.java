/*
 * Stand-in for the on-device AI engine's error report, passed over its binder as a JSON string.
 */
package com.huawei.hiai.vision.visionkit.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorResult implements Parcelable {
    public static final Creator<ErrorResult> CREATOR = new Creator<ErrorResult>() {
        @Override
        public ErrorResult createFromParcel(Parcel in) {
            return new ErrorResult(in.readString());
        }

        @Override
        public ErrorResult[] newArray(int size) {
            return new ErrorResult[size];
        }
    };

    private final String error;

    public ErrorResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
    }
}
