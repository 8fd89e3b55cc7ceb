/*
 * A Parcelable request holding an event type string and a Bundle, sent by the
 * checkJsbPaySceneTypeList call. writeToParcel writes the string and then the Bundle, and the
 * Parcel constructor reads them back in that same order.
 */
package com.huawei.petalpay.aidl.jsb;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PetalPayReq implements Parcelable {
    public static final Creator<PetalPayReq> CREATOR = new Creator<PetalPayReq>() {
        @Override
        public PetalPayReq createFromParcel(Parcel source) {
            return new PetalPayReq(source);
        }

        @Override
        public PetalPayReq[] newArray(int size) {
            // Sizes outside 0..256 give an empty array instead of throwing; for example, 300
            // yields length 0.
            if (size < 0 || size > 256) {
                return new PetalPayReq[0];
            }
            return new PetalPayReq[size];
        }
    };
    private String eventType;
    private Bundle mBundle;

    public PetalPayReq() {

    }

    public PetalPayReq(Parcel source) {
        this.eventType = source.readString();
        // The Bundle is read with this class's loader so that Parcelables inside it can be
        // resolved.
        this.mBundle = source.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Bundle getBundle() {

        return mBundle;
    }

    public String getEventType() {

        return eventType;
    }

    public void setBundle(final Bundle bundle) {
        this.mBundle = bundle;
    }

    public void setEventType(final String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(eventType);
        dest.writeBundle(mBundle);
    }
}
