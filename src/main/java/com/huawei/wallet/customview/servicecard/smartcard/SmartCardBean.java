package com.huawei.wallet.customview.servicecard.smartcard;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * A smart (product) service card. SmartCardJsonAdapter fills it from the card's text slots:
 * text[0] the title, text[1] the price description, text[2] the price, text[3] the sale count,
 * text[4] the promotion text, and picUrl[0] the product image.
 */
public class SmartCardBean extends BaseServiceCardBean {
    private String firstText;
    private String secondText;
    private String productPrice;
    private String fourthText;
    private String fifthText;
    private String picUrl;

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getProductTitle() {
        return firstText;
    }

    public String getPriceDescription() {
        return secondText;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getSaleCount() {
        return fourthText;
    }

    public String getPromoteText() {
        return fifthText;
    }

    public String getProductImageUrl() {
        return picUrl;
    }
}
