package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class OtpChallengeRequestParams extends RequestParams {

    private String mMPanId;
    private String mOtpMethod;
    private String mCardInfo;

    public OtpChallengeRequestParams() {
    }

    public OtpChallengeRequestParams(Parcel parcel) {
        super(parcel);
        mMPanId = parcel.readString();
        mOtpMethod = parcel.readString();
        mCardInfo = parcel.readString();
    }

    public static final Parcelable.Creator<OtpChallengeRequestParams> CREATOR = new Parcelable.Creator<OtpChallengeRequestParams>() {
        @Override
        public OtpChallengeRequestParams createFromParcel(Parcel parcel) {
            return new OtpChallengeRequestParams(parcel);
        }

        @Override
        public OtpChallengeRequestParams[] newArray(int size) {
            return new OtpChallengeRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mMPanId);
        parcel.writeString(mOtpMethod);
        parcel.writeString(mCardInfo);
    }

    public String getMPanId() {
        return mMPanId;
    }

    public String getOtpMethod() {
        return mOtpMethod;
    }

    public String getCardInfo() {
        return mCardInfo;
    }
}
