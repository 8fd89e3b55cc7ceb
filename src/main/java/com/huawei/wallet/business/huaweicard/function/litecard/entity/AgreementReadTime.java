/*
 * Carries a begin time and an end time as two strings and lets them pass between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must keep the same
 * order, begin then end. Swapping one side would silently exchange the two values.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AgreementReadTime implements Parcelable {

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<AgreementReadTime> CREATOR = new Parcelable.Creator<AgreementReadTime>() {
        @Override
        public AgreementReadTime createFromParcel(Parcel in) {
            return new AgreementReadTime(in);
        }

        @Override
        public AgreementReadTime[] newArray(int size) {
            return new AgreementReadTime[size];
        }
    };
    private String beginTime;
    private String endTime;

    public AgreementReadTime() {
    }

    private AgreementReadTime(Parcel in) {
        this.beginTime = in.readString();
        this.endTime = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
    }
}
