/*
 * Holds one discount-goods card as strings, the picture link, main title, current price and
 * original price, on top of the base card fields. DiscountGoodsJsonAdapter fills it from the keys
 * picUrl[0], cardName, price[0] and price[1]; setters only assign, so absent keys leave fields
 * null.
 */
package com.huawei.wallet.customview.servicecard.goodsrecyclerview.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 优惠商品卡片的实体类
 */

public class DiscountGoodsServiceCardBean extends BaseServiceCardBean {

    //icon
    public String picUrl;
    //主标题
    public String cardName;
    //价格
    public String price;
    //原价
    public String priceOriginal;

    public String getPicUrl() {
        return picUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public String getPrice() {
        return price;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceOriginal() {
        return priceOriginal;
    }

    public void setPriceOriginal(String priceOriginal) {
        this.priceOriginal = priceOriginal;
    }
}
