/*
 * Holds the display strings of one zero-cost service card on top of the style and id kept by
 * BaseServiceCardBean: a background, two side texts, and one product's image, name, price and
 * link. ZeroCostServiceCardJsonAdapter fills these values by key from the card's JSON fields, and
 * any field whose key never appears stays null.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * ClassName： ZeroCostServiceBean
 */
public class ZeroCostServiceBean extends BaseServiceCardBean {
    /**
     * bgImage and bgImageUrl come from separate field keys and are stored independently, so
     * neither is derived from the other.
     */
    private String bgImage;

    private String bgImageUrl;

    private String leftText;

    private String productImage;

    private String productName;

    private String productPrice;

    /**
     * Set from the productUrl key as given; no format check is made on it.
     */
    private String productUrl;

    private String rightText;

    public String getBgImage() {
        return bgImage;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getRightText() {
        return rightText;
    }

    public void setBgImage(String paramString) {
        this.bgImage = paramString;
    }

    public void setBgImageUrl(String paramString) {
        this.bgImageUrl = paramString;
    }

    public void setLeftText(String paramString) {
        this.leftText = paramString;
    }

    public void setProductImage(String paramString) {
        this.productImage = paramString;
    }

    public void setProductName(String paramString) {
        this.productName = paramString;
    }

    public void setProductPrice(String paramString) {
        this.productPrice = paramString;
    }

    public void setProductUrl(String paramString) {
        this.productUrl = paramString;
    }

    public void setRightText(String paramString) {
        this.rightText = paramString;
    }
}
