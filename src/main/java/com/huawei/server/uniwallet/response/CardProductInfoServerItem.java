/*
 * Holds one card product record as plain public fields. Each field has a getter and setter that
 * read or write it directly, with no checks or conversion. Because the fields are public, callers
 * can also skip the accessors and reach the same storage. Unset string fields stay null and unset
 * numeric fields stay 0, so a missing status, type or timestamp reads the same as a real 0.
 */
package com.huawei.server.uniwallet.response;

public class CardProductInfoServerItem {
    public String bgColor;

    public String bgImage;

    public String cardType;

    public String description;

    public String imageUrl;

    public String logoUrl;

    public String productId;

    public String productName;

    public String remark;

    public int status;

    /**
     * updateTime and lastTimestamp are separate longs, so setting one never changes the other.
     */
    public long updateTime;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getDescription() {
        return this.description;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The int type and the String cardType are stored independently, and nothing here keeps them
     * in step.
     */
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * name and productName are separate fields, so a value set through setName is not returned by
     * getProductName.
     */
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String issuerId;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * pictureUrl is a fourth image string, independent of imageUrl, logoUrl and bgImage, with no
     * fallback between them.
     */
    public String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * mktInfo is kept as one opaque string and is not parsed here.
     */
    public String mktInfo;

    public String getMktInfo() {
        return mktInfo;
    }

    public void setMktInfo(String mktInfo) {
        this.mktInfo = mktInfo;
    }

    public long lastTimestamp;

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }
}
