/*
 * Supplies the result code, result description and result extension shared by response types, and
 * makes them Parcelable so they can pass through Android Parcels. The Parcel constructor and
 * writeToParcel must read and write the three fields in the same order.
 */
package com.huawei.petalpay.checkout.request.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResponse implements Parcelable {
    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };
    private String resultCode;
    private String resultDesc;
    private ResultExtend resultExtend;

    public BaseResponse(Parcel in) {
        this.resultCode = in.readString();
        this.resultDesc = in.readString();
        // readParcelable uses this class's loader to rebuild ResultExtend, which must itself be
        // Parcelable; a null extension written by writeParcelable reads back as null.
        this.resultExtend = (ResultExtend) in.readParcelable(getClass().getClassLoader());
    }

    public BaseResponse() {
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public ResultExtend getResultExtend() {
        return this.resultExtend;
    }

    public void setResultExtend(ResultExtend resultExtend) {
        this.resultExtend = resultExtend;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultCode);
        dest.writeString(this.resultDesc);
        dest.writeParcelable(this.resultExtend, flags);
    }
}
