/*
 * Carries card face display data as six string fields: two art paths, two face identifiers, a
 * small face URL and a logo type. The fields are package-private, so code outside this package
 * reads and writes them only through the getters and setters, which add no checks; every field is
 * null until set.
 */
package com.huawei.wallet.business.paychange.function.convergence.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardGlInfo {
    /**
     * Stored separately from subCardArtPath; nothing here links the two, so setting one leaves the
     * other unchanged.
     */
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

    public void setCardArtPath(String cardArtPath) {
        this.cardArtPath = cardArtPath;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setCardFaceImageId(String cardFaceImageId) {
        this.cardFaceImageId = cardFaceImageId;
    }

    public void setCardFaceLittleUrl(String cardFaceLittleUrl) {
        this.cardFaceLittleUrl = cardFaceLittleUrl;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public void setSubCardArtPath(String subCardArtPath) {
        this.subCardArtPath = subCardArtPath;
    }
}
