/*
 * Wraps one NFCCardsInfoEntity together with the state shown alongside it: a picture resource id
 * or URL, a name and description, a type, selection and checkbox flags, group title data, a
 * reference id, a bind type, and a failure code and reason. Every instance field is private and
 * has a plain getter and setter. The class is Serializable, so it can be carried inside
 * OpenCardInfo.cloneEntity.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class WalletCloneCardsBaseEntity implements Serializable {
    /**
     * Public, unlike the other beans' serialVersionUID fields. The value, not the visibility,
     * decides whether stored copies deserialize.
     */
    public static final long serialVersionUID = -2662864912323445707L;

    /**
     * Serializing this entity also serializes the referenced NFCCardsInfoEntity. The accessors
     * spell the name NFCCardsInfoEntity, while the field is nfcCardsInfoEntity.
     */
    private NFCCardsInfoEntity nfcCardsInfoEntity;

    /**
     * pictureResId and pictureUrl are independent, so both can be set at once. Nothing here
     * chooses between them, and setting one does not clear the other.
     */
    private int pictureResId;

    /**
     * showCheckBox, hasSel, hasShowGroupTitle and showActive all start false and change only
     * through their setters.
     */
    private boolean showCheckBox;

    private boolean hasSel;

    private boolean hasShowGroupTitle;

    private String pictureUrl;

    private String cardName;

    private String cardDesc;

    private String commuName;

    private int cardType;

    private int groupTitleType;

    private String refId;

    /**
     * moreOrPackup and groupTitleType are plain ints that start at 0, and no range is checked
     * here.
     */
    private int moreOrPackup;

    private String bindType;

    private boolean showActive;

    /**
     * cardFailCode and cardFailReason are separate strings, and setting one leaves the other
     * unchanged. Clearing a failure therefore means resetting both fields.
     */
    private String cardFailCode;

    private String cardFailReason;

    public String getBindType() {
        return bindType;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getCardFailCode() {
        return cardFailCode;
    }

    public String getCardFailReason() {
        return cardFailReason;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCommuName() {
        return commuName;
    }

    public int getGroupTitleType() {
        return groupTitleType;
    }

    public int getMoreOrPackup() {
        return moreOrPackup;
    }

    public NFCCardsInfoEntity getNFCCardsInfoEntity() {
        return nfcCardsInfoEntity;
    }

    public int getPictureResId() {
        return pictureResId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRefId() {
        return refId;
    }

    public boolean isHasSel() {
        return hasSel;
    }

    public boolean isHasShowGroupTitle() {
        return hasShowGroupTitle;
    }

    public boolean isShowActive() {
        return showActive;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public void setCardFailCode(String cardfailCode) {
        this.cardFailCode = cardfailCode;
    }

    public void setCardFailReason(String cardFailReason) {
        this.cardFailReason = cardFailReason;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCommuName(String commuName) {
        this.commuName = commuName;
    }

    public void setGroupTitleType(int groupTitleType) {
        this.groupTitleType = groupTitleType;
    }

    public void setHasSel(boolean hasSel) {
        this.hasSel = hasSel;
    }

    public void setHasShowGroupTitle(boolean hasShowGroupTitle) {
        this.hasShowGroupTitle = hasShowGroupTitle;
    }

    public void setMoreOrPackup(int moreOrPackup) {
        this.moreOrPackup = moreOrPackup;
    }

    public void setNFCCardsInfoEntity(NFCCardsInfoEntity nFCCardsInfoEntity) {
        this.nfcCardsInfoEntity = nFCCardsInfoEntity;
    }

    public void setPictureResId(int pictureResId) {
        this.pictureResId = pictureResId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setShowActive(boolean showActive) {
        this.showActive = showActive;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
