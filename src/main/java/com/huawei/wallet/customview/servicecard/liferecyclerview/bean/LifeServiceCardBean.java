package com.huawei.wallet.customview.servicecard.liferecyclerview.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * Card data for up to three goods, with fields suffixed One, Two or Three. All values are strings
 * kept as received, with no price parsing. Any field whose JSON key is absent stays null. Key
 * mapping in LifeJsonAdapter: "price[0]"/"price[1]" go to price/priceOriginal. "priceN[0]",
 * "priceN[1]" and "priceN[2]" go to priceN, priceTabelN and priceOriginalN. "picUrl[0..2]" and
 * "text[0..2]" go to the image URLs and titles in order. "redirectUrl[2..4]" go to the
 * sub-redirect URLs.
 */
public class LifeServiceCardBean extends BaseServiceCardBean {
    /**
     * Spelled to match the JSON key "backgroupUrl". The key string in LifeJsonAdapter must change
     * with it.
     */
    private String backgroupUrl;
    private String cardDesc;
    private String cardImgThreeUrl;
    private String cardImgTwoUrl;
    private String cardImgUrl;
    private String cardName;
    private String cardPassType;
    private String cardTitle;
    private String cardTitleThree;
    private String cardTitleTwo;
    private String price;
    private String priceOne;
    private String priceOriginal;
    private String priceOriginalOne;
    private String priceOriginalThree;
    private String priceOriginalTwo;
    /**
     * The priceTabel values are read through getInternalValue, unlike the other price fields,
     * which keep the raw field value.
     */
    private String priceTabelOne;
    private String priceTabelThree;
    private String priceTabelTwo;
    private String priceThree;
    private String priceTwo;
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

    public void setBackgroupUrl(String str) {
        this.backgroupUrl = str;
    }

    public void setCardDesc(String str) {
        this.cardDesc = str;
    }

    public void setCardImgThreeUrl(String str) {
        this.cardImgThreeUrl = str;
    }

    public void setCardImgTwoUrl(String str) {
        this.cardImgTwoUrl = str;
    }

    public void setCardImgUrl(String str) {
        this.cardImgUrl = str;
    }

    public void setCardName(String str) {
        this.cardName = str;
    }

    public void setCardPassType(String str) {
        this.cardPassType = str;
    }

    public void setCardTitle(String str) {
        this.cardTitle = str;
    }

    public void setCardTitleThree(String str) {
        this.cardTitleThree = str;
    }

    public void setCardTitleTwo(String str) {
        this.cardTitleTwo = str;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    public void setPriceOne(String str) {
        this.priceOne = str;
    }

    public void setPriceOriginal(String str) {
        this.priceOriginal = str;
    }

    public void setPriceOriginalOne(String str) {
        this.priceOriginalOne = str;
    }

    public void setPriceOriginalThree(String str) {
        this.priceOriginalThree = str;
    }

    public void setPriceOriginalTwo(String str) {
        this.priceOriginalTwo = str;
    }

    public void setPriceTabelOne(String str) {
        this.priceTabelOne = str;
    }

    public void setPriceTabelThree(String str) {
        this.priceTabelThree = str;
    }

    public void setPriceTabelTwo(String str) {
        this.priceTabelTwo = str;
    }

    public void setPriceThree(String str) {
        this.priceThree = str;
    }

    public void setPriceTwo(String str) {
        this.priceTwo = str;
    }

    public void setSubRedirectOneGoodUrl(String str) {
        this.subRedirectOneGoodUrl = str;
    }

    public void setSubRedirectThreeGoodUrl(String str) {
        this.subRedirectThreeGoodUrl = str;
    }

    public void setSubRedirectTwoGoodUrl(String str) {
        this.subRedirectTwoGoodUrl = str;
    }
}
