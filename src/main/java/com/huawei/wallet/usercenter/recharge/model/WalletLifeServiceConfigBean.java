/*
 * Plain bean of three strings, business, feature and config, each read and written unchanged.
 * config is held as one raw String and is not parsed here.
 */
package com.huawei.wallet.usercenter.recharge.model;

public class WalletLifeServiceConfigBean {
    private String business;
    private String config;
    private String feature;

    public String getBusiness() {
        return this.business;
    }

    public String getConfig() {
        return this.config;
    }

    public String getFeature() {
        return this.feature;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
