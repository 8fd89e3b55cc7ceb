/*
 * Stand-in for the HarmonyOS bridge's parcel of a form request intent.
 */
package com.huawei.ohos.localability.base.form;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class IntentParcel implements Parcelable {
    public static final Creator<IntentParcel> CREATOR = new Creator<IntentParcel>() {
        @Override
        public IntentParcel createFromParcel(Parcel in) {
            return new IntentParcel(in.readParcelable(Intent.class.getClassLoader(), Intent.class));
        }

        @Override
        public IntentParcel[] newArray(int size) {
            return new IntentParcel[size];
        }
    };

    private final Intent intent;

    public IntentParcel(Intent intent) {
        this.intent = intent;
    }

    /** The custom data of a form request, or null when there is none. */
    public static FormCustomizeParcel fromBundle(Bundle bundle) {
        return bundle == null ? null : new FormCustomizeParcel(bundle, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
    }
}
