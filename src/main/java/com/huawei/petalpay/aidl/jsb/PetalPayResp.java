/*
 * A Parcelable reply carrying an integer return code and a Bundle of result data, which
 * checkJsbPaySceneTypeList sends back. The fields go out as int then Bundle and are read back in
 * that order. The no-arg constructor leaves the code at 0 and the data null.
 */
package com.huawei.petalpay.aidl.jsb;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PetalPayResp implements Parcelable {
    public static final Creator<PetalPayResp> CREATOR = new Creator<PetalPayResp>() {
        @Override
        public PetalPayResp createFromParcel(Parcel source) {
            return new PetalPayResp(source);
        }

        @Override
        public PetalPayResp[] newArray(int size) {
            // Sizes below 0 or above 256 return an empty array; 10 gives an array of ten nulls.
            if (size < 0 || size > 256) {
                return new PetalPayResp[0];
            }
            return new PetalPayResp[size];
        }
    };
    private int returnCode;
    private Bundle resultData;

    public PetalPayResp() {

    }

    public PetalPayResp(Parcel source) {
        this.returnCode = source.readInt();
        // This class's loader resolves any custom Parcelables stored in the Bundle.
        this.resultData = source.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Bundle getResultData() {
        return resultData;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setResultData(Bundle resultData) {
        this.resultData = resultData;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: int first, Bundle second.
        dest.writeInt(this.returnCode);
        dest.writeBundle(this.resultData);
    }
}
