/*
 * Plain holder for one marketing entry: a jump URL, content text, a tip and its global variant,
 * and a profile string. Each field has a getter and setter, and no value is checked;
 * StewardServiceInfo keeps a list of these entries.
 */
package com.huawei.wallet.card.service;

/**
 * 营销文案
 */
public class MarketingTipsInfo {
    /**
     * 跳转的URL
     */
    private String jumpUrl;

    /**
     * 营销内容
     */
    private String marketingContent;

    //营销提示语
    private String marketingTips;

    //国际营销提示语
    private String marketingTipsGlobal;

    /**
     * Like the other fields, this is null until setProfile is called and is returned exactly as
     * stored; nothing in this class reads it.
     */
    private String profile;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMarketingContent() {
        return marketingContent;
    }

    public String getMarketingTips() {
        return marketingTips;
    }

    public String getMarketingTipsGlobal() {
        return marketingTipsGlobal;
    }

    public String getProfile() {
        return profile;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMarketingContent(String marketingContent) {
        this.marketingContent = marketingContent;
    }

    public void setMarketingTips(String marketingTips) {
        this.marketingTips = marketingTips;
    }

    public void setMarketingTipsGlobal(String marketingTipsGlobal) {
        this.marketingTipsGlobal = marketingTipsGlobal;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
