/*
 * Describes one banner: two banner URL strings, a description, a link, a weight and an extend
 * string, each with a plain getter and setter and null until set.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * BannerInfo
 */
@KeepNotProguard
public class BannerInfo {
    /**
     * bannerUrlNew and bannerUrl are separate values; neither getter falls back to the other.
     */
    private String bannerUrlNew;

    private String bannerDesc;

    private String bannerUrl;

    private String linkUrl;

    /**
     * Held as a String, so ordering by weight numerically needs parsing first; compared as text,
     * "10" sorts before "9".
     */
    private String weight;

    private String extend;

    public String getBannerUrlNew() {
        return bannerUrlNew;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getWeight() {
        return weight;
    }

    public String getExtend() {
        return extend;
    }

    public void setBannerUrlNew(String bannerUrlNew) {
        this.bannerUrlNew = bannerUrlNew;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
