/*
 * Carries the share and poster content for a car invite banner as a flat set of text properties.
 * Every field is a String reached through a plain getter and setter pair with no checks. Values
 * are stored exactly as passed, including null or empty, and an unset field reads back as null.
 * The class has no behaviour of its own, so any formatting, parsing or defaulting happens in the
 * code that reads it.
 */
package com.huawei.wallet.business.huaweicard.function.banner.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardCarShareInfo {
    private String activityDecs;
    private String activityTitle;
    private String annualRateDesc;
    private String bottomImage;
    private String marketItemDesc;
    /**
     * The amount is kept as text beside its display string maxAmountDesc. Code that compares or
     * adds it must parse it first and handle null or non-numeric text.
     */
    private String maxAmount;
    private String maxAmountDesc;
    private String posterImage;
    /**
     * The QR code location is a plain string; nothing here checks that it is well formed.
     */
    private String qrCodeUrl;
    private String shareDecs;
    private String shareImg;
    /**
     * shareMode and type are free strings with no allowed set enforced here, so any value passed
     * to their setters is kept.
     */
    private String shareMode;
    private String shareTitle;
    private String storeName;
    private String title;
    private String type;
    /**
     * userIcon, like the image fields above, is stored as given; this class does no loading or
     * caching.
     */
    private String userIcon;

    public String getActivityDecs() {
        return this.activityDecs;
    }

    public void setActivityDecs(String activityDecs) {
        this.activityDecs = activityDecs;
    }

    public String getActivityTitle() {
        return this.activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getAnnualRateDesc() {
        return this.annualRateDesc;
    }

    public void setAnnualRateDesc(String annualRateDesc) {
        this.annualRateDesc = annualRateDesc;
    }

    public String getBottomImage() {
        return this.bottomImage;
    }

    public void setBottomImage(String bottomImage) {
        this.bottomImage = bottomImage;
    }

    public String getMarketItemDesc() {
        return this.marketItemDesc;
    }

    public void setMarketItemDesc(String marketItemDesc) {
        this.marketItemDesc = marketItemDesc;
    }

    public String getMaxAmount() {
        return this.maxAmount;
    }

    /**
     * The setter does no trimming or number check, so " 100" and "100" are kept as different
     * values.
     */
    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMaxAmountDesc() {
        return this.maxAmountDesc;
    }

    public void setMaxAmountDesc(String maxAmountDesc) {
        this.maxAmountDesc = maxAmountDesc;
    }

    public String getPosterImage() {
        return this.posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getQrCodeUrl() {
        return this.qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getShareDecs() {
        return this.shareDecs;
    }

    public void setShareDecs(String shareDecs) {
        this.shareDecs = shareDecs;
    }

    public String getShareImg() {
        return this.shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareMode() {
        return this.shareMode;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserIcon() {
        return this.userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
