/*
 * Describes one mall product for display: titles, description, detail, prices, badge, tag, label,
 * colour code, image and jump URLs, status and a product code, all held as strings. It is
 * Serializable, so instances can be written out whole, for example when passed between Android
 * components.
 */
package com.huawei.wallet.vmall.bean.ui;

import java.io.Serializable;

public class VmallProductInfo implements Serializable {

    /**
     * Fixed so that Java serialization keeps treating stored instances as this class when the
     * class changes; without it the runtime derives an id from the class shape.
     */
    private static final long serialVersionUID = 242784311699891789L;
    /**
     * Every field is public and also has a getter and setter, so writes through either path land
     * in the same value.
     */
    public String badge;
    public String colorCode;
    public String description;
    public String detail;
    public String imageUrl;
    public String jumpUrl;
    public String label;
    /**
     * Both prices are kept as text, so any arithmetic or comparison needs parsing by the caller,
     * and a missing value stays null.
     */
    public String originalPrice;
    public String price;
    public String productCode;
    /**
     * Free-form text; the class checks no set of allowed values.
     */
    public String status;
    public String subTitle;
    public String tag;
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLabel() {
        return this.label;
    }

    public String getBadge() {
        return this.badge;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getPrice() {
        return this.price;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getTag() {
        return this.tag;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getColorCode() {
        return this.colorCode;
    }

    public String getStatus() {
        return this.status;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
