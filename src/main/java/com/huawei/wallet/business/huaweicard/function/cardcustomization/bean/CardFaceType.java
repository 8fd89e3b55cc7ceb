/*
 * Parcelable entry pairing a card type with a card face id, a stock count and a booking record id.
 * Its text form is the card face id alone, which CardFaceInfo joins and matches against.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardFaceType implements Parcelable {

    /**
     * 库存限制标记值
     */
    public static final int STORE_LIMMIT = -999999;

    /**
     * 卡片种类
     */
    private String cardType;

    /**
     * 卡面id
     */
    private String cardFaceId;

    /**
     * 该种类卡片的库存
     */
    private int store;

    /**
     * 订购记录ID
     */
    private String bookRecordId;

    /**
     * CREATOR delegates to the Parcel constructor, so unparcelling follows that constructor's read
     * order.
     */
    public static final Creator<CardFaceType> CREATOR = new Creator<CardFaceType>() {
        @Override
        public CardFaceType createFromParcel(Parcel source) {
            return new CardFaceType(source);
        }

        @Override
        public CardFaceType[] newArray(int size) {
            return new CardFaceType[size];
        }
    };

    public CardFaceType() {
        super();
    }

    /**
     * Reads cardFaceId, store, cardType, bookRecordId. This is the order writeToParcel uses, not
     * the field declaration order, so both sides must change together.
     */
    public CardFaceType(Parcel source) {
        this.cardFaceId = source.readString();
        this.store = source.readInt();
        this.cardType = source.readString();
        this.bookRecordId = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookRecordId() {
        return bookRecordId;
    }

    public String getCardFaceId() {
        return cardFaceId;
    }

    public String getCardType() {
        return cardType;
    }

    public int getStore() {
        return store;
    }

    public void setBookRecordId(String bookRecordId) {
        this.bookRecordId = bookRecordId;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setStore(int store) {
        this.store = store;
    }

    @Override
    public String toString() {
        // A null id and an empty id both give an empty string, so CardFaceInfo.containsCard("")
        // matches an entry whose id is unset.
        if (TextUtils.isEmpty(cardFaceId)) {
            return "";
        }
        return cardFaceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardFaceId);
        dest.writeInt(store);
        dest.writeString(cardType);
        dest.writeString(bookRecordId);
    }
}
