package com.huawei.wallet.business.paychange.function.convergence.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Fields are package-private, so classes in this package can write them without setters. Every
 * field is null until set.
 */
@KeepNotProguard
public class CardGlInfo {
    String cardArtPath;

    String cardFaceId;

    String cardFaceImageId;

    String cardFaceLittleUrl;

    String logoType;

    String subCardArtPath;

    public String getCardArtPath() {
        return this.cardArtPath;
    }

    public String getCardFaceId() {
        return this.cardFaceId;
    }

    public String getCardFaceImageId() {
        return this.cardFaceImageId;
    }

    public String getCardFaceLittleUrl() {
        return this.cardFaceLittleUrl;
    }

    public String getLogoType() {
        return this.logoType;
    }

    public String getSubCardArtPath() {
        return this.subCardArtPath;
    }

    public void setCardArtPath(String str) {
        this.cardArtPath = str;
    }

    public void setCardFaceId(String str) {
        this.cardFaceId = str;
    }

    public void setCardFaceImageId(String str) {
        this.cardFaceImageId = str;
    }

    public void setCardFaceLittleUrl(String str) {
        this.cardFaceLittleUrl = str;
    }

    public void setLogoType(String str) {
        this.logoType = str;
    }

    public void setSubCardArtPath(String str) {
        this.subCardArtPath = str;
    }
}
