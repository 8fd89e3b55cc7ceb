/*
 * Carries one product or ad entry as plain mutable fields, with a getter and setter per field and
 * a toString that prints every field. Nothing is validated or converted: prices, rates, flags and
 * webp path maps stay as the text they were given, so parsing and formatting fall to callers.
 * ProdInfoDataInfos holds a list of these, and each entry holds its own list of PromotionRule
 * objects, so printing the outer list prints the whole tree.
 */
package com.huawei.wallet.vmall.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class PageProductInfo {
    /**
     * The URL fields come in plain, Web and Wap variants stored side by side. None is derived from
     * another, so each must be set on its own.
     */
    private String actionUrl;
    private String actionUrlWeb;
    private String adActionUrl;
    private String adActionUrlWap;
    private String adActionUrlWeb;
    private String adImgUrl;
    private String adImgWebpUrlMap;
    private String adTitle;
    private String bgColor;
    private String buttonMode;
    /**
     * Prices are kept as strings, e.g. "12.00" stays exactly that. No field here holds a number
     * ready for arithmetic.
     */
    private String currentPrice;
    private String customImage;
    private String customPrice;
    private String dataType;
    private String displayPhotoWebpPathMap;
    private String displayTags;
    private String goodReviewRate;
    /**
     * Despite its name this is a String, not a boolean, and it is null until set, unlike
     * isShowSoldOutTag below.
     */
    private String isShowMoreTag;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean isShowSoldOutTag;
    private String linkName;
    private String linkUrlWap;
    private String linkUrlWeb;
    private String newTabFlag;
    private String originPrice;
    private String photoName;
    private String photoPath;
    private String prdId;
    private String prdName;
    private String prdPromotion;
    private String priceEndWithQi;
    /**
     * Boxed Integer: null until set, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer priceMode;
    private String prodSellPoint;
    private String promotionLabels;
    /**
     * Holds whatever list reference the setter was given, and is null until set.
     */
    private List<PromotionRule> promotionRules;
    private String relatedDataSourceCode;
    /**
     * Primitive int, 0 until set, so an unset count looks the same as a real zero.
     */
    private int reviewCount;
    private String salePrice;
    private String sbomName;
    private String scenesImgUrl;
    /**
     * False until set. It pairs with isShowCartIcon rather than a get-prefixed getter.
     */
    private boolean showCartIcon;
    private String skuCode;
    private String tagCode;
    private String tagId;
    private String tagName;
    private String tagPath;
    private String timingPromWord;
    private String type;
    private String unitPrice;

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getActionUrlWeb() {
        return this.actionUrlWeb;
    }

    public String getAdActionUrl() {
        return this.adActionUrl;
    }

    public String getAdActionUrlWap() {
        return this.adActionUrlWap;
    }

    public String getAdActionUrlWeb() {
        return this.adActionUrlWeb;
    }

    public String getAdImgUrl() {
        return this.adImgUrl;
    }

    /**
     * Returns the map as text; nothing here parses it into keys and values.
     */
    public String getAdImgWebpUrlMap() {
        return this.adImgWebpUrlMap;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getButtonMode() {
        return this.buttonMode;
    }

    public String getCurrentPrice() {
        return this.currentPrice;
    }

    public String getCustomImage() {
        return this.customImage;
    }

    public String getCustomPrice() {
        return this.customPrice;
    }

    public String getDataType() {
        return this.dataType;
    }

    /**
     * Like getAdImgWebpUrlMap, this returns the stored text, not a parsed map.
     */
    public String getDisplayPhotoWebpPathMap() {
        return this.displayPhotoWebpPathMap;
    }

    public String getDisplayTags() {
        return this.displayTags;
    }

    public String getGoodReviewRate() {
        return this.goodReviewRate;
    }

    /**
     * Returns the text flag as stored, possibly null, so callers compare strings rather than test
     * a boolean.
     */
    public String getIsShowMoreTag() {
        return this.isShowMoreTag;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public String getLinkUrlWap() {
        return this.linkUrlWap;
    }

    public String getLinkUrlWeb() {
        return this.linkUrlWeb;
    }

    public String getNewTabFlag() {
        return this.newTabFlag;
    }

    public String getOriginPrice() {
        return this.originPrice;
    }

    public String getPhotoName() {
        return this.photoName;
    }

    public String getPhotoPath() {
        return this.photoPath;
    }

    public String getPrdId() {
        return this.prdId;
    }

    public String getPrdName() {
        return this.prdName;
    }

    public String getPrdPromotion() {
        return this.prdPromotion;
    }

    /**
     * A String, not a boolean, returned exactly as stored.
     */
    public String getPriceEndWithQi() {
        return this.priceEndWithQi;
    }

    /**
     * May return null. A check like getPriceMode() == 1 unboxes and throws NullPointerException
     * while the field is unset.
     */
    public Integer getPriceMode() {
        return this.priceMode;
    }

    public String getProdSellPoint() {
        return this.prodSellPoint;
    }

    public String getPromotionLabels() {
        return this.promotionLabels;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's rules.
     */
    public List<PromotionRule> getPromotionRules() {
        return this.promotionRules;
    }

    public String getRelatedDataSourceCode() {
        return this.relatedDataSourceCode;
    }

    /**
     * Returns 0 when the count was never set.
     */
    public int getReviewCount() {
        return this.reviewCount;
    }

    public String getSalePrice() {
        return this.salePrice;
    }

    public String getSbomName() {
        return this.sbomName;
    }

    public String getScenesImgUrl() {
        return this.scenesImgUrl;
    }

    public String getSkuCode() {
        return this.skuCode;
    }

    public String getTagCode() {
        return this.tagCode;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getTagPath() {
        return this.tagPath;
    }

    public String getTimingPromWord() {
        return this.timingPromWord;
    }

    public String getType() {
        return this.type;
    }

    public String getUnitPrice() {
        return this.unitPrice;
    }

    /**
     * False unless setShowCartIcon(true) was called.
     */
    public boolean isShowCartIcon() {
        return this.showCartIcon;
    }

    /**
     * Getter for the is-prefixed field. The matching setter is setShowSoldOutTag, without the is
     * prefix.
     */
    public boolean isShowSoldOutTag() {
        return this.isShowSoldOutTag;
    }

    /**
     * Setters store the value with no null or format check, so any of them can put a field back to
     * null.
     */
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setActionUrlWeb(String actionUrlWeb) {
        this.actionUrlWeb = actionUrlWeb;
    }

    public void setAdActionUrl(String adActionUrl) {
        this.adActionUrl = adActionUrl;
    }

    public void setAdActionUrlWap(String adActionUrlWap) {
        this.adActionUrlWap = adActionUrlWap;
    }

    public void setAdActionUrlWeb(String adActionUrlWeb) {
        this.adActionUrlWeb = adActionUrlWeb;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public void setAdImgWebpUrlMap(String adImgWebpUrlMap) {
        this.adImgWebpUrlMap = adImgWebpUrlMap;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setButtonMode(String buttonMode) {
        this.buttonMode = buttonMode;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setCustomImage(String customImage) {
        this.customImage = customImage;
    }

    public void setCustomPrice(String customPrice) {
        this.customPrice = customPrice;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDisplayPhotoWebpPathMap(String displayPhotoWebpPathMap) {
        this.displayPhotoWebpPathMap = displayPhotoWebpPathMap;
    }

    public void setDisplayTags(String displayTags) {
        this.displayTags = displayTags;
    }

    public void setGoodReviewRate(String goodReviewRate) {
        this.goodReviewRate = goodReviewRate;
    }

    /**
     * Stores the text unchanged; no conversion to boolean happens.
     */
    public void setIsShowMoreTag(String isShowMoreTag) {
        this.isShowMoreTag = isShowMoreTag;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkUrlWap(String linkUrlWap) {
        this.linkUrlWap = linkUrlWap;
    }

    public void setLinkUrlWeb(String linkUrlWeb) {
        this.linkUrlWeb = linkUrlWeb;
    }

    /**
     * The parameter is named newTagFlag, but the value goes into newTabFlag, which getNewTabFlag
     * reads back.
     */
    public void setNewTabFlag(String newTagFlag) {
        this.newTabFlag = newTagFlag;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public void setPrdPromotion(String prdPromotion) {
        this.prdPromotion = prdPromotion;
    }

    public void setPriceEndWithQi(String priceEndWithQi) {
        this.priceEndWithQi = priceEndWithQi;
    }

    /**
     * Accepts null, which returns the mode to its unset state.
     */
    public void setPriceMode(Integer priceMode) {
        this.priceMode = priceMode;
    }

    public void setProdSellPoint(String prodSellPoint) {
        this.prodSellPoint = prodSellPoint;
    }

    public void setPromotionLabels(String promotionLabels) {
        this.promotionLabels = promotionLabels;
    }

    /**
     * Keeps the caller's list, not a copy, so later edits to that list show up here and in
     * toString.
     */
    public void setPromotionRules(List<PromotionRule> promotionRules) {
        this.promotionRules = promotionRules;
    }

    public void setRelatedDataSourceCode(String relatedDataSourceCode) {
        this.relatedDataSourceCode = relatedDataSourceCode;
    }

    /**
     * Stores any int, negatives included, with no range check.
     */
    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSbomName(String sbomName) {
        this.sbomName = sbomName;
    }

    public void setScenesImgUrl(String scenesImgUrl) {
        this.scenesImgUrl = scenesImgUrl;
    }

    /**
     * Stores the flag as given; isShowCartIcon returns it.
     */
    public void setShowCartIcon(boolean showCartIcon) {
        this.showCartIcon = showCartIcon;
    }

    /**
     * Writes isShowSoldOutTag; there is no setIsShowSoldOutTag.
     */
    public void setShowSoldOutTag(boolean showSoldOutTag) {
        this.isShowSoldOutTag = showSoldOutTag;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagPath(String tagPath) {
        this.tagPath = tagPath;
    }

    public void setTimingPromWord(String timingPromWord) {
        this.timingPromWord = timingPromWord;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Prints all 48 fields in a fixed order that differs from declaration order, ending with
     * adActionUrlWap. Most strings appear in single quotes, so an unset one shows as 'null'. prdId
     * and promotionLabels are printed without quotes, and promotionRules expands through each
     * PromotionRule.toString, or prints null when unset.
     */
    @Override
    public String toString() {
        return "PageProductInfo{prdId=" + this.prdId + ", skuCode='" + this.skuCode + '\'' + ", priceMode=" + this.priceMode + ", prdName='" + this.prdName + '\'' + ", prdPromotion='" + this.prdPromotion + '\'' + ", scenesImgUrl='" + this.scenesImgUrl + '\'' + ", isShowMoreTag='" + this.isShowMoreTag + '\'' + ", originPrice='" + this.originPrice + '\'' + ", currentPrice='" + this.currentPrice + '\'' + ", reviewCount=" + this.reviewCount + ", goodReviewRate='" + this.goodReviewRate + '\'' + ", isShowSoldOutTag=" + this.isShowSoldOutTag + ", showCartIcon=" + this.showCartIcon + ", tagPath='" + this.tagPath + '\'' + ", displayTags='" + this.displayTags + '\'' + ", bgColor='" + this.bgColor + '\'' + ", type='" + this.type + '\'' + ", photoPath='" + this.photoPath + '\'' + ", photoName='" + this.photoName + '\'' + ", sbomName='" + this.sbomName + '\'' + ", buttonMode='" + this.buttonMode + '\'' + ", timingPromWord='" + this.timingPromWord + '\'' + ", customImage='" + this.customImage + '\'' + ", dataType='" + this.dataType + '\'' + ", actionUrl='" + this.actionUrl + '\'' + ", relatedDataSourceCode='" + this.relatedDataSourceCode + '\'' + ", adTitle='" + this.adTitle + '\'' + ", adImgUrl='" + this.adImgUrl + '\'' + ", adActionUrl='" + this.adActionUrl + '\'' + ", tagName='" + this.tagName + '\'' + ", tagId='" + this.tagId + '\'' + ", salePrice='" + this.salePrice + '\'' + ", adImgWebpUrlMap='" + this.adImgWebpUrlMap + '\'' + ", displayPhotoWebpPathMap='" + this.displayPhotoWebpPathMap + '\'' + ", priceEndWithQi='" + this.priceEndWithQi + '\'' + ", customPrice='" + this.customPrice + '\'' + ", unitPrice='" + this.unitPrice + '\'' + ", actionUrlWeb='" + this.actionUrlWeb + '\'' + ", adActionUrlWeb='" + this.adActionUrlWeb + '\'' + ", prodSellPoint='" + this.prodSellPoint + '\'' + ", linkName='" + this.linkName + '\'' + ", linkUrlWeb='" + this.linkUrlWeb + '\'' + ", linkUrlWap='" + this.linkUrlWap + '\'' + ", newTabFlag='" + this.newTabFlag + '\'' + ", promotionRules=" + this.promotionRules + ", tagCode='" + this.tagCode + '\'' + ", promotionLabels=" + this.promotionLabels + ", adActionUrlWap='" + this.adActionUrlWap + "'}";
    }
}
