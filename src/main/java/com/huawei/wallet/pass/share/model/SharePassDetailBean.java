/*
 * Plain mutable holder for share data: picture URL, share URL, title, content, share pass type and
 * a show-give value. It has no validation, copying or defaults beyond null.
 */
package com.huawei.wallet.pass.share.model;

public class SharePassDetailBean {
    /**
     * Kept as a String rather than a boolean. Nothing here parses or checks it, so any reader must
     * decide how its text is read.
     */
    private String isShowGive;

    private String picUrl;

    private String shareContent;

    private String sharePassType;

    private String shareTitle;

    private String shareUrl;

    /**
     * Leaves all six fields null until the setters are called.
     */
    public SharePassDetailBean() {
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String paramString) {
        this.picUrl = paramString;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public void setShareUrl(String paramString) {
        this.shareUrl = paramString;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public void setShareTitle(String paramString) {
        this.shareTitle = paramString;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public void setShareContent(String paramString) {
        this.shareContent = paramString;
    }

    public String getSharePassType() {
        return this.sharePassType;
    }

    public void setSharePassType(String paramString) {
        this.sharePassType = paramString;
    }

    public String getIsShowGive() {
        return this.isShowGive;
    }

    public void setIsShowGive(String paramString) {
        this.isShowGive = paramString;
    }
}
