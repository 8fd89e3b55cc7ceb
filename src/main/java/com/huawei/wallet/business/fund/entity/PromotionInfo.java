/*
 * A plain data holder for a promotion's title, description, icon and URL. The fields are public
 * and also have getters and setters, so they can be read or written either way. None of them is
 * defaulted, so each is null until set.
 */
package com.huawei.wallet.business.fund.entity;

public class PromotionInfo {
    public String description;
    public String icon;
    public String title;
    public String url;

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
