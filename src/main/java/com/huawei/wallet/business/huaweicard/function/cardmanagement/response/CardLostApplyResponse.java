/*
 * Response to a lost-card application, holding charging details, a remaining free-times count, a
 * physical-card flag and two addresses. Besides normal field setters it implements Parcelable, so
 * the object can travel in an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the same seven fields in the same order for a round trip to rebuild it.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardLostApplyResponse extends HuaweiCardBaseResponse implements Parcelable {
    /**
     * Android finds this static field by its exact name CREATOR when reading a Parcelable, so it
     * must stay public, static and named this way.
     */
    public static final Parcelable.Creator<CardLostApplyResponse> CREATOR = new Parcelable.Creator<CardLostApplyResponse>() {
        @Override // android.os.Parcelable.Creator
        public CardLostApplyResponse createFromParcel(Parcel parcel) {
            return new CardLostApplyResponse(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CardLostApplyResponse[] newArray(int i) {
            return new CardLostApplyResponse[i];
        }
    };
    private String chargingPolicy;
    private String companyAddress;
    private String fee;
    private String hasEntityCard;
    private String homeAddress;
    private String isCharge;
    /**
     * A primitive int, so it reads as 0, not null, when the server leaves it out or nothing sets
     * it.
     */
    private int remainFreeTimes;

    public CardLostApplyResponse() {
    }

    /**
     * The reads must mirror writeToParcel field for field. With chargingPolicy, isCharge, then
     * remainFreeTimes, a read that put readInt first would take the bytes of chargingPolicy as the
     * count and throw off every later field.
     */
    public CardLostApplyResponse(Parcel parcel) {
        this.chargingPolicy = parcel.readString();
        this.isCharge = parcel.readString();
        this.remainFreeTimes = parcel.readInt();
        this.fee = parcel.readString();
        this.hasEntityCard = parcel.readString();
        this.companyAddress = parcel.readString();
        this.homeAddress = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChargingPolicy() {
        return this.chargingPolicy;
    }

    public String getCompanyAddress() {
        return this.companyAddress;
    }

    public String getFee() {
        return this.fee;
    }

    public String getHasEntityCard() {
        return this.hasEntityCard;
    }

    public String getHomeAddress() {
        return this.homeAddress;
    }

    public String getIsCharge() {
        return this.isCharge;
    }

    public int getRemainFreeTimes() {
        return this.remainFreeTimes;
    }

    public void setChargingPolicy(String chargingPolicy) {
        this.chargingPolicy = chargingPolicy;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setHasEntityCard(String hasEntityCard) {
        this.hasEntityCard = hasEntityCard;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public void setRemainFreeTimes(int remainFreeTimes) {
        this.remainFreeTimes = remainFreeTimes;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.chargingPolicy);
        parcel.writeString(this.isCharge);
        parcel.writeInt(this.remainFreeTimes);
        parcel.writeString(this.fee);
        parcel.writeString(this.hasEntityCard);
        parcel.writeString(this.companyAddress);
        parcel.writeString(this.homeAddress);
    }
}
