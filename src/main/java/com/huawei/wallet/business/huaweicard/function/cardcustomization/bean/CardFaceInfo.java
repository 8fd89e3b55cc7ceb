/*
 * Parcelable holder for one card face: its ids, name, description, free flag and reason, and the
 * list of CardFaceType entries it applies to. The Parcel constructor and writeToParcel must read
 * and write the same seven values in the same order, with the type list passed through readList
 * and writeList. toString and containsCard both work on the text of each entry, which is that
 * entry's cardFaceId.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 职责: 卡面信息对象
 */
@KeepNotProguard
public class CardFaceInfo implements Parcelable {

    /**
     * These are string flag values, and isFree is itself a String, so comparing it with them needs
     * equals rather than ==.
     */
    public static final String FREE = "1";

    public static final String NOT_FREE = "0";

    /**
     * 银行卡面ID
     */
    private String bankCardFaceId;

    /**
     * 卡面种类
     */
    private List<CardFaceType> cardFaceTypes;

    /**
     * 卡面ID
     */
    private String cardFaceId;

    /**
     * 卡面是否免费
     */
    private String isFree;

    /**
     * 卡面名称
     */
    private String cardFaceName;

    /**
     * 卡面描述
     */
    private String subName;


    /**
     * 卡面免费原因
     */
    private String freeReason;

    /**
     * CREATOR rebuilds instances through the Parcel constructor, so it depends on that
     * constructor's read order.
     */
    public static final Creator<CardFaceInfo> CREATOR = new Creator<CardFaceInfo>() {
        @Override
        public CardFaceInfo createFromParcel(Parcel source) {
            return new CardFaceInfo(source);
        }

        @Override
        public CardFaceInfo[] newArray(int size) {
            return new CardFaceInfo[size];
        }
    };

    public CardFaceInfo() {
        super();
    }

    /**
     * Reads in the order writeToParcel writes: bankCardFaceId, type list, cardFaceId, isFree,
     * cardFaceName, subName, freeReason. Reordering only one side shifts every later value.
     */
    public CardFaceInfo(Parcel source) {
        this.bankCardFaceId = source.readString();
        // The list is created before readList fills it, so an unparcelled object always has a
        // non-null type list, possibly empty.
        this.cardFaceTypes = new ArrayList<>();
        source.readList(this.cardFaceTypes, CardFaceType.class.getClassLoader());
        this.cardFaceId = source.readString();
        this.isFree = source.readString();
        this.cardFaceName = source.readString();
        this.subName = source.readString();
        this.freeReason = source.readString();
    }

    /**
     * The list is created lazily, so objects made with the no-argument constructor can take types
     * without any list being set first.
     */
    public void addCardFaceType(CardFaceType cardFaceType) {
        if (cardFaceTypes == null) {
            cardFaceTypes = new ArrayList<>();
        }
        cardFaceTypes.add(cardFaceType);
    }

    public boolean containsCard(String cardType) {
        if (cardFaceTypes == null || cardFaceTypes.isEmpty()) {
            return false;
        }
        // This compares cardType with the text of each entry, which is the entry's cardFaceId.
        // For example, ids "12" and "345" match only "12" or "345".
        for (CardFaceType type : cardFaceTypes) {
            if (type != null && TextUtils.equals(type.toString(), cardType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBankCardFaceId() {
        return bankCardFaceId;
    }

    public String getCardFaceId() {
        return cardFaceId;
    }

    public String getCardFaceName() {
        return cardFaceName;
    }

    public List<CardFaceType> getCardFaceTypes() {
        return cardFaceTypes;
    }

    public String getFreeReason() {
        return freeReason;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getSubName() {
        return subName;
    }

    public void setBankCardFaceId(String bankCardFaceId) {
        this.bankCardFaceId = bankCardFaceId;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setCardFaceName(String cardFaceName) {
        this.cardFaceName = cardFaceName;
    }

    public void setFreeReason(String freeReason) {
        this.freeReason = freeReason;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    @NonNull
    @Override
    public String toString() {
        // A null list and an empty list both give an empty string.
        if (cardFaceTypes == null || cardFaceTypes.isEmpty()) {
            return "";
        }

        // Each entry contributes its cardFaceId through CardFaceType.toString. For example, ids
        // "12" and "345" give "12|345", and an entry with no id adds an empty segment.
        return TextUtils.join("|", cardFaceTypes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCardFaceId);
        // Must stay second, matching the readList call in the Parcel constructor.
        dest.writeList(cardFaceTypes);
        dest.writeString(cardFaceId);
        dest.writeString(isFree);
        dest.writeString(cardFaceName);
        dest.writeString(subName);
        dest.writeString(freeReason);
    }
}
