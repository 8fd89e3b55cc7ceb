/*
 * Plain data holder that adds an icon URL and its dark variant, a title and a local title, a group
 * and a language to the base service card bean. Each field has one getter and one setter with no
 * checks or defaults, so an unset field reads as null.
 */
package com.huawei.wallet.medicarecard.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * JavaBean of service card
 *
 */
@KeepNotProguard
public class MedicareServiceCardBean extends BaseServiceCardBean {

    private String iconUrl;

    /**
     * Stored separately from iconUrl. Nothing here falls back from one to the other.
     */
    private String iconUrlDark;

    private String title;

    private String localTitle;

    private String group;

    private String language;

    public String getGroup() {
        return group;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlDark() {
        return iconUrlDark;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocalTitle() {
        return localTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlDark(String iconUrlDark) {
        this.iconUrlDark = iconUrlDark;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalTitle(String localTitle) {
        this.localTitle = localTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
