/*
 * Describes one kit by name, package name and version code, all strings, and carries them across a
 * Parcel in the order name, package, version; getKitUID combines name and version into a single
 * key.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class KitInfoRecord implements Parcelable {
    public static final Parcelable.Creator<KitInfoRecord> CREATOR =
            new Parcelable.Creator<KitInfoRecord>() {

                @Override
                public KitInfoRecord createFromParcel(Parcel source) {
                    return new KitInfoRecord(source);
                }

                @Override
                public KitInfoRecord[] newArray(int size) {
                    return new KitInfoRecord[size];
                }
            };

    /** kit name */
    private String kitName;

    /** Kit package name */
    private String kitPackageName;

    /** version code */
    private String versionCode;

    /**
     * Must read in the same order writeToParcel writes: kitName, kitPackageName, versionCode.
     */
    public KitInfoRecord(Parcel in) {
        this.kitName = in.readString();
        this.kitPackageName = in.readString();
        this.versionCode = in.readString();
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public KitInfoRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKitName() {
        return kitName;
    }

    public String getKitPackageName() {
        return kitPackageName;
    }

    /**
     * Joins name and version with an underscore, so name A and version 12 give A_12; a null field
     * appears as the text null, and the package name takes no part in the key.
     */
    public String getKitUID() {
        return kitName + "_" + versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    /**
     * Sets kitPackageName, the field that getKitPackageName returns.
     */
    public void setKitPackgaeName(String kitPackgaeName) {
        this.kitPackageName = kitPackgaeName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "kitName = "
                + kitName
                + ", versionCode = "
                + versionCode
                + ", kitPackageName = "
                + kitPackageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kitName);
        dest.writeString(this.kitPackageName);
        dest.writeString(this.versionCode);
    }
}
