/*
 * Holds one bottom advertising card entry: a title plus a normal and a dark-mode icon URL, stored
 * as plain Strings beside the fields of BaseServiceCardBean.
 */
package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 底部广告卡片数据实体
 */
public class RechargePdBottomAdBean extends BaseServiceCardBean {
    private String title;
    private String urlIcon;

    /**
     * 暗黑模式图标
     */
    private String urlIconDark;

    /**
     * Maps to urlIconDark. The accessors say IconUrl where the fields say urlIcon.
     */
    public String getDarkIconUrl() {
        return urlIconDark;
    }

    public String getIconUrl() {
        return urlIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setDarkIconUrl(String urlIconDark) {
        this.urlIconDark = urlIconDark;
    }

    public void setIconUrl(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
