/*
 * Carries an int return code and a result Bundle back over binder. writeToParcel writes the code
 * and then the bundle, and the Parcel constructor reads them in the same order.
 * PetalPayServiceImpl fills it, and clients read getReturnCode and getResultData.
 */
package com.huawei.petalpay.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Return data structure of PetalPayService, which is configured by the PetalPayService.
 */
public class PetalPayResp implements Parcelable {
    public static final Creator<PetalPayResp> CREATOR = new Creator<PetalPayResp>() {
        @Override
        public PetalPayResp createFromParcel(Parcel in) {
            return new PetalPayResp(in);
        }

        @Override
        public PetalPayResp[] newArray(int size) {
            // Sizes outside 0..256 give an empty array instead of throwing.
            if (size < 0 || size > 256) {
                return new PetalPayResp[0];
            }
            return new PetalPayResp[size];
        }
    };

    /**
     * Stays 0 unless set; PetalPayServiceImpl stores 2 for an invalid request and otherwise the
     * code delivered by the user-service callbacks.
     */
    private int returnCode;

    private Bundle resultData;

    public PetalPayResp() {
    }

    public PetalPayResp(Parcel in) {
        this.returnCode = in.readInt();
        this.resultData = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get result data.
     *
     * @return Bundle
     */
    public Bundle getResultData() {
        return resultData;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Set result data.
     *
     * @param resultData obtained data
     */
    public void setResultData(Bundle resultData) {
        this.resultData = resultData;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(returnCode);
        parcel.writeBundle(resultData);
    }
}
