package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class GetCardInfoByChannelRequestParams extends RequestParams {

    private String mChannelType;

    public GetCardInfoByChannelRequestParams() {
    }

    public GetCardInfoByChannelRequestParams(Parcel parcel) {
        super(parcel);
        mChannelType = parcel.readString();
    }

    public static final Parcelable.Creator<GetCardInfoByChannelRequestParams> CREATOR = new Parcelable.Creator<GetCardInfoByChannelRequestParams>() {
        @Override
        public GetCardInfoByChannelRequestParams createFromParcel(Parcel parcel) {
            return new GetCardInfoByChannelRequestParams(parcel);
        }

        @Override
        public GetCardInfoByChannelRequestParams[] newArray(int size) {
            return new GetCardInfoByChannelRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mChannelType);
    }

    public String getChannelType() {
        return mChannelType;
    }
}
