/*
 * Parcelable pairing a name with a list of sub-package strings, written as the name followed by
 * the list. The Parcel constructor reads them back in that order, and CREATOR builds instances
 * through it.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VirtualPkg implements Parcelable {
    public static final Creator<VirtualPkg> CREATOR = new Creator<VirtualPkg>() {
        public VirtualPkg createFromParcel(Parcel in) {
            return new VirtualPkg(in);
        }

        public VirtualPkg[] newArray(int size) {
            return new VirtualPkg[size];
        }
    };
    private String name;
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place. setSubPkgs and the
     * two-argument constructor replace it with the caller's list, which is stored as given.
     */
    private List<String> subPkgs = new ArrayList();

    public VirtualPkg(Parcel in) {
        this.name = in.readString();
        // readList adds into the existing list, so this line depends on subPkgs having been
        // initialised at its declaration.
        in.readList(this.subPkgs, String.class.getClassLoader());
    }

    public String getName() {
        return this.name;
    }

    public List<String> getSubPkgs() {
        return this.subPkgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubPkgs(List<String> subPkgs) {
        this.subPkgs = subPkgs;
    }

    public VirtualPkg(String name, List<String> subPkgs) {
        this.name = name;
        this.subPkgs = subPkgs;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeList(this.subPkgs);
    }
}
