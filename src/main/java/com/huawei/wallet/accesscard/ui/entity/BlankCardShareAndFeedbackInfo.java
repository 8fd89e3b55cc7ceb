/*
 * Holds share links, feedback links, a customer service entry and community cooperation texts as
 * plain strings. Each field has a getter, and all but shareUrl also have a setter. Under Gson's
 * default field naming, the SerializedName annotations name the same keys as their fields, so
 * annotated and unannotated fields are read from keys spelled like the field. Renaming an
 * annotated field keeps its JSON key, while renaming an unannotated one changes the key looked up.
 * Nothing here checks or defaults a value, so any key absent from the input leaves its field null.
 */
package com.huawei.wallet.accesscard.ui.entity;

import com.google.gson.annotations.SerializedName;

public class BlankCardShareAndFeedbackInfo {
    /**
     * Unannotated, so the JSON key is the field name with this exact capitalization:
     * accessCardFeedBackUrl, with a capital B.
     */
    private String accessCardFeedBackUrl;

    /**
     * The annotation pins the key bikeWriteKeyGuide even if the field is renamed or a different
     * naming policy is configured.
     */
    @SerializedName("bikeWriteKeyGuide")
    private String bikeWriteKeyGuide;

    private String blankCardFeedbackUrl;

    private String communityCooperativeBannerUrl;

    private String communityCooperativeTips;

    /**
     * Stored as a String with no number parsing, so any conversion is left to whoever reads it.
     */
    private String communityFeedBackRecordTotal;

    private String contentDescription;

    @SerializedName("customerService")
    private String customerService;

    @SerializedName("feedbackUrl")
    private String feedbackUrl;

    @SerializedName("sharePicUrl")
    private String sharePicUrl;

    @SerializedName("shareSmallPicUrl")
    private String shareSmallPicUrl;

    /**
     * Has a getter but no setter in this class, so it gets a value only through Gson's direct
     * field assignment during deserialization.
     */
    @SerializedName("shareUrl")
    private String shareUrl;

    public String getAccessCardFeedBackUrl() {
        return accessCardFeedBackUrl;
    }

    public String getBikeWriteKeyGuide() {
        return bikeWriteKeyGuide;
    }

    public String getBlankCardFeedbackUrl() {
        return blankCardFeedbackUrl;
    }

    public String getCommunityCooperativeBannerUrl() {
        return communityCooperativeBannerUrl;
    }

    public String getCommunityCooperativeTips() {
        return communityCooperativeTips;
    }

    public String getCommunityFeedBackRecordTotal() {
        return communityFeedBackRecordTotal;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getCustomerService() {
        return customerService;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getShareSmallPicUrl() {
        return shareSmallPicUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setAccessCardFeedBackUrl(String accessCardFeedBackUrl) {
        this.accessCardFeedBackUrl = accessCardFeedBackUrl;
    }

    public void setBikeWriteKeyGuide(String bikeWriteKeyGuide) {
        this.bikeWriteKeyGuide = bikeWriteKeyGuide;
    }

    public void setBlankCardFeedbackUrl(String blankCardFeedbackUrl) {
        this.blankCardFeedbackUrl = blankCardFeedbackUrl;
    }

    public void setCommunityCooperativeBannerUrl(String communityCooperativeBannerUrl) {
        this.communityCooperativeBannerUrl = communityCooperativeBannerUrl;
    }

    public void setCommunityCooperativeTips(String communityCooperativeTips) {
        this.communityCooperativeTips = communityCooperativeTips;
    }

    public void setCommunityFeedBackRecordTotal(String communityFeedBackRecordTotal) {
        this.communityFeedBackRecordTotal = communityFeedBackRecordTotal;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public void setShareSmallPicUrl(String shareSmallPicUrl) {
        this.shareSmallPicUrl = shareSmallPicUrl;
    }
}
