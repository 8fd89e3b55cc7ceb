package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class InstallCardToVendorPayForCommonRequestParams extends RequestParams {

    private String mMPanId;

    public InstallCardToVendorPayForCommonRequestParams() {
    }

    public InstallCardToVendorPayForCommonRequestParams(Parcel parcel) {
        super(parcel);
        mMPanId = parcel.readString();
    }

    public static final Parcelable.Creator<InstallCardToVendorPayForCommonRequestParams> CREATOR = new Parcelable.Creator<InstallCardToVendorPayForCommonRequestParams>() {
        @Override
        public InstallCardToVendorPayForCommonRequestParams createFromParcel(Parcel parcel) {
            return new InstallCardToVendorPayForCommonRequestParams(parcel);
        }

        @Override
        public InstallCardToVendorPayForCommonRequestParams[] newArray(int size) {
            return new InstallCardToVendorPayForCommonRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mMPanId);
    }

    public String getMPanId() {
        return mMPanId;
    }
}
