package com.huawei.wallet.cardart.sync.bean;

/**
 * Local paths and ids of one card face, as WalletCardArt builds them for the card views.
 */
public class CardArtInfo {
    private String cardArtPath;

    private String subCardArtPath;

    private String logoType;

    private String callbackParam;

    private String cardFaceId;

    private String cardFaceImageId;

    private String cardFaceLittleUrl;

    public String getCardArtPath() {
        return cardArtPath;
    }

    public void setCardArtPath(String cardArtPath) {
        this.cardArtPath = cardArtPath;
    }

    public String getSubCardArtPath() {
        return subCardArtPath;
    }

    public void setSubCardArtPath(String subCardArtPath) {
        this.subCardArtPath = subCardArtPath;
    }

    public String getLogoType() {
        return logoType;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public String getCallbackParam() {
        return callbackParam;
    }

    public void setCallbackParam(String callbackParam) {
        this.callbackParam = callbackParam;
    }

    public String getCardFaceId() {
        return cardFaceId;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public String getCardFaceImageId() {
        return cardFaceImageId;
    }

    public void setCardFaceImageId(String cardFaceImageId) {
        this.cardFaceImageId = cardFaceImageId;
    }

    public String getCardFaceLittleUrl() {
        return cardFaceLittleUrl;
    }

    public void setCardFaceLittleUrl(String cardFaceLittleUrl) {
        this.cardFaceLittleUrl = cardFaceLittleUrl;
    }
}
