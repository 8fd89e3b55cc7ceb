/*
 * Parcelable request passed to RemoteServiceBroker.getService, holding a status code and the
 * Intent whose extras name the client to bind. The broker accepts only code STATUS_OK with a
 * non-null intent. The parcel constructor reads the code and then the intent, matching the order
 * writeToParcel writes them.
 */
package com.huawei.hmf.orb.aidl.impl;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class GetServiceRequest implements Parcelable {
    public Intent intent;

    public int code;

    public static final int STATUS_OK = 0;

    public GetServiceRequest(int code, Intent intent) {
        this.code = code;
        this.intent = intent;
    }

    public GetServiceRequest(Parcel parcel) {
        code = parcel.readInt();
        // Uses the Intent class's loader to recreate the parcelable; a null intent written by
        // writeParcelable reads back as null.
        intent = parcel.readParcelable(Intent.class.getClassLoader());
    }

    public Intent getIntent() {
        return intent;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeParcelable(intent, i);
    }

    public static final Creator<GetServiceRequest> CREATOR = new Creator<GetServiceRequest>() {
        @Override
        public GetServiceRequest createFromParcel(Parcel parcel) {
            return new GetServiceRequest(parcel);
        }

        @Override
        public GetServiceRequest[] newArray(int i) {
            return new GetServiceRequest[i];
        }
    };
}
