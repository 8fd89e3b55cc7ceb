/*
 * Parcelable holder of a bank ID and an optional card flag, written to and read from a Parcel as
 * two strings in the same order.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BasicRouteData implements Parcelable {
    public static final Creator<BasicRouteData> CREATOR = new Creator<BasicRouteData>() {
        @Override
        public BasicRouteData createFromParcel(Parcel in) {
            return new BasicRouteData(in);
        }

        @Override
        public BasicRouteData[] newArray(int size) {
            return new BasicRouteData[size];
        }
    };
    private String bankId;
    private String cardFlag;

    /**
     * Leaves cardFlag null; Parcel string writes and reads carry null through, so it stays null
     * after a round trip.
     */
    public BasicRouteData(String bankId) {
        this.bankId = bankId;
        this.cardFlag = null;
    }

    public BasicRouteData(String bankId, String cardFlag) {
        this.bankId = bankId;
        this.cardFlag = cardFlag;
    }

    /**
     * Reads must follow writeToParcel's order, bankId then cardFlag; a new field has to go at the
     * same position in both.
     */
    public BasicRouteData(Parcel in) {
        bankId = in.readString();
        cardFlag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankId);
        dest.writeString(cardFlag);
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }
}
