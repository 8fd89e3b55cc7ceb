package com.huawei.wallet.business.financialcommon.api.bean;

/**
 * One reward feature of the lite Huawei card, cached as JSON within HcardLiteReward.
 */
public class HcardRewardInfo {
    private String name;
    private String iconUrl;
    private String summary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
