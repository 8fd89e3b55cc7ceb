/*
 * Plain data holder for a service card: public fields with getters and setters, which the card
 * views read for the title, description and image url. Several accessors are aliases of one image
 * url field: getCardImgdUrl, setCardImgdUrl, getCardImage and d all read or write imageUrl. A
 * value set through any one of them shows through the others.
 */
package com.huawei.wallet.customview.servicecard.mainsubtitle;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class MainSubTitleBean extends BaseServiceCardBean {

    /**
     * Also returned by getCardKey.
     */
    public String cardCode;
    public String extraText;
    public String actionUrl;
    public String imageUrl;
    /**
     * 0 when never set.
     */
    public int sortOrder;
    /**
     * Shown as the subtitle by LogoMainSubTitleView and placed second in MainSubTitleAdapter's
     * accessibility text.
     */
    public String cardDesc;
    /**
     * Shown as the main title by LogoMainSubTitleView and placed first in MainSubTitleAdapter's
     * accessibility text.
     */
    public String cardTitle;
    public String jumpType;
    public String cardLabel;
    public String badgeText;

    public String getCardCode() {
        return cardCode;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Reads the same field as getImageUrl; there is no separate field for this name.
     */
    public String getCardImgdUrl() {
        return getImageUrl();
    }

    public void setCardImgdUrl(String imageUrl) {
        setImageUrl(imageUrl);
    }

    /**
     * Declared after the accessors, but plain fields like the rest and null until set.
     */
    public String cardBusinessType;
    public String projectId;

    public String getCardBusinessType() {
        return cardBusinessType;
    }

    public void setCardBusinessType(String cardBusinessType) {
        this.cardBusinessType = cardBusinessType;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    // The card code is the key the added-card list holds; the image is the card's image url.
    public String getCardKey() {
        return cardCode;
    }

    public String getCardImage() {
        return imageUrl;
    }

    /**
     * Returns imageUrl, the same value as getImageUrl and getCardImage.
     */
    public String d() {
        return imageUrl;
    }
}
