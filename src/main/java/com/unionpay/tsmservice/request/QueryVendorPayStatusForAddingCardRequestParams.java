package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class QueryVendorPayStatusForAddingCardRequestParams extends RequestParams {


    public QueryVendorPayStatusForAddingCardRequestParams() {
    }

    public QueryVendorPayStatusForAddingCardRequestParams(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<QueryVendorPayStatusForAddingCardRequestParams> CREATOR = new Parcelable.Creator<QueryVendorPayStatusForAddingCardRequestParams>() {
        @Override
        public QueryVendorPayStatusForAddingCardRequestParams createFromParcel(Parcel parcel) {
            return new QueryVendorPayStatusForAddingCardRequestParams(parcel);
        }

        @Override
        public QueryVendorPayStatusForAddingCardRequestParams[] newArray(int size) {
            return new QueryVendorPayStatusForAddingCardRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
