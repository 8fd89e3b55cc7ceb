/*
 * Plain holder for one life service card, filled by LifeJsonAdapter from the card's JSON common
 * fields and read by the views that draw it. The card can carry up to three sub-items, each with
 * its own image, title, price set and redirect URL, next to the main card fields. Every field is a
 * String, so prices stay as the raw or looked-up text and are never parsed as numbers. A field
 * stays null when the matching key is absent from the JSON. The setters only store their argument.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class LifeServiceCardBean extends BaseServiceCardBean {
    /**
     * Set from the key "backgroupUrl" as its raw value.
     */
    private String backgroupUrl;
    private String cardDesc;
    /**
     * The image URLs come from the raw values of picUrl[2], picUrl[1] and picUrl[0], in that
     * order.
     */
    private String cardImgThreeUrl;
    private String cardImgTwoUrl;
    private String cardImgUrl;
    /**
     * Both cardName and cardDesc, the latter from key "cardDes", go through getInternalValue
     * rather than being stored raw.
     */
    private String cardName;
    /**
     * Set from the key "cardPassType" as its raw value.
     */
    private String cardPassType;
    /**
     * Titles come from text[0], text[1] and text[2], each via getInternalValue.
     */
    private String cardTitle;
    private String cardTitleThree;
    private String cardTitleTwo;
    /**
     * The pair price / priceOriginal comes from price[0] and price[1]; for sub-item N, priceN[0]
     * fills priceN, priceN[1] the priceTabel field through getInternalValue, and priceN[2] the
     * priceOriginal field, e.g. price2[2] lands in priceOriginalTwo.
     */
    private String price;
    private String priceOne;
    private String priceOriginal;
    private String priceOriginalOne;
    private String priceOriginalThree;
    private String priceOriginalTwo;
    private String priceTabelOne;
    private String priceTabelThree;
    private String priceTabelTwo;
    private String priceThree;
    private String priceTwo;
    /**
     * Filled from redirectUrl[2], redirectUrl[3] and redirectUrl[4] for sub-items one to three;
     * redirectUrl[0] goes to the inherited redirect URL instead.
     */
    private String subRedirectOneGoodUrl;
    private String subRedirectThreeGoodUrl;
    private String subRedirectTwoGoodUrl;

    public String getBackgroupUrl() {
        return this.backgroupUrl;
    }

    public String getCardDesc() {
        return this.cardDesc;
    }

    public String getCardImgThreeUrl() {
        return this.cardImgThreeUrl;
    }

    public String getCardImgTwoUrl() {
        return this.cardImgTwoUrl;
    }

    public String getCardImgUrl() {
        return this.cardImgUrl;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardPassType() {
        return this.cardPassType;
    }

    public String getCardTitle() {
        return this.cardTitle;
    }

    public String getCardTitleThree() {
        return this.cardTitleThree;
    }

    public String getCardTitleTwo() {
        return this.cardTitleTwo;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPriceOne() {
        return this.priceOne;
    }

    public String getPriceOriginal() {
        return this.priceOriginal;
    }

    public String getPriceOriginalOne() {
        return this.priceOriginalOne;
    }

    public String getPriceOriginalThree() {
        return this.priceOriginalThree;
    }

    public String getPriceOriginalTwo() {
        return this.priceOriginalTwo;
    }

    public String getPriceTabelOne() {
        return this.priceTabelOne;
    }

    public String getPriceTabelThree() {
        return this.priceTabelThree;
    }

    public String getPriceTabelTwo() {
        return this.priceTabelTwo;
    }

    public String getPriceThree() {
        return this.priceThree;
    }

    public String getPriceTwo() {
        return this.priceTwo;
    }

    public String getSubRedirectOneGoodUrl() {
        return this.subRedirectOneGoodUrl;
    }

    public String getSubRedirectThreeGoodUrl() {
        return this.subRedirectThreeGoodUrl;
    }

    public String getSubRedirectTwoGoodUrl() {
        return this.subRedirectTwoGoodUrl;
    }

    public void setBackgroupUrl(String backgroupUrl) {
        this.backgroupUrl = backgroupUrl;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public void setCardImgThreeUrl(String cardImgThreeUrl) {
        this.cardImgThreeUrl = cardImgThreeUrl;
    }

    public void setCardImgTwoUrl(String cardImgTwoUrl) {
        this.cardImgTwoUrl = cardImgTwoUrl;
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardPassType(String cardPassType) {
        this.cardPassType = cardPassType;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardTitleThree(String cardTitleThree) {
        this.cardTitleThree = cardTitleThree;
    }

    public void setCardTitleTwo(String cardTitleTwo) {
        this.cardTitleTwo = cardTitleTwo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceOne(String priceOne) {
        this.priceOne = priceOne;
    }

    public void setPriceOriginal(String priceOriginal) {
        this.priceOriginal = priceOriginal;
    }

    public void setPriceOriginalOne(String priceOriginalOne) {
        this.priceOriginalOne = priceOriginalOne;
    }

    public void setPriceOriginalThree(String priceOriginalThree) {
        this.priceOriginalThree = priceOriginalThree;
    }

    public void setPriceOriginalTwo(String priceOriginalTwo) {
        this.priceOriginalTwo = priceOriginalTwo;
    }

    public void setPriceTabelOne(String priceTabelOne) {
        this.priceTabelOne = priceTabelOne;
    }

    public void setPriceTabelThree(String priceTabelThree) {
        this.priceTabelThree = priceTabelThree;
    }

    public void setPriceTabelTwo(String priceTabelTwo) {
        this.priceTabelTwo = priceTabelTwo;
    }

    public void setPriceThree(String priceThree) {
        this.priceThree = priceThree;
    }

    public void setPriceTwo(String priceTwo) {
        this.priceTwo = priceTwo;
    }

    public void setSubRedirectOneGoodUrl(String subRedirectOneGoodUrl) {
        this.subRedirectOneGoodUrl = subRedirectOneGoodUrl;
    }

    public void setSubRedirectThreeGoodUrl(String subRedirectThreeGoodUrl) {
        this.subRedirectThreeGoodUrl = subRedirectThreeGoodUrl;
    }

    public void setSubRedirectTwoGoodUrl(String subRedirectTwoGoodUrl) {
        this.subRedirectTwoGoodUrl = subRedirectTwoGoodUrl;
    }
}
