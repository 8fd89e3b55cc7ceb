/*
 * Extends the card banner bean with three plain string properties, product id, channel and title,
 * each read and written only through its getter and setter and null until set.
 */
package com.huawei.wallet.business.insurance.entity;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class InsuranceBannerServiceCardBean extends CardBannerBean {
    private String productId;

    private String channel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannel() {
        return channel;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
