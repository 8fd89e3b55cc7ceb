package com.huawei.wallet.base.bundle.cardart;

/**
 * What a card face is applied to: the face, the card it is associated with, and that card's
 * product, type and subtitle.
 */
public class CardArtApplyParam {
    private String cardFaceId;
    private String associationId;
    private String productId;
    private String cardType;
    private String cardSubtitle;

    public String getCardFaceId() {
        return cardFaceId;
    }

    public String getAssociationId() {
        return associationId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardSubtitle() {
        return cardSubtitle;
    }
}
