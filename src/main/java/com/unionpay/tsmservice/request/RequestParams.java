package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the TSM request parameters that travel in a Parcel. It holds no fields of its own;
 * subclasses write theirs after calling super.
 */
public abstract class RequestParams implements Parcelable {

    public RequestParams() {
    }

    public RequestParams(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
