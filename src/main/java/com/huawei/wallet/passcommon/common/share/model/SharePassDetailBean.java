/*
 * Holds twelve String values describing one pass share, such as the share link, token, receiver
 * and message, with a plain getter and setter for each and no logic. It implements neither
 * Parcelable nor Serializable, so unlike RebatePassDetailBean it cannot be put into an Intent
 * extra as is. Every value is null until set.
 */
package com.huawei.wallet.passcommon.common.share.model;

public class SharePassDetailBean {
    /**
     * showGive is a String rather than a boolean, so callers have to compare its text.
     */
    private String showGive;
    private String shareUrl;
    private String shareTitle;
    private String shareImageUrl;
    private String shareDescription;
    private String cardType;
    private String passId;
    private String shareToken;
    private String receiverName;
    private String receiverPhone;
    private String shareMessage;
    /**
     * shareTime is kept as text, not as milliseconds, so any date arithmetic needs it parsed
     * first.
     */
    private String shareTime;

    public String getShareTime() {
        return shareTime;
    }

    public String getPassId() {
        return passId;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getShareToken() {
        return shareToken;
    }

    /**
     * Setters store the argument as given, including null or empty strings.
     */
    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public String getShowGive() {
        return showGive;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getCardType() {
        return cardType;
    }

    public void setShowGive(String showGive) {
        this.showGive = showGive;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
