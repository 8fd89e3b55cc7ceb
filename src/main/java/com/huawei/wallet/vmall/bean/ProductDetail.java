/*
 * Holds the detail of one product as mutable fields with plain accessors and a toString covering
 * all 25 fields. Values pass through unchanged: prices, rates, times and remark numbers are text.
 * isInv, order and skuCount are boxed Integers that stay null until set, and score is a primitive
 * float that reads 0.0 until set. Its priceMode is a String while PageProductInfo keeps priceMode
 * as an Integer, so values cannot move between them without conversion.
 */
package com.huawei.wallet.vmall.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ProductDetail {
    /**
     * Begin and end times are strings with no parsing or order check, so an end earlier than the
     * begin is stored as given.
     */
    private String activeBeginTime;
    private String activeEndTime;
    private String briefName;
    private String goodRate;
    /**
     * Boxed, so it is null until set.
     */
    private Integer isInv;
    private String mobileVideoPath;
    private String name;
    /**
     * Boxed, so it is null until set; unboxing it for sorting would throw while unset.
     */
    private Integer order;
    private String photoName;
    private String photoNameMainWebp;
    private String photoPath;
    private String photoPathMainWebp;
    private String picture3DPath;
    private String price;
    private String priceLabel;
    /**
     * A String here, e.g. "1", not the Integer used by PageProductInfo.
     */
    private String priceMode;
    private String productId;
    /**
     * Holds the list reference given to the setter, or null.
     */
    private List<String> promoLabels;
    private String promoPrice;
    private String promotionInfo;
    private String remarkNumber;
    /**
     * Primitive float, 0.0 until set, so an unset score looks the same as a real zero.
     */
    private float score;
    private String skuCode;
    /**
     * Boxed, so it is null until set.
     */
    private Integer skuCount;
    private String skuName;

    public String getActiveBeginTime() {
        return this.activeBeginTime;
    }

    public String getActiveEndTime() {
        return this.activeEndTime;
    }

    public String getBriefName() {
        return this.briefName;
    }

    public String getGoodRate() {
        return this.goodRate;
    }

    /**
     * May return null; assigning it to an int throws NullPointerException.
     */
    public Integer getIsInv() {
        return this.isInv;
    }

    public String getMobileVideoPath() {
        return this.mobileVideoPath;
    }

    public String getName() {
        return this.name;
    }

    /**
     * May return null, for the same reason as getIsInv.
     */
    public Integer getOrder() {
        return this.order;
    }

    public String getPhotoName() {
        return this.photoName;
    }

    public String getPhotoNameMainWebp() {
        return this.photoNameMainWebp;
    }

    public String getPhotoPath() {
        return this.photoPath;
    }

    public String getPhotoPathMainWebp() {
        return this.photoPathMainWebp;
    }

    public String getPicture3DPath() {
        return this.picture3DPath;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPriceLabel() {
        return this.priceLabel;
    }

    public String getPriceMode() {
        return this.priceMode;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getPromoLabels() {
        return this.promoLabels;
    }

    public String getPromoPrice() {
        return this.promoPrice;
    }

    public String getPromotionInfo() {
        return this.promotionInfo;
    }

    public String getRemarkNumber() {
        return this.remarkNumber;
    }

    /**
     * Returns 0.0f when the score was never set.
     */
    public float getScore() {
        return this.score;
    }

    public String getSkuCode() {
        return this.skuCode;
    }

    /**
     * May return null when the count was never set.
     */
    public Integer getSkuCount() {
        return this.skuCount;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public void setActiveBeginTime(String activeBeginTime) {
        this.activeBeginTime = activeBeginTime;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    /**
     * Accepts null, which puts the value back to unset.
     */
    public void setIsInv(Integer isInv) {
        this.isInv = isInv;
    }

    public void setMobileVideoPath(String mobileVideoPath) {
        this.mobileVideoPath = mobileVideoPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoNameMainWebp(String photoNameMainWebp) {
        this.photoNameMainWebp = photoNameMainWebp;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoPathMainWebp(String photoPathMainWebp) {
        this.photoPathMainWebp = photoPathMainWebp;
    }

    public void setPicture3DPath(String picture3DPath) {
        this.picture3DPath = picture3DPath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    /**
     * Stores the text as given; nothing checks it against a set of allowed modes.
     */
    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Keeps the caller's list, so later changes to it show through here.
     */
    public void setPromoLabels(List<String> promoLabels) {
        this.promoLabels = promoLabels;
    }

    public void setPromoPrice(String promoPrice) {
        this.promoPrice = promoPrice;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setRemarkNumber(String remarkNumber) {
        this.remarkNumber = remarkNumber;
    }

    /**
     * Stores any float, including negatives or NaN, without a check.
     */
    public void setScore(float score) {
        this.score = score;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuCount(Integer skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    /**
     * Prints all 25 fields in an order that differs from declaration order. Strings appear in
     * single quotes, so an unset one shows as 'null'. productId is unquoted, score prints as a
     * float such as 4.5 or 0.0, and promoLabels prints through List.toString, e.g. [a, b].
     */
    @Override
    public String toString() {
        return "ProductDetail{productId=" + this.productId + ", skuCode='" + this.skuCode + '\'' + ", skuName='" + this.skuName + '\'' + ", name='" + this.name + '\'' + ", briefName='" + this.briefName + '\'' + ", photoName='" + this.photoName + '\'' + ", photoPath='" + this.photoPath + '\'' + ", photoPathMainWebp='" + this.photoPathMainWebp + '\'' + ", photoNameMainWebp='" + this.photoNameMainWebp + '\'' + ", priceMode='" + this.priceMode + '\'' + ", price='" + this.price + '\'' + ", promoPrice='" + this.promoPrice + '\'' + ", remarkNumber='" + this.remarkNumber + '\'' + ", goodRate='" + this.goodRate + '\'' + ", mobileVideoPath='" + this.mobileVideoPath + '\'' + ", picture3DPath='" + this.picture3DPath + '\'' + ", promoLabels=" + this.promoLabels + ", score=" + this.score + ", order=" + this.order + ", promotionInfo='" + this.promotionInfo + '\'' + ", activeBeginTime='" + this.activeBeginTime + '\'' + ", activeEndTime='" + this.activeEndTime + '\'' + ", priceLabel='" + this.priceLabel + '\'' + ", isInv=" + this.isInv + ", skuCount=" + this.skuCount + '}';
    }
}
