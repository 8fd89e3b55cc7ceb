/*
 * Holds one tab group: the title, titleLang and passGroup strings filled from JSON keys, and the
 * item beans the pager shows on that group's page.
 */
package com.huawei.wallet.customview.tablist.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class ColumnTabListGroupBean extends BaseServiceCardBean {

    public String passGroup;
    /**
     * Not filled by the group JSON converter; the pager reads it through getItems for each page
     * and copes with it being null.
     */
    public List<ColumnTabListItemBean> items;
    public String title;
    public String titleLang;

    public String getPassGroup() {
        return passGroup;
    }

    public List<ColumnTabListItemBean> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleLang() {
        return titleLang;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    public void setItems(List<ColumnTabListItemBean> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLang(String titleLang) {
        this.titleLang = titleLang;
    }
}
