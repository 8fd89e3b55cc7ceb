package com.huawei.wallet.usercenter.main.mine.assets.bean;

public class MineAssetsBusinessPositionBean {
    private String title;
    private String icon;
    private String businessUrl;
    private String businessKey;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return icon;
    }

    public String getJumpUrl() {
        return businessUrl;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    /**
     * The operations entry's jump target is the url the page opens.
     */
    public void setJumpUrl(String jumpUrl) {
        this.businessUrl = jumpUrl;
    }
}
