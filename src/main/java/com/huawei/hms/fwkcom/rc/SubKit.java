/*
 * Parcelable value object that describes a kit by name, API level, main entry, type and loader.
 * writeToParcel and the Parcel constructor must use the same field order (kitName, apiLevel,
 * mainEntry, type, loader). CREATOR calls that constructor to rebuild instances on the receiving
 * side.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class SubKit implements Parcelable {
    public static final Creator<SubKit> CREATOR = new Creator<SubKit>() {
        public SubKit createFromParcel(Parcel in) {
            return new SubKit(in);
        }

        public SubKit[] newArray(int size) {
            return new SubKit[size];
        }
    };
    private int apiLevel;
    private String kitName;
    private String loader;
    private String mainEntry;
    private String type;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * only one of the two methods shifts every later read.
     */
    public SubKit(Parcel in) {
        this.kitName = in.readString();
        this.apiLevel = in.readInt();
        this.mainEntry = in.readString();
        this.type = in.readString();
        this.loader = in.readString();
    }

    public String getKitName() {
        return this.kitName;
    }

    public int getApiLevel() {
        return this.apiLevel;
    }

    public String getMainEntry() {
        return this.mainEntry;
    }

    public String getLoader() {
        return this.loader;
    }

    public String getType() {
        return this.type;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    public void setLoader(String loader) {
        this.loader = loader;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A default kit has no name and API level 1; mainEntry, type and loader stay null until set.
     */
    public SubKit() {
        this.kitName = null;
        this.apiLevel = 1;
    }

    /**
     * mainEntry, type and loader stay null here; writeString accepts null, so such a kit still
     * parcels and reads back with nulls.
     */
    public SubKit(String kitName, int apiLevel) {
        this.kitName = kitName;
        this.apiLevel = apiLevel;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kitName);
        dest.writeInt(this.apiLevel);
        dest.writeString(this.mainEntry);
        dest.writeString(this.type);
        dest.writeString(this.loader);
    }

    /**
     * Prints the fields in a different order from the parcel layout and labels mainEntry as
     * main_entry.
     */
    public String toString() {
        return "kitName = " + this.kitName + ", apiLevel = " + this.apiLevel + ", main_entry = " + this.mainEntry + ", loader = " + this.loader + ", type = " + this.type;
    }
}
