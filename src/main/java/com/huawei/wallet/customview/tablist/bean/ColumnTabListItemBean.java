/*
 * Holds one list entry's light and dark picture URLs, its redirect name and its group type key, on
 * top of the base service-card fields.
 */
package com.huawei.wallet.customview.tablist.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 左右连续的list Item 参数
 *
 */
public class ColumnTabListItemBean extends BaseServiceCardBean {
    /**
     * 图片地址
     */
    public String picUrl;

    /**
     * 深色模式icon
     */
    public String picDarkUrl;

    /**
     * 要跳转的页面名称
     */
    public String redirectName;

    /**
     * Reads and writes the redirectName field, which the item converter fills from the
     * "redirectName[0]" key.
     */
    public String getRedirectName3() {
        return redirectName;
    }

    public void setRedirectName3(String redirectName) {
        this.redirectName = redirectName;
    }

    /**
     * Filled from the "picDarkUrl[0]" key by the item converter.
     */
    public String getPicDarkUrl() {
        return picDarkUrl;
    }

    /**
     * Filled from the "picUrl[0]" key; the pager logs this value for each item when it builds a
     * page.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicDarkUrl(String picDarkUrl) {
        this.picDarkUrl = picDarkUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /** The owning group's type key, copied onto each item when the group's items are built. */
    public String groupTypeDic;

    public String getGroupTypeDic() {
        return groupTypeDic;
    }

    public void setGroupTypeDic(String groupTypeDic) {
        this.groupTypeDic = groupTypeDic;
    }
}
