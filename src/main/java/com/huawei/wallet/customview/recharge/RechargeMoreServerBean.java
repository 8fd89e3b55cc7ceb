/*
 * Holds one entry of the more-services card on top of BaseServiceCardBean: a title, tips, a target
 * URL with its web page title, and a normal and a dark-mode icon URL. All are plain Strings, and
 * any field not set stays null.
 */
package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 更多服务卡片数据实体
 */
public class RechargeMoreServerBean extends BaseServiceCardBean {
    private String title;
    private String url;
    private String urlIcon;

    /**
     * 暗黑模式图标
     */
    private String urlIconDark;
    private String tips;
    private String webTitle;

    /**
     * The accessor names differ from the fields: getDarkIconUrl and setDarkIconUrl use
     * urlIconDark, while getIconUrl and setIconUrl use urlIcon.
     */
    public String getDarkIconUrl() {
        return urlIconDark;
    }

    public String getIconUrl() {
        return urlIcon;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stored separately from webTitle, so callers read the link and its page title independently.
     */
    public String getUrl() {
        return url;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setDarkIconUrl(String urlIconDark) {
        this.urlIconDark = urlIconDark;
    }

    public void setIconUrl(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }
}
