package com.huawei.wallet.model;

/**
 * The campaign shown while a card is swiped: its texts, icon, link, the discount amount and the
 * ids of the cards it applies to ("all" or a list of issuer ids).
 */
public class SwipeCampaignsBean {
    private String title;

    private String subTitle;

    private String icon;

    private String amount;

    private String configCardId;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getConfigCardId() {
        return configCardId;
    }

    public void setConfigCardId(String configCardId) {
        this.configCardId = configCardId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
