/*
 * Bundles a version-code string with a list of KitInfoRecord entries for Parcel transfer;
 * writeToParcel emits the string and then the list via writeTypedList, and the Parcel constructor
 * reads them back in that order, using KitInfoRecord.CREATOR for each element.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class KitBreakerInfo implements Parcelable {
    public static final Parcelable.Creator<KitBreakerInfo> CREATOR =
            new Parcelable.Creator<KitBreakerInfo>() {

                @Override
                public KitBreakerInfo createFromParcel(Parcel source) {
                    return new KitBreakerInfo(source);
                }

                @Override
                public KitBreakerInfo[] newArray(int size) {
                    return new KitBreakerInfo[size];
                }
            };

    private String hmsCoreVersionCode;

    /**
     * Starts as an empty ArrayList, so the no-argument constructor yields an empty list and the
     * Parcel constructor has a list to fill.
     */
    private List<KitInfoRecord> kitInfos = new ArrayList<>();

    public KitBreakerInfo(Parcel in) {
        this.hmsCoreVersionCode = in.readString();
        in.readTypedList(this.kitInfos, KitInfoRecord.CREATOR);
    }

    public KitBreakerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHmsCoreVersionCode() {
        return hmsCoreVersionCode;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object and in
     * its next parceling.
     */
    public List<KitInfoRecord> getKitInfos() {
        return kitInfos;
    }

    public void setHmsCoreVersionCode(String hmsCoreVersionCode) {
        this.hmsCoreVersionCode = hmsCoreVersionCode;
    }

    public void setKitInfos(List<KitInfoRecord> kitInfos) {
        this.kitInfos = kitInfos;
    }

    @Override
    public String toString() {
        return "hmsCoreVersionCode = " + hmsCoreVersionCode + ", kitInfos = " + kitInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hmsCoreVersionCode);
        dest.writeTypedList(this.kitInfos);
    }
}
