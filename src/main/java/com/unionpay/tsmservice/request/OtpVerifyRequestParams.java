package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class OtpVerifyRequestParams extends RequestParams {

    private String mMPanId;
    private String mOtpValue;

    public OtpVerifyRequestParams() {
    }

    public OtpVerifyRequestParams(Parcel parcel) {
        super(parcel);
        mMPanId = parcel.readString();
        mOtpValue = parcel.readString();
    }

    public static final Parcelable.Creator<OtpVerifyRequestParams> CREATOR = new Parcelable.Creator<OtpVerifyRequestParams>() {
        @Override
        public OtpVerifyRequestParams createFromParcel(Parcel parcel) {
            return new OtpVerifyRequestParams(parcel);
        }

        @Override
        public OtpVerifyRequestParams[] newArray(int size) {
            return new OtpVerifyRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mMPanId);
        parcel.writeString(mOtpValue);
    }

    public String getMPanId() {
        return mMPanId;
    }

    public String getOtpValue() {
        return mOtpValue;
    }
}
