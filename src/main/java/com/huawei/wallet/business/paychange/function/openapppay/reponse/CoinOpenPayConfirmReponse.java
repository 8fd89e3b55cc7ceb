/*
 * Holds the reply of the coin.open.pay.confirm call, adding the consumed pay info on top of the
 * common return and error fields, and can be passed between components through a Parcel.
 */
package com.huawei.wallet.business.paychange.function.openapppay.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.openapppay.model.OpenpayConsumePayInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOpenPayConfirmReponse extends PayChangeResponse implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor below.
     */
    public static final Creator<CoinOpenPayConfirmReponse> CREATOR = new Creator<CoinOpenPayConfirmReponse>() {
        @Override
        public CoinOpenPayConfirmReponse createFromParcel(Parcel source) {
            return new CoinOpenPayConfirmReponse(source);
        }

        @Override
        public CoinOpenPayConfirmReponse[] newArray(int size) {
            return new CoinOpenPayConfirmReponse[size];
        }
    };
    private OpenpayConsumePayInfo consumePayInfo;

    public CoinOpenPayConfirmReponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OpenpayConsumePayInfo getConsumePayInfo() {
        return this.consumePayInfo;
    }

    public void setConsumePayInfo(OpenpayConsumePayInfo consumePayInfo) {
        this.consumePayInfo = consumePayInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only consumePayInfo; the Parcel constructor reads that one value back with its
        // class loader, so the two must change together.
        dest.writeParcelable(this.consumePayInfo, flags);
    }

    public CoinOpenPayConfirmReponse(Parcel in) {
        this.consumePayInfo = (OpenpayConsumePayInfo) in.readParcelable(OpenpayConsumePayInfo.class.getClassLoader());
    }
}
