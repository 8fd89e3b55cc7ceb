/*
 * Carries a summary of the lite card as a Parcelable: card type, status, credit limit, last card
 * number and a new-coin-user flag. The parcel order is type, status, last card number, credit
 * limit, then flag, which differs from the field declaration order. writeToParcel and the private
 * Parcel constructor must keep the same sequence, or values land in the wrong fields.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LiteCardInfo implements Parcelable {
    /**
     * Android finds this CREATOR by name, including when LiteCreateData reads a nested
     * LiteCardInfo through readParcelable.
     */
    public static final Parcelable.Creator<LiteCardInfo> CREATOR = new Parcelable.Creator<LiteCardInfo>() {
        @Override
        public LiteCardInfo createFromParcel(Parcel in) {
            return new LiteCardInfo(in);
        }

        @Override
        public LiteCardInfo[] newArray(int size) {
            return new LiteCardInfo[size];
        }
    };
    private int cardType;
    private String cardStatus;
    private String creditLimit;
    private String lastCardNum;
    /**
     * Defaults to false for instances made with the no-argument constructor.
     */
    private boolean weatherNewCoinUser = false;

    public LiteCardInfo() {
    }

    private LiteCardInfo(Parcel in) {
        this.cardType = in.readInt();
        this.cardStatus = in.readString();
        this.lastCardNum = in.readString();
        this.creditLimit = in.readString();
        boolean isNewCoinUser = true;
        // The flag is written as one byte, 1 for true and 0 for false. On reading, only exactly 1
        // gives true, so any other byte reads as false.
        if (in.readByte() != 1) {
            isNewCoinUser = false;
        }
        this.weatherNewCoinUser = isNewCoinUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardStatus() {
        return this.cardStatus;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getCreditLimit() {
        return this.creditLimit;
    }

    public String getLastCardNum() {
        return this.lastCardNum;
    }

    public boolean getWeatherNewCoinUser() {
        return this.weatherNewCoinUser;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setLastCardNum(String lastCardNum) {
        this.lastCardNum = lastCardNum;
    }

    public void setWeatherNewCoinUser(boolean weatherNewCoinUser) {
        this.weatherNewCoinUser = weatherNewCoinUser;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cardType);
        dest.writeString(this.cardStatus);
        dest.writeString(this.lastCardNum);
        dest.writeString(this.creditLimit);
        dest.writeByte(this.weatherNewCoinUser ? (byte) 1 : 0);
    }
}
