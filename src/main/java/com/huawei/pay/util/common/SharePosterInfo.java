package com.huawei.pay.util.common;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SharePosterInfo {
    private String currentPrice;
    private String delPrice;
    private String priceSymbol;
    private String prodTitle;
    private List<String> qrCodeTitle;
    private String qrCodeUrl;
    private List<String> tags;
    private String topImageUrl;

    public String getTopImageUrl() {
        return this.topImageUrl;
    }

    public void setTopImageUrl(String topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    public String getProdTitle() {
        return this.prodTitle;
    }

    public void setProdTitle(String prodTitle) {
        this.prodTitle = prodTitle;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getPriceSymbol() {
        return this.priceSymbol;
    }

    public void setPriceSymbol(String priceSymbol) {
        this.priceSymbol = priceSymbol;
    }

    public String getCurrentPrice() {
        return this.currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getDelPrice() {
        return this.delPrice;
    }

    public void setDelPrice(String delPrice) {
        this.delPrice = delPrice;
    }

    public List<String> getQRCodeTitle() {
        return this.qrCodeTitle;
    }

    public void setQRCodeTitle(List<String> qrCodeTitle) {
        this.qrCodeTitle = qrCodeTitle;
    }

    public String getQRCodeUrl() {
        return this.qrCodeUrl;
    }

    public void setQRCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
