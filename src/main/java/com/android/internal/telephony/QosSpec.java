/*
 * A Parcelable type whose constructor, describeContents, toString and writeToParcel all throw
 * NoExtAPIException.
 */
package com.android.internal.telephony;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.android.util.NoExtAPIException;

public class QosSpec implements Parcelable {

    /**
     * Parcel finds this field by the name CREATOR to rebuild instances. It is created once, when
     * the class initializes.
     */
    public static final Parcelable.Creator<QosSpec> CREATOR = new QosSpecCreator();

    public QosSpec() {
        throw new NoExtAPIException("method not supported.");
    }

    @Override
    public int describeContents() {
        throw new NoExtAPIException("method not supported.");
    }

    @Override
    public String toString() {
        throw new NoExtAPIException("method not supported.");
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        throw new NoExtAPIException("method not supported.");
    }
}
