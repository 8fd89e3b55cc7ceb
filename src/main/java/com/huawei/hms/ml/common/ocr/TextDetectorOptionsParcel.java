/*
 * Carries text detector settings across an Android Parcel: a hinted language, a detect mode, a
 * plate flag and a Bundle. writeToParcel writes each field under a numeric id between an object
 * header begin and finish. The Parcel constructor reads the same ids back in the same order and
 * ends with finish(). That id pairing is the contract between both sides, so a field added to one
 * side must be added to the other with the same id.
 */
package com.huawei.hms.ml.common.ocr;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class TextDetectorOptionsParcel extends AbstractSafeParcelable {
    public String hintedLanguage;

    public int detectMode;

    public Bundle bundle;

    public int plateEnable;

    /**
     * Android looks up this static field to rebuild instances, and createFromParcel hands the
     * Parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<TextDetectorOptionsParcel> CREATOR = new Creator<TextDetectorOptionsParcel>() {
        @Override
        public TextDetectorOptionsParcel createFromParcel(Parcel in) {
            return new TextDetectorOptionsParcel(in);
        }

        @Override
        public TextDetectorOptionsParcel[] newArray(int size) {
            return new TextDetectorOptionsParcel[size];
        }
    };

    public TextDetectorOptionsParcel() {
    }

    /**
     * The argument order puts plateEnable before bundle, while the parcel ids place bundle (4)
     * before plateEnable (5).
     */
    public TextDetectorOptionsParcel(String hintedLanguage, int detectMode, int plateEnable, Bundle bundle) {
        this.hintedLanguage = hintedLanguage;
        this.detectMode = detectMode;
        this.bundle = bundle;
        this.plateEnable = plateEnable;
    }

    public TextDetectorOptionsParcel(Parcel parcel) {
        ParcelReader parcelReader = new ParcelReader(parcel);
        hintedLanguage = parcelReader.createString(2, null);
        detectMode = parcelReader.readInt(3, 0);
        bundle = parcelReader.readBundle(4, null);
        plateEnable = parcelReader.readInt(5, 0);
        parcelReader.finish();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter parcelWriter = new ParcelWriter(parcel);
        int startPos = parcelWriter.beginObjectHeader();
        parcelWriter.writeString(2, hintedLanguage, false);
        parcelWriter.writeInt(3, detectMode);
        parcelWriter.writeBundle(4, bundle, true);
        parcelWriter.writeInt(5, plateEnable);
        parcelWriter.finishObjectHeader(startPos);
    }
}
