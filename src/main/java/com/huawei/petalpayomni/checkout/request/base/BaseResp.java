/*
 * Carries a server result code and its description, and moves them between Android components as a
 * Parcelable.
 */
package com.huawei.petalpayomni.checkout.request.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResp implements Parcelable {
    private String resultCode;

    private String resultDesc;

    public int describeContents() {
        return 0;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Writes resultCode before resultDesc. The Parcel constructor reads them in the same order, so
     * the two must change together or the fields come back swapped.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultCode);
        dest.writeString(this.resultDesc);
    }

    public BaseResp() {}

    public BaseResp(String resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public BaseResp(Parcel in) {
        this.resultCode = in.readString();
        this.resultDesc = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BaseResp> CREATOR = new Parcelable.Creator<BaseResp>() {
        public BaseResp createFromParcel(Parcel source) {
            return new BaseResp(source);
        }

        public BaseResp[] newArray(int size) {
            return new BaseResp[size];
        }
    };
}
