/*
 * Pairs an OTP value with a code identifier and carries the two strings across Parcels.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OtpInfo implements Parcelable {
    public static final Parcelable.Creator<OtpInfo> CREATOR = new Parcelable.Creator<OtpInfo>() {
        @Override
        public OtpInfo createFromParcel(Parcel parcel) {
            return new OtpInfo(parcel);
        }

        @Override
        public OtpInfo[] newArray(int i) {
            return new OtpInfo[i];
        }
    };
    /**
     * Both strings stay null until they are set or read from a Parcel.
     */
    private String codeId;
    private String otpValue;

    public OtpInfo() {
    }

    public OtpInfo(Parcel parcel) {
        // otpValue is read before codeId, mirroring writeToParcel. The fields are declared in the
        // opposite order, so the parcel order must be kept by hand whenever either method changes,
        // or the two strings would swap on arrival.
        this.otpValue = parcel.readString();
        this.codeId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCodeId() {
        return this.codeId;
    }

    public String getOtpValue() {
        return this.otpValue;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.otpValue);
        parcel.writeString(this.codeId);
    }
}
