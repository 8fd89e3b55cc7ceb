/*
 * Wraps a list of sub-merchant numbers and parcels it as a single string list.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtInfo implements Parcelable {

    /**
     * Entry order is kept across the Parcel because the list is written and read sequentially.
     */
    private List<String> subMercNoList;

    public ExtInfo() {
    }

    /**
     * createStringArrayList returns null when writeStringList was given null, so a missing list
     * round-trips as null rather than as an empty list.
     */
    public ExtInfo(Parcel in) {
        this.subMercNoList = in.createStringArrayList();
    }

    public static final Creator<ExtInfo> CREATOR = new Creator<ExtInfo>() {
        @Override
        public ExtInfo createFromParcel(Parcel in) {
            return new ExtInfo(in);
        }

        @Override
        public ExtInfo[] newArray(int size) {
            return new ExtInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getSubMercNoList() {
        return subMercNoList;
    }

    public void setSubMercNoList(List<String> subMercNoList) {
        this.subMercNoList = subMercNoList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.subMercNoList);
    }
}
