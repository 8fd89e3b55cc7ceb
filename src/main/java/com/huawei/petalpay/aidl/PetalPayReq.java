/*
 * Carries an event type string and a Bundle across binder calls. writeToParcel writes the string
 * and then the bundle, and the Parcel constructor reads them back in that same order, so both must
 * change together.
 */
package com.huawei.petalpay.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request passed to the PetalPay AIDL service.
 */
public class PetalPayReq implements Parcelable {
    public static final Creator<PetalPayReq> CREATOR = new Creator<PetalPayReq>() {
        @Override
        public PetalPayReq createFromParcel(Parcel in) {
            return new PetalPayReq(in);
        }

        @Override
        public PetalPayReq[] newArray(int size) {
            // Sizes outside 0..256 give an empty array instead of throwing.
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

    public PetalPayReq(Parcel in) {
        this.eventType = in.readString();
        // The bundle is read with this class's loader so that Parcelable values inside it can be
        // rebuilt.
        this.mBundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get Bundle.
     *
     * @return Bundle
     */
    public Bundle getBundle() {
        return mBundle;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * Set Bundle.
     *
     * @param bundle request information
     */
    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(eventType);
        parcel.writeBundle(mBundle);
    }
}
