/*
 * Carries a service id and a data string through the IEIDService binder calls. writeToParcel and
 * the private Parcel constructor both use the order serviceId then data; changing one without the
 * other swaps the two fields on the receiving side.
 */
package com.huawei.wallet.eidcard.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request.
 *
 */
public class SignRequest implements Parcelable {
    /**
     * Stub.onTransact calls this to rebuild the argument once the presence flag reads nonzero.
     */
    public static final Creator<SignRequest> CREATOR = new Creator<SignRequest>() {
        @Override
        public SignRequest createFromParcel(Parcel in) {
            return new SignRequest(in);
        }

        @Override
        public SignRequest[] newArray(int size) {
            return new SignRequest[size];
        }
    };

    private String data;
    private String serviceId;

    /**
     * Argument order is service id first, then data.
     */
    public SignRequest(String serviceId, String data) {
        this.data = data;
        this.serviceId = serviceId;
    }

    private SignRequest(Parcel in) {
        serviceId = in.readString();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getData() {
        return this.data;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.data);
    }
}
