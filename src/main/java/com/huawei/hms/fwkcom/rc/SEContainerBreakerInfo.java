/*
 * Carries a list of version code strings and two break flags through a Parcel. writeToParcel sends
 * the list and then each flag as 1 or 0. The Parcel constructor, used by CREATOR, reads them back
 * in that order and takes only 1 as true. The no-argument constructor gives an empty list with
 * both flags false.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * SE container breaker info
 */
public class SEContainerBreakerInfo implements Parcelable {
    public static final Creator<SEContainerBreakerInfo> CREATOR = new Creator<SEContainerBreakerInfo>() {
        @Override
        public SEContainerBreakerInfo createFromParcel(Parcel in) {
            return new SEContainerBreakerInfo(in);
        }

        @Override
        public SEContainerBreakerInfo[] newArray(int size) {
            return new SEContainerBreakerInfo[size];
        }
    };

    private List<String> mFwkVersionCodes = new ArrayList<>();

    private boolean mBreakL1;

    private boolean mBreakL2;

    /**
     * Keeps the given list itself; toString iterates over it, so it must not be null by then.
     */
    public SEContainerBreakerInfo(List<String> fwkVersionCodes, boolean breakL1, boolean breakL2) {
        mFwkVersionCodes = fwkVersionCodes;
        mBreakL1 = breakL1;
        mBreakL2 = breakL2;
    }

    public SEContainerBreakerInfo() {
        mFwkVersionCodes = new ArrayList<>();
        mBreakL1 = false;
        mBreakL2 = false;
    }

    /**
     * The list is created before readList so that the values are added to an empty list.
     */
    public SEContainerBreakerInfo(Parcel in) {
        mFwkVersionCodes = new ArrayList<>();
        in.readList(mFwkVersionCodes, String.class.getClassLoader());
        mBreakL1 = in.readInt() == 1;
        mBreakL2 = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getBreakL1() {
        return mBreakL1;
    }

    public boolean getBreakL2() {
        return mBreakL2;
    }

    public List<String> getVersionCodes() {
        return mFwkVersionCodes;
    }

    public void setBreakL1(boolean breakL1) {
        mBreakL1 = breakL1;
    }

    public void setBreakL2(boolean breakL2) {
        mBreakL2 = breakL2;
    }

    public void setVersionCode(List<String> fwkVersionCodes) {
        mFwkVersionCodes = fwkVersionCodes;
    }

    @NonNull
    @Override
    public String toString() {
        // Each code is followed by ';' with no other separator, so codes "a" and "b" with flags
        // true and false give "fwkVersionCodes = a;b;doBreakSEContainerL1 = true,
        // doBreakSEContainerL2 = false".
        StringBuilder sb = new StringBuilder();
        sb.append("fwkVersionCodes = ");
        for (String c : mFwkVersionCodes) {
            sb.append(c);
            sb.append(";");
        }
        sb.append("doBreakSEContainerL1 = ").append(mBreakL1);
        sb.append(", doBreakSEContainerL2 = ").append(mBreakL2);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mFwkVersionCodes);
        dest.writeInt(mBreakL1 ? 1 : 0);
        dest.writeInt(mBreakL2 ? 1 : 0);
    }
}
