/*
 * Holds four text values describing one card: its pass type identifier, name, description and
 * image, each set by the constructor and changeable through its setter.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

public class SwipeCardInfoBean {
    private String cardDescription;
    private String cardImage;
    private String cardName;
    private String passTypeIdentifier;

    /**
     * The parameter order differs from the field order, and all four are Strings, so swapped
     * arguments still compile. There is no no-argument constructor.
     */
    public SwipeCardInfoBean(String passTypeIdentifier, String cardName, String cardDescription, String cardImage) {
        this.passTypeIdentifier = passTypeIdentifier;
        this.cardName = cardName;
        this.cardDescription = cardDescription;
        this.cardImage = cardImage;
    }

    public String getCardDescription() {
        return this.cardDescription;
    }

    public String getCardImage() {
        return this.cardImage;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
