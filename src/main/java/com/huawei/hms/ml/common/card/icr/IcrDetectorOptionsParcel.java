package com.huawei.hms.ml.common.card.icr;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the ID card reader looks for: the card side, the issuing country, and the app's details.
 */
public class IcrDetectorOptionsParcel implements Parcelable {
    public static final Creator<IcrDetectorOptionsParcel> CREATOR = new Creator<IcrDetectorOptionsParcel>() {
        @Override
        public IcrDetectorOptionsParcel createFromParcel(Parcel in) {
            return new IcrDetectorOptionsParcel(in.readString(), in.readString(), in.readBundle(getClass().getClassLoader()));
        }

        @Override
        public IcrDetectorOptionsParcel[] newArray(int size) {
            return new IcrDetectorOptionsParcel[size];
        }
    };

    public final String sideType;

    public final String countryCode;

    public final Bundle extras;

    public IcrDetectorOptionsParcel(String sideType, String countryCode, Bundle extras) {
        this.sideType = sideType;
        this.countryCode = countryCode;
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sideType);
        dest.writeString(countryCode);
        dest.writeBundle(extras);
    }
}
