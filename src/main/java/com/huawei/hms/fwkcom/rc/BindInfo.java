/*
 * Carries a target component's package, class and action name plus two long intervals across a
 * Parcel; the Parcel constructor reads the fields in the same order writeToParcel writes them, and
 * CREATOR routes unparceling through that constructor.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class BindInfo implements Parcelable {
    /**
     * Lets Parcel reads such as readParcelable and typed-list reads rebuild instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<BindInfo> CREATOR =
            new Parcelable.Creator<BindInfo>() {
                @Override
                public BindInfo createFromParcel(Parcel in) {
                    return new BindInfo(in);
                }

                @Override
                public BindInfo[] newArray(int size) {
                    return new BindInfo[size];
                }
            };

    public String pkgName;

    public String clsName;

    public String actionName;

    public long bindIntervals;

    public long unbindIntervals;

    /**
     * Read order must mirror writeToParcel: three strings, then bindIntervals and unbindIntervals;
     * swapping any pair would shift every later field into the wrong slot.
     */
    public BindInfo(Parcel in) {
        pkgName = in.readString();
        clsName = in.readString();
        actionName = in.readString();
        bindIntervals = in.readLong();
        unbindIntervals = in.readLong();
    }

    /**
     * Both intervals start at zero; callers assign the public fields directly when they need other
     * values.
     */
    public BindInfo(String pkgName, String clsName, String actionName) {
        this.pkgName = pkgName;
        this.clsName = clsName;
        this.actionName = actionName;
        bindIntervals = 0;
        unbindIntervals = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{pkg:"
                + pkgName
                + ", clsName:"
                + clsName
                + ", actionName:"
                + actionName
                + ", bindIntervals:"
                + bindIntervals
                + ", unbindIntervals:"
                + unbindIntervals
                + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(pkgName);
        parcel.writeString(clsName);
        parcel.writeString(actionName);
        parcel.writeLong(bindIntervals);
        parcel.writeLong(unbindIntervals);
    }
}
