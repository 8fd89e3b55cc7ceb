/*
 * Wraps a list of OpenCardHint items in a Parcelable so the whole list can be passed as one value;
 * the list is its only state.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class OpenCardHintBean implements Parcelable {
    public static final Parcelable.Creator<OpenCardHintBean> CREATOR = new Parcelable.Creator<OpenCardHintBean>() {
        @Override
        public OpenCardHintBean createFromParcel(Parcel parcel) {
            return new OpenCardHintBean(parcel);
        }

        @Override
        public OpenCardHintBean[] newArray(int i) {
            return new OpenCardHintBean[i];
        }
    };
    List<OpenCardHint> result;

    public OpenCardHintBean() {
    }

    public OpenCardHintBean(Parcel parcel) {
        // createTypedArrayList reads what writeTypedList wrote, using OpenCardHint.CREATOR for
        // each element. Unlike readList, no class names are stored, so both sides must agree on
        // the element type.
        this.result = parcel.createTypedArrayList(OpenCardHint.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<OpenCardHint> getResult() {
        return this.result;
    }

    public void setResult(List<OpenCardHint> result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.result);
    }
}
