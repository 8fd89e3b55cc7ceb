/*
 * Holds the values PaymentJsonAdapter reads for a payment banner card: the card type from text[1],
 * the picture URL that PaymentBannerAdapter loads, and the title from text[0].
 */
package com.huawei.wallet.customview.servicecard.payment;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class PaymentServiceCardBean extends BaseServiceCardBean {
    private String cardType;
    /**
     * Image address passed to HwGlideUtil; a null or failed load shows the default card image.
     */
    private String picUrl;
    private String title;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
