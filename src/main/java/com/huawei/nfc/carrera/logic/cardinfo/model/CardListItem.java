package com.huawei.nfc.carrera.logic.cardinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardListItem implements Parcelable {
    private String addressType;
    private String aid;
    private String balanceBeforeSwipe;
    private String cardCategory;
    private int cardGroup;
    private String cardIconLocalPath;
    private String cardIconObsPath;
    private int cardType;
    private Object extendObj;
    private String faceUrl;
    private String fontColor;
    private String fpanFour;
    private String issuerId;
    private String keyInfoStr;
    private String name;
    private boolean needAuthWhiteCard;
    private String productId;
    private String referenceId;
    private String smartLockId;
    private long statusUpdateTime;
    private String subName;
    private int type;
    private String whitePassTypeID;
    private boolean isDefault;
    private boolean dualClickConvenientCard;
    private boolean groupTypeBus;
    private boolean needAuth;
    private boolean offScreenConvenientCard;
    private boolean convenientDualClickCard;
    private boolean convenientOffScreenCard;

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBalanceBeforeSwipe() {
        return balanceBeforeSwipe;
    }

    public void setBalanceBeforeSwipe(String balanceBeforeSwipe) {
        this.balanceBeforeSwipe = balanceBeforeSwipe;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public int getCardGroup() {
        return cardGroup;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public String getCardIconLocalPath() {
        return cardIconLocalPath;
    }

    public void setCardIconLocalPath(String cardIconLocalPath) {
        this.cardIconLocalPath = cardIconLocalPath;
    }

    public String getCardIconObsPath() {
        return cardIconObsPath;
    }

    public void setCardIconObsPath(String cardIconObsPath) {
        this.cardIconObsPath = cardIconObsPath;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public Object getExtendObj() {
        return extendObj;
    }

    public void setExtendObj(Object extendObj) {
        this.extendObj = extendObj;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFpanFour() {
        return fpanFour;
    }

    public void setFpanFour(String fpanFour) {
        this.fpanFour = fpanFour;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getKeyInfoStr() {
        return keyInfoStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getNeedAuthWhiteCard() {
        return needAuthWhiteCard;
    }

    public void setNeedAuthWhiteCard(boolean needAuthWhiteCard) {
        this.needAuthWhiteCard = needAuthWhiteCard;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getSmartLockId() {
        return smartLockId;
    }

    public void setSmartLockId(String smartLockId) {
        this.smartLockId = smartLockId;
    }

    public long getStatusUpdateTime() {
        return statusUpdateTime;
    }

    public void setStatusUpdateTime(long statusUpdateTime) {
        this.statusUpdateTime = statusUpdateTime;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWhitePassTypeID() {
        return whitePassTypeID;
    }

    public void setWhitePassTypeID(String whitePassTypeID) {
        this.whitePassTypeID = whitePassTypeID;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDualClickConvenientCard() {
        return convenientDualClickCard;
    }

    public boolean isGroupTypeBus() {
        return groupTypeBus;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public boolean isOffScreenConvenientCard() {
        return convenientOffScreenCard;
    }

    public void setConvenientDualClickCard(boolean convenientDualClickCard) {
        this.convenientDualClickCard = convenientDualClickCard;
    }

    public void setConvenientOffScreenCard(boolean convenientOffScreenCard) {
        this.convenientOffScreenCard = convenientOffScreenCard;
    }

    public CardListItem() {
    }

    /** Reads the fields in the order writeToParcel writes them; extendObj is not carried. */
    protected CardListItem(Parcel in) {
        addressType = in.readString();
        aid = in.readString();
        balanceBeforeSwipe = in.readString();
        cardCategory = in.readString();
        cardGroup = in.readInt();
        cardIconLocalPath = in.readString();
        cardIconObsPath = in.readString();
        cardType = in.readInt();
        faceUrl = in.readString();
        fontColor = in.readString();
        fpanFour = in.readString();
        issuerId = in.readString();
        keyInfoStr = in.readString();
        name = in.readString();
        needAuthWhiteCard = in.readInt() != 0;
        productId = in.readString();
        referenceId = in.readString();
        smartLockId = in.readString();
        statusUpdateTime = in.readLong();
        subName = in.readString();
        type = in.readInt();
        whitePassTypeID = in.readString();
        isDefault = in.readInt() != 0;
        dualClickConvenientCard = in.readInt() != 0;
        groupTypeBus = in.readInt() != 0;
        needAuth = in.readInt() != 0;
        offScreenConvenientCard = in.readInt() != 0;
        convenientDualClickCard = in.readInt() != 0;
        convenientOffScreenCard = in.readInt() != 0;
    }

    public static final Creator<CardListItem> CREATOR = new Creator<CardListItem>() {
        @Override
        public CardListItem createFromParcel(Parcel in) {
            return new CardListItem(in);
        }

        @Override
        public CardListItem[] newArray(int size) {
            return new CardListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** extendObj (any object) stays in memory only and is not written. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressType);
        dest.writeString(aid);
        dest.writeString(balanceBeforeSwipe);
        dest.writeString(cardCategory);
        dest.writeInt(cardGroup);
        dest.writeString(cardIconLocalPath);
        dest.writeString(cardIconObsPath);
        dest.writeInt(cardType);
        dest.writeString(faceUrl);
        dest.writeString(fontColor);
        dest.writeString(fpanFour);
        dest.writeString(issuerId);
        dest.writeString(keyInfoStr);
        dest.writeString(name);
        dest.writeInt(needAuthWhiteCard ? 1 : 0);
        dest.writeString(productId);
        dest.writeString(referenceId);
        dest.writeString(smartLockId);
        dest.writeLong(statusUpdateTime);
        dest.writeString(subName);
        dest.writeInt(type);
        dest.writeString(whitePassTypeID);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeInt(dualClickConvenientCard ? 1 : 0);
        dest.writeInt(groupTypeBus ? 1 : 0);
        dest.writeInt(needAuth ? 1 : 0);
        dest.writeInt(offScreenConvenientCard ? 1 : 0);
        dest.writeInt(convenientDualClickCard ? 1 : 0);
        dest.writeInt(convenientOffScreenCard ? 1 : 0);
    }
}
