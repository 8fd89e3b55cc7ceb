/*
 * Holds one product entry's text, image URL and redirect link as plain mutable strings. Nothing is
 * validated, so every field stays null until it is set.
 */
package com.huawei.wallet.customview.servicecard.productcontent;

public class ProductImageBean {
    /**
     * The fields are public, so code can read or write them directly without going through the
     * accessors.
     */
    public String badge;
    public String description;
    public String imageUrl;
    public String label;
    public String redirectUrl;
    public String subTitle;
    public String title;

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getBadge() {
        return this.badge;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLabel() {
        return this.label;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    // A product's name is its title, its price the label and its points the subtitle.
    public String getName() {
        return title;
    }

    public String getPrice() {
        return label;
    }

    public String getPoints() {
        return subTitle;
    }
}
