/*
 * Holds the strings a guide-to-open-card service card is built from, on top of the style, card id
 * and pass type kept by BaseServiceCardBean; GuideOpenCardJsonAdapter fills one bean per card
 * through the setters.
 */
package com.huawei.wallet.customview.servicecard.guideopencard;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class GuideOpenCardBean extends BaseServiceCardBean {
    /**
     * All six fields are public and unvalidated, and each stays null when its key is absent from
     * the card's common fields.
     */
    public String cardAid;

    public String title;

    public String subTitle;

    public String cardUrl;

    public String okBtn;

    public String jumpToUrl;

    public String getCardAid() {
        return this.cardAid;
    }

    public String getJumpToUrl() {
        return this.jumpToUrl;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCardUrl() {
        return this.cardUrl;
    }

    public String getOkBtn() {
        return this.okBtn;
    }

    public void setCardAid(String cardAid) {
        this.cardAid = cardAid;
    }

    public void setJumpToUrl(String jumpToUrl) {
        this.jumpToUrl = jumpToUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setOkBtn(String okBtn) {
        this.okBtn = okBtn;
    }
}
