/*
 * Pairs a verified name with an ID number and passes them through a Parcel as two strings, name
 * first. The Parcel constructor reads them in the same order that writeToParcel writes them.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameInfo implements Parcelable {
    private String name; // 认证身份姓名
    private String certifId; // 认证身份证号码

    public RealNameInfo() {
    }

    /**
     * The order must match writeToParcel, name then certifId; swapping these two lines would
     * exchange the values after a round trip.
     */
    public RealNameInfo(Parcel in) {
        name = in.readString();
        certifId = in.readString();
    }

    public static final Creator<RealNameInfo> CREATOR = new Creator<RealNameInfo>() {
        @Override
        public RealNameInfo createFromParcel(Parcel in) {
            return new RealNameInfo(in);
        }

        @Override
        public RealNameInfo[] newArray(int size) {
            return new RealNameInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means nothing in this object is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(certifId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertifId() {
        return certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }
}
