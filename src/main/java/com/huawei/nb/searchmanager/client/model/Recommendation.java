/*
 * Parcelable model for one recommendation: a field name, a value, a list of IndexData and a long
 * count, each with its own getter and setter. Instances can be built empty, from the four values,
 * or from a Parcel.
 */
package com.huawei.nb.searchmanager.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Recommendation implements Parcelable {
    public static final android.os.Parcelable.Creator<Recommendation> CREATOR = null;

    public Recommendation() {
        throw new RuntimeException("stub");
    }

    public Recommendation(String field, String value, List<IndexData> indexDataList, long count) {
        throw new RuntimeException("stub");
    }

    /**
     * The Parcel constructor is paired with writeToParcel; the Parcelable contract requires both
     * to read and write the same fields in the same order.
     */
    public Recommendation(Parcel in) {
        throw new RuntimeException("stub");
    }

    public String getField() {
        throw new RuntimeException("stub");
    }

    public void setField(String field) {
        throw new RuntimeException("stub");
    }

    public String getValue() {
        throw new RuntimeException("stub");
    }

    public void setValue(String value) {
        throw new RuntimeException("stub");
    }

    public List<IndexData> getIndexDataList() {
        throw new RuntimeException("stub");
    }

    public void setIndexDataList(List<IndexData> indexDataList) {
        throw new RuntimeException("stub");
    }

    public long getCount() {
        throw new RuntimeException("stub");
    }

    public void setCount(long count) {
        throw new RuntimeException("stub");
    }

    @Override
    public String toString() {
        throw new RuntimeException("stub");
    }

    @Override
    public int describeContents() {
        throw new RuntimeException("stub");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new RuntimeException("stub");
    }
}
