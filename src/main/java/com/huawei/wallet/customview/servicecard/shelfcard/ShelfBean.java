/*
 * Holds the display values of one shelf card as plain strings. ShelfsCardJsonAdapter fills them
 * from keyed common fields, ShelfCardView copies them into its image and text views, and
 * ShelfCardGroupView stores the whole bean as each card's tag for its click listener.
 */
package com.huawei.wallet.customview.servicecard.shelfcard;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class ShelfBean extends BaseServiceCardBean {

    /**
     * 货架卡片封面图片
     */
    private String cardUrl;

    /**
     * 货架商品标题
     */
    private String shelfTitle;

    /**
     * 货架商品小标题
     */
    private String shelfSubTitle;

    /**
     * 货架商品价格
     */
    private String shelfPrice;

    /**
     * 货架附加文案
     */
    private String shelfOtherText;

    public String getCardUrl() {
        return cardUrl;
    }

    /**
     * Stores the value as given, with no check. ShelfCardView passes it straight to Glide.
     */
    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }


    public String getShelfTitle() {
        return shelfTitle;
    }

    public void setShelfTitle(String shelfTitle) {
        this.shelfTitle = shelfTitle;
    }

    public String getShelfSubTitle() {
        return shelfSubTitle;
    }

    public void setShelfSubTitle(String shelfSubTitle) {
        this.shelfSubTitle = shelfSubTitle;
    }

    public String getShelfPrice() {
        return shelfPrice;
    }

    public void setShelfPrice(String shelfPrice) {
        this.shelfPrice = shelfPrice;
    }

    public String getShelfOtherText() {
        return shelfOtherText;
    }

    /**
     * A null or empty value makes ShelfCardView skip the extra-text view, so that view keeps its
     * current text and visibility.
     */
    public void setShelfOtherText(String shelfOtherText) {
        this.shelfOtherText = shelfOtherText;
    }
}
