/*
 * Parcelable description of one icon page: a title, a key, a list of TerminalFunctionSetInfo
 * entries and a numeric id. Every object built in code gets a random id. The parcel constructor
 * and writeToParcel move id, title, key and list in the same order, so the id, and not a fresh
 * random one, survives a trip through a Parcel.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;

public class CommonIconPageSetting implements Parcelable {
    public static final Parcelable.Creator<CommonIconPageSetting> CREATOR = new Parcelable.Creator<CommonIconPageSetting>() {

        @Override // android.os.Parcelable.Creator
        public CommonIconPageSetting createFromParcel(Parcel parcel) {
            return new CommonIconPageSetting(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CommonIconPageSetting[] newArray(int i) {
            return new CommonIconPageSetting[i];
        }
    };
    /**
     * Masking with Long.MAX_VALUE clears the sign bit of the UUID's high 64 bits, so the id is
     * never negative. For example, a high half of 0xF000000000000000 becomes 0x7000000000000000.
     * The parcel constructor and setIconPageId replace this value.
     */
    public long iconPageId = (0x7FFFFFFFFFFFFFFFL & UUID.randomUUID().getMostSignificantBits());
    public String pageKey;
    public String pageTitle;
    public List<TerminalFunctionSetInfo> functionSetList;

    public CommonIconPageSetting(String pageTitle, String pageKey, List<TerminalFunctionSetInfo> functionSetList) {
        this.pageTitle = pageTitle;
        this.pageKey = pageKey;
        this.functionSetList = functionSetList;
    }

    /**
     * Sets only the list; title and key stay null and the id is the random one.
     */
    public CommonIconPageSetting(List<TerminalFunctionSetInfo> functionSetList) {
        this.functionSetList = functionSetList;
    }

    public CommonIconPageSetting(Parcel parcel) {
        // Reads must follow the order used in writeToParcel exactly: long, title, key, then typed
        // list. Reordering either side shifts every later field.
        this.iconPageId = parcel.readLong();
        this.pageTitle = parcel.readString();
        this.pageKey = parcel.readString();
        // Each entry is rebuilt through TerminalFunctionSetInfo.CREATOR. If a null list was
        // written, this gives back null rather than an empty list.
        this.functionSetList = parcel.createTypedArrayList(TerminalFunctionSetInfo.CREATOR);
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public String getPageKey() {
        return this.pageKey;
    }

    public long getIconPageId() {
        return this.iconPageId;
    }

    public List<TerminalFunctionSetInfo> getFunctionSetList() {
        return this.functionSetList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setIconPageId(long iconPageId) {
        this.iconPageId = iconPageId;
    }

    public void setFunctionSetList(List<TerminalFunctionSetInfo> functionSetList) {
        this.functionSetList = functionSetList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.iconPageId);
        parcel.writeString(this.pageTitle);
        parcel.writeString(this.pageKey);
        // A null functionSetList is written as a null marker, which the reading constructor turns
        // back into null.
        parcel.writeTypedList(this.functionSetList);
    }
}
