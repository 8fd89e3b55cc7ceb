package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class CheckBinRequestParams extends RequestParams {

    private String mCipheredPan;

    public CheckBinRequestParams() {
    }

    public CheckBinRequestParams(Parcel parcel) {
        super(parcel);
        mCipheredPan = parcel.readString();
    }

    public static final Parcelable.Creator<CheckBinRequestParams> CREATOR = new Parcelable.Creator<CheckBinRequestParams>() {
        @Override
        public CheckBinRequestParams createFromParcel(Parcel parcel) {
            return new CheckBinRequestParams(parcel);
        }

        @Override
        public CheckBinRequestParams[] newArray(int size) {
            return new CheckBinRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mCipheredPan);
    }

    public String getCipheredPan() {
        return mCipheredPan;
    }
}
