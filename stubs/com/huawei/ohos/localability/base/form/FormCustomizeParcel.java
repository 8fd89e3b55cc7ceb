/*
 * Stand-in for the HarmonyOS bridge's parcel of a form's custom data.
 */
package com.huawei.ohos.localability.base.form;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class FormCustomizeParcel implements Parcelable {
    public static final Creator<FormCustomizeParcel> CREATOR = new Creator<FormCustomizeParcel>() {
        @Override
        public FormCustomizeParcel createFromParcel(Parcel in) {
            return new FormCustomizeParcel(in.readBundle(FormCustomizeParcel.class.getClassLoader()), in.readInt() != 0);
        }

        @Override
        public FormCustomizeParcel[] newArray(int size) {
            return new FormCustomizeParcel[size];
        }
    };

    private final Bundle customize;
    private final boolean hasCustomize;

    public FormCustomizeParcel(Bundle customize, boolean hasCustomize) {
        this.customize = customize;
        this.hasCustomize = hasCustomize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(customize);
        dest.writeInt(hasCustomize ? 1 : 0);
    }
}
