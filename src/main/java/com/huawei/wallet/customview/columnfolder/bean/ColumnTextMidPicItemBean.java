/*
 * Item for the text-with-middle-picture entry, adding rate URL, description, refresh time and
 * label plus product and bank ids to the base fields. ColumnFolderTextMidPicJsonAdapter fills
 * every one of these except rateLabel and topTitleInfo from JSON keys of the same names.
 */
package com.huawei.wallet.customview.columnfolder.bean;

public class ColumnTextMidPicItemBean extends ColumnFolderItemBaseBean {
    public String rateUrl;
    public String productId;
    public String bankId;
    public String rateDes;
    public String rateRefreshTime;
    /**
     * The text-mid-pic adapter has no key for this field, so it stays null unless setRateLabel is
     * called or the field is assigned directly.
     */
    public String rateLabel;

    public void setRateDes(String rateDes) {
        this.rateDes = rateDes;
    }

    public void setRateRefreshTime(String rateRefreshTime) {
        this.rateRefreshTime = rateRefreshTime;
    }

    public void setRateUrl(String rateUrl) {
        this.rateUrl = rateUrl;
    }

    public void setRateLabel(String rateLabel) {
        this.rateLabel = rateLabel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getRateDes() {
        return rateDes;
    }

    public String getRateRefreshTime() {
        return rateRefreshTime;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public String getRateLabel() {
        return rateLabel;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /** Fund info matched by product and bank id; empty when none matches. */
    public String topTitleInfo;

    public String getTopTitleInfo() {
        return topTitleInfo;
    }

    public void setTopTitleInfo(String topTitleInfo) {
        this.topTitleInfo = topTitleInfo;
    }
}
