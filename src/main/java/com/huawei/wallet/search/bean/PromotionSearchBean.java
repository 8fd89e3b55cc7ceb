package com.huawei.wallet.search.bean;

/**
 * One promotion hit. actionUrl and imageUrl are plain strings with no format check here. Every
 * field is null until set.
 */
public class PromotionSearchBean {
    /**
     * 活动标签
     */
    public String tag;

    /**
     * 活动标题
     */
    public String title;

    /**
     *  活动跳转链接
     */
    public String actionUrl;

    /**
     * 活动描述
     */
    public String description;

    /**
     * 活动图片地址
     */
    public String imageUrl;


    public String getActionUrl() {
        return actionUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // The activity stores the item name in description, its picture in title, its link in
    // imageUrl and the search page id in actionUrl.
    public String getName() {
        return description;
    }

    public String getIconUrl() {
        return title;
    }

    public String getJumpUrl() {
        return imageUrl;
    }

    public String getReportId() {
        return actionUrl;
    }
}
