package com.android.internal.telephony;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.android.util.NoExtAPIException;

/**
 * QosSpec's parcel creator. Like QosSpec itself, reading one from a Parcel is not supported.
 */
public class QosSpecCreator implements Parcelable.Creator<QosSpec> {
    @Override
    public QosSpec createFromParcel(Parcel source) {
        throw new NoExtAPIException("method not supported.");
    }

    @Override
    public QosSpec[] newArray(int size) {
        return new QosSpec[size];
    }
}
