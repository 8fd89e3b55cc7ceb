package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * NodeBasicInfoList
 *
 */

public class NodeBasicInfoList implements Parcelable {
    public List<NodeBasicInfo> items = null;

    /**
     * class Constructor
     *
     * @param items items
     */
    public NodeBasicInfoList(List<NodeBasicInfo> items) {
        // Keeps the caller's list itself, not a copy.
        this.items = items;
    }

    private NodeBasicInfoList(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * getItems
     *
     * @return items
     */
    public List<NodeBasicInfo> getItems() {
        return items;
    }

    /**
     * readFromParcel
     *
     * @param in Parcel
     */
    public final void readFromParcel(Parcel in) {
        // A fresh list replaces any previous items, so reading twice never mixes old and new
        // entries.
        items = new ArrayList<>();
        in.readTypedList(items, NodeBasicInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each item goes through NodeBasicInfo.writeToParcel. readFromParcel reads them back with
        // NodeBasicInfo.CREATOR.
        dest.writeTypedList(items);
    }

    public static final Creator<NodeBasicInfoList> CREATOR = new Creator<NodeBasicInfoList>() {
        @Override
        public NodeBasicInfoList createFromParcel(Parcel source) {
            return new NodeBasicInfoList(source);
        }

        @Override
        public NodeBasicInfoList[] newArray(int size) {
            return new NodeBasicInfoList[size];
        }
    };
}
