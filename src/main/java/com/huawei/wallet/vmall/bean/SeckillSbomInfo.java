/*
 * Describes one item offered in a flash sale: its product and SKU identifiers and names, the
 * normal and flash-sale prices, promotion text, and two image locations. Objects are built and
 * read only through the setters and getters, and none of them checks or converts a value.
 * SessionInfo keeps a list of these, and toString output is nested into that class's own string.
 */
package com.huawei.wallet.vmall.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SeckillSbomInfo {
    private String photoName;
    private String photoPath;
    /**
     * Prices are Strings, so any arithmetic or comparison with secKillPrice needs parsing
     * elsewhere; nothing here checks that they are numeric.
     */
    private String price;
    /**
     * The field is spelled productID, but its accessors are getProductId and setProductId, so code
     * that matches accessors to fields by exact name will not pair them.
     */
    private String productID;
    private String productName;
    private String promoWord;
    private String promotionInfo;
    private String secKillPrice;
    private String skuCode;
    private String skuName;
    /**
     * The webp fields sit beside photoName and photoPath as a second image pair; nothing here
     * keeps the two pairs in step.
     */
    private String webpPhotoName;
    private String webpPhotoPath;

    public String getPhotoName() {
        return this.photoName;
    }

    public String getPhotoPath() {
        return this.photoPath;
    }

    public String getPrice() {
        return this.price;
    }

    /**
     * Returns the productID field despite the different letter case in the method name.
     */
    public String getProductId() {
        return this.productID;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getPromoWord() {
        return this.promoWord;
    }

    public String getPromotionInfo() {
        return this.promotionInfo;
    }

    public String getSecKillPrice() {
        return this.secKillPrice;
    }

    public String getSkuCode() {
        return this.skuCode;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public String getWebpPhotoName() {
        return this.webpPhotoName;
    }

    public String getWebpPhotoPath() {
        return this.webpPhotoPath;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Writes productID; the parameter name uses lowercase Id, matching the getter rather than the
     * field.
     */
    public void setProductId(String productId) {
        this.productID = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromoWord(String promoWord) {
        this.promoWord = promoWord;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setSecKillPrice(String secKillPrice) {
        this.secKillPrice = secKillPrice;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setWebpPhotoName(String webpPhotoName) {
        this.webpPhotoName = webpPhotoName;
    }

    public void setWebpPhotoPath(String webpPhotoPath) {
        this.webpPhotoPath = webpPhotoPath;
    }

    @Override
    public String toString() {
        // Output starts with skuCode rather than the first declared field, and each value is
        // wrapped in single quotes, so a null value prints as 'null' and cannot be told apart from
        // that literal text.
        StringBuilder builder = new StringBuilder("SeckillSbomInfo{skuCode='");
        builder.append(this.skuCode);
        builder.append('\'');
        builder.append(", skuName='");
        builder.append(this.skuName);
        builder.append('\'');
        builder.append(", productID='");
        builder.append(this.productID);
        builder.append('\'');
        builder.append(", productName='");
        builder.append(this.productName);
        builder.append('\'');
        builder.append(", price='");
        builder.append(this.price);
        builder.append('\'');
        builder.append(", secKillPrice='");
        builder.append(this.secKillPrice);
        builder.append('\'');
        builder.append(", photoPath='");
        builder.append(this.photoPath);
        builder.append('\'');
        builder.append(", photoName='");
        builder.append(this.photoName);
        builder.append('\'');
        builder.append(", promoWord='");
        builder.append(this.promoWord);
        builder.append('\'');
        builder.append(", webpPhotoPath='");
        builder.append(this.webpPhotoPath);
        builder.append('\'');
        builder.append(", webpPhotoName='");
        builder.append(this.webpPhotoName);
        builder.append('\'');
        builder.append(", promotionInfo='");
        builder.append(this.promotionInfo);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
