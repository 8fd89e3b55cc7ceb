package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class ActivateVendorPayGuideViewRequestParams extends RequestParams {

    private String mGuideType;

    public ActivateVendorPayGuideViewRequestParams() {
    }

    public ActivateVendorPayGuideViewRequestParams(Parcel parcel) {
        super(parcel);
        mGuideType = parcel.readString();
    }

    public static final Parcelable.Creator<ActivateVendorPayGuideViewRequestParams> CREATOR = new Parcelable.Creator<ActivateVendorPayGuideViewRequestParams>() {
        @Override
        public ActivateVendorPayGuideViewRequestParams createFromParcel(Parcel parcel) {
            return new ActivateVendorPayGuideViewRequestParams(parcel);
        }

        @Override
        public ActivateVendorPayGuideViewRequestParams[] newArray(int size) {
            return new ActivateVendorPayGuideViewRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mGuideType);
    }

    public String getGuideType() {
        return mGuideType;
    }
}
