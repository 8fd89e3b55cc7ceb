/*
 * Serializable description of one card type's support for delete, move and copy, each paired with
 * a version string, plus an image URL, an issuer id and a flag for deleting bus cards in the
 * cloud.
 */
package com.huawei.wallet.base.crossdevice.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CardSupportBean implements Serializable {
    private static final long serialVersionUID = 3411687379980278138L;

    @Expose
    private String cardType;

    @Expose
    private String imgUrl;

    private String issuerId;

    @Expose
    private boolean isSupportCloudDelBusCard;

    @Expose
    private boolean supportCopy = false;

    /**
     * Version strings are stored as given; nothing in this class compares them or ties them to the
     * matching boolean.
     */
    @Expose
    private String supportCopyVersion;

    /**
     * Delete starts as supported, while copy and move start as unsupported until their setters
     * change them.
     */
    @Expose
    private boolean supportDelete = true;

    @Expose
    private String supportDeleteVersion;

    @Expose
    private boolean supportMove = false;

    @Expose
    private String supportMoveVersion;

    public String getCardType() {
        return cardType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getSupportCopyVersion() {
        return supportCopyVersion;
    }

    public String getSupportDeleteVersion() {
        return supportDeleteVersion;
    }

    public String getSupportMoveVersion() {
        return supportMoveVersion;
    }

    public boolean isSupportCloudDelBusCard() {
        return isSupportCloudDelBusCard;
    }

    public boolean isSupportCopy() {
        return supportCopy;
    }

    public boolean isSupportDelete() {
        return supportDelete;
    }

    public boolean isSupportMove() {
        return supportMove;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSupportCloudDelBusCard(boolean supportCloudDelBusCard) {
        isSupportCloudDelBusCard = supportCloudDelBusCard;
    }

    public void setSupportCopy(boolean supportCopy) {
        this.supportCopy = supportCopy;
    }

    public void setSupportCopyVersion(String supportCopyVersion) {
        this.supportCopyVersion = supportCopyVersion;
    }

    public void setSupportDelete(boolean supportDelete) {
        this.supportDelete = supportDelete;
    }

    public void setSupportDeleteVersion(String supportDeleteVersion) {
        this.supportDeleteVersion = supportDeleteVersion;
    }

    public void setSupportMove(boolean supportMove) {
        this.supportMove = supportMove;
    }

    public void setSupportMoveVersion(String supportMoveVersion) {
        this.supportMoveVersion = supportMoveVersion;
    }
}
