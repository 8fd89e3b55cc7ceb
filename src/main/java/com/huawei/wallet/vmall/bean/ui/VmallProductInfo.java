package com.huawei.wallet.vmall.bean.ui;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written out with Java serialization. Every field is a
 * String, so the whole product goes with it.
 */
public class VmallProductInfo implements Serializable {

    /**
     * A fixed version id lets serialized data be read again after the class changes. Changing it
     * makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 242784311699891789L;
    public String badge;
    public String colorCode;
    public String description;
    public String detail;
    public String imageUrl;
    public String jumpUrl;
    public String label;
    /**
     * Both prices are kept as text and never parsed here. Any formatting or currency comes with
     * the string.
     */
    public String originalPrice;
    public String price;
    public String productCode;
    public String status;
    public String subTitle;
    public String tag;
    public String title;

    /**
     * Each field is public and also has an accessor. Both routes reach the same field, so neither
     * adds checks.
     */
    public void setTitle(String str) {
        this.title = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setDetail(String str) {
        this.detail = str;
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

    public void setLabel(String str) {
        this.label = str;
    }

    public void setBadge(String str) {
        this.badge = str;
    }

    public void setProductCode(String str) {
        this.productCode = str;
    }

    public void setOriginalPrice(String str) {
        this.originalPrice = str;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setJumpUrl(String str) {
        this.jumpUrl = str;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setColorCode(String str) {
        this.colorCode = str;
    }
}
