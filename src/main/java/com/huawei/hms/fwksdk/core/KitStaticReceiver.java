/*
 * Bundles a kit's statically declared broadcast receiver, meaning its ActivityInfo and
 * IntentFilter list, with the kit uid and the kit's APK, odex and library paths, so the bundle can
 * be sent across processes as a Parcelable. The full constructor, the Parcel constructor and
 * writeToParcel all follow the same field order: receiver info, filters, kit uid, file path, odex
 * path, library path.
 */
package com.huawei.hms.fwksdk.core;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KitStaticReceiver implements Parcelable {
    public static final Parcelable.Creator<KitStaticReceiver> CREATOR = new Parcelable.Creator<KitStaticReceiver>() {
        @Override // android.os.Parcelable.Creator
        public KitStaticReceiver createFromParcel(Parcel in) {
            return new KitStaticReceiver(in);
        }

        @Override // android.os.Parcelable.Creator
        public KitStaticReceiver[] newArray(int size) {
            return new KitStaticReceiver[size];
        }
    };
    /**
     * Stored by reference: the constructor, getter and setter share the caller's list without
     * copying it.
     */
    private List<IntentFilter> mIntentFilterList;
    private String mKitUid;
    private String mLibraryPath;
    private String mOdexPath;
    private String mFilePath;
    private ActivityInfo mReceiverInfo;

    public KitStaticReceiver(ActivityInfo receiverInfo, List<IntentFilter> intentFilterList, String kitUid, String filePath, String odexPath, String libPath) {
        this.mReceiverInfo = receiverInfo;
        this.mIntentFilterList = intentFilterList;
        this.mKitUid = kitUid;
        this.mFilePath = filePath;
        this.mOdexPath = odexPath;
        this.mLibraryPath = libPath;
    }

    public KitStaticReceiver(Parcel in) {
        // The ActivityInfo is read with its own class loader; the reads must stay in
        // writeToParcel's order.
        this.mReceiverInfo = (ActivityInfo) in.readParcelable(ActivityInfo.class.getClassLoader());
        // Builds a new ArrayList through IntentFilter.CREATOR, matching writeTypedList below, so
        // the receiving side gets its own list.
        this.mIntentFilterList = in.createTypedArrayList(IntentFilter.CREATOR);
        this.mKitUid = in.readString();
        this.mFilePath = in.readString();
        this.mOdexPath = in.readString();
        this.mLibraryPath = in.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed through unchanged to the nested ActivityInfo.
        dest.writeParcelable(this.mReceiverInfo, flags);
        dest.writeTypedList(this.mIntentFilterList);
        dest.writeString(this.mKitUid);
        dest.writeString(this.mFilePath);
        dest.writeString(this.mOdexPath);
        dest.writeString(this.mLibraryPath);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public ActivityInfo getReceiverInfo() {
        return this.mReceiverInfo;
    }

    public void setReceiverInfo(ActivityInfo receiverInfo) {
        this.mReceiverInfo = receiverInfo;
    }

    public List<IntentFilter> getIntentFilterList() {
        return this.mIntentFilterList;
    }

    public void setIntentFilterList(List<IntentFilter> intentFilterList) {
        this.mIntentFilterList = intentFilterList;
    }

    public String getKitUid() {
        return this.mKitUid;
    }

    public String getFilePath() {
        return this.mFilePath;
    }

    public String getOdexPath() {
        return this.mOdexPath;
    }

    public String getLibraryPath() {
        return this.mLibraryPath;
    }
}
