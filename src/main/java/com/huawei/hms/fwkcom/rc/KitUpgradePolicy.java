/*
 * Wraps a single preferred string for Parcel transfer; writeToParcel writes it and the Parcel
 * constructor, reached through CREATOR, reads it back.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class KitUpgradePolicy implements Parcelable {
    public static final Parcelable.Creator<KitUpgradePolicy> CREATOR =
            new Parcelable.Creator<KitUpgradePolicy>() {
                @Override
                public KitUpgradePolicy createFromParcel(Parcel in) {
                    return new KitUpgradePolicy(in);
                }

                @Override
                public KitUpgradePolicy[] newArray(int size) {
                    return new KitUpgradePolicy[size];
                }
            };

    public KitUpgradePolicy(String preferred) {
        this.preferred = preferred;
    }

    /**
     * Reads the one string writeToParcel writes; adding a field means extending both methods in
     * the same order.
     */
    public KitUpgradePolicy(Parcel in) {
        preferred = in.readString();
    }

    /**
     * Declared after the constructors, which Java allows because field position does not limit
     * access from constructors.
     */
    private String preferred;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPreferred() {
        return preferred;
    }

    public void setPreferred(String preferred) {
        this.preferred = preferred;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(preferred);
    }
}
