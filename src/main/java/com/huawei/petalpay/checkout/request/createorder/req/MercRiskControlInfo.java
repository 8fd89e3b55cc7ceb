/*
 * Holds one string, mercAppInfo, and moves it through a Parcel as the only field.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

public class MercRiskControlInfo implements Parcelable {

    private String mercAppInfo;

    public MercRiskControlInfo() {

    }

    /**
     * Reads the single string that writeToParcel writes; a null value written there comes back as
     * null.
     */
    public MercRiskControlInfo(Parcel in) {
        this.mercAppInfo = in.readString();
    }

    public static final Creator<MercRiskControlInfo> CREATOR = new Creator<MercRiskControlInfo>() {
        @Override
        public MercRiskControlInfo createFromParcel(Parcel in) {
            return new MercRiskControlInfo(in);
        }

        @Override
        public MercRiskControlInfo[] newArray(int size) {
            return new MercRiskControlInfo[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMercAppInfo() {
        return mercAppInfo;
    }

    public void setMercAppInfo(String mercAppInfo) {
        this.mercAppInfo = mercAppInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mercAppInfo);
    }
}
