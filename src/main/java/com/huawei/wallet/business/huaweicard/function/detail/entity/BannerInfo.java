/*
 * Holds a card detail banner: title, subtitle, image URL, link URL and a closed flag. All fields
 * are public and also have getters and setters, so both access paths reach the same values.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

/**
 * 卡片详情banner信息
 */
public class BannerInfo {
    /**
     * A boxed Boolean that starts as false, so getClosed returns false, not null, until a setter
     * runs; setClosed(null) can still make it null.
     */
    public Boolean closed = false;

    public String title;

    public String subtitle;

    public String imageUrl;

    public String linkUrl;

    public Boolean getClosed() {
        return closed;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClosed(Boolean closed) {
        this.closed = closed;
    }
}
