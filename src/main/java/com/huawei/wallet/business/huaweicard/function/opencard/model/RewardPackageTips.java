/*
 * Holds two tip strings, an annual fee tip and a change tip, that Gson fills from JSON fields of
 * the same names and that can be passed between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the setters, reading the values in the same order that
 * writeToParcel writes them.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RewardPackageTips implements Parcelable {
    /**
     * Parcel fields have no names, so changeTips must be read first and annualFeeTips second to
     * match writeToParcel; swapping either side would put each tip into the other's field.
     */
    public static final Parcelable.Creator<RewardPackageTips> CREATOR = new Parcelable.Creator<RewardPackageTips>() {
        @Override
        public RewardPackageTips createFromParcel(Parcel parcel) {
            RewardPackageTips rewardPackageTips = new RewardPackageTips();
            rewardPackageTips.setChangeTips(parcel.readString());
            rewardPackageTips.setAnnualFeeTips(parcel.readString());
            return rewardPackageTips;
        }

        @Override
        public RewardPackageTips[] newArray(int i) {
            return new RewardPackageTips[i];
        }
    };
    @SerializedName("annualFeeTips")
    private String annualFeeTips;
    @SerializedName("changeTips")
    private String changeTips;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnnualFeeTips() {
        return this.annualFeeTips;
    }

    public String getChangeTips() {
        return this.changeTips;
    }

    public void setAnnualFeeTips(String annualFeeTips) {
        this.annualFeeTips = annualFeeTips;
    }

    public void setChangeTips(String changeTips) {
        this.changeTips = changeTips;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.changeTips);
        parcel.writeString(this.annualFeeTips);
    }
}
