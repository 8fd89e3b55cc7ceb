/*
 * Holds the merchant promotion info string and parcels it as a single string. MercOrderApply and
 * CombinedMercOrderApply both hold it by reference, and MercOrderApply writes it with
 * writeParcelable.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户营销信息
 */
public class MercAppendRule implements Parcelable {

    private String mercPromoInfo;

    public MercAppendRule() {
    }

    /**
     * Reads the one string written by writeToParcel; a null value round-trips as null.
     */
    public MercAppendRule(Parcel in) {
        this.mercPromoInfo = in.readString();
    }

    public static final Creator<MercAppendRule> CREATOR = new Creator<MercAppendRule>() {
        @Override
        public MercAppendRule createFromParcel(Parcel in) {
            return new MercAppendRule(in);
        }

        @Override
        public MercAppendRule[] newArray(int size) {
            return new MercAppendRule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mercPromoInfo);
    }
}
