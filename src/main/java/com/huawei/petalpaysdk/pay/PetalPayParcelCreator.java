/*
 * Parcelable creator that rebuilds a PayResultListener through its Parcel constructor and
 * allocates listener arrays of the requested size.
 */
package com.huawei.petalpaysdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PetalPayParcelCreator implements Parcelable.Creator<PayResultListener> {
    public PetalPayParcelCreator() {
    }

    @Override
    public PayResultListener createFromParcel(Parcel in) {
        return new PayResultListener(in);
    }

    @Override
    public PayResultListener[] newArray(int size) {
        return new PayResultListener[size];
    }
}
