/*
 * Serializable pair of an image URL and a link URL, stored and returned unchanged by its
 * accessors.
 */
package com.huawei.petalpay.checkout.pay.banner.entity;

import java.io.Serializable;

/**
 * CardDetailInfo
 *
 */
public class CardDetailInfo implements Serializable {
    /**
     * serial version id
     */
    private static final long serialVersionUID = 6922259390093128050L;

    /**
     * Both URLs stay null until set, and the getters return them with no default.
     */
    private String imgURL;

    private String linkUrl;

    public String getImgURL() {
        return imgURL;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
