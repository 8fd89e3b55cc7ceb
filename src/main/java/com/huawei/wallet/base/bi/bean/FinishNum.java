/*
 * Holds a finished count and a total count as strings. Gson serialises them under completeNum and
 * sum, and they pass between components as a Parcelable. Values are set through the setters or
 * read back from a Parcel.
 */
package com.huawei.wallet.base.bi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinishNum implements Parcelable {
    public static final Creator<FinishNum> CREATOR = new Creator<FinishNum>() {
        @Override
        public FinishNum createFromParcel(Parcel parcel) {
            return new FinishNum(parcel);
        }

        @Override
        public FinishNum[] newArray(int i) {
            return new FinishNum[i];
        }
    };
    @SerializedName("completeNum")
    private String finishedCount;
    @SerializedName("sum")
    private String totalCount;

    public FinishNum() {
    }

    /**
     * Reads total before finished, the same order writeToParcel writes. Either may be null if it
     * was never set, and writeString and readString carry that null through.
     */
    public FinishNum(Parcel parcel) {
        this.totalCount = parcel.readString();
        this.finishedCount = parcel.readString();
    }

    public void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.totalCount);
        parcel.writeString(this.finishedCount);
    }
}
