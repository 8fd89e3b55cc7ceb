package com.huawei.wallet.business.financialcommon.api.umps.information;

/**
 * Filled by Gson from dictionary items by field name, so renaming title, description or imageUrl
 * breaks that mapping.
 */
public class InformationBean {
    /**
     * 标题
     */
    public String title;

    /**
     * 说明
     */
    public String description;

    /**
     * 图片链接
     */
    public String imageUrl;

    /**
     * Page the item opens when tapped
     */
    public String url;

    /**
     * How a tap on the item opens its url, as the card info config gives it.
     */
    public String jumpType;

    public String getJumpType() {
        return jumpType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
