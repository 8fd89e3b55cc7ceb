/*
 * Service card data introducing a fast app, with picture URL, title, subtitle and tag on top of
 * BaseServiceCardBean. It mirrors CoverAuthorInfoBean without the jump address, and its public
 * fields can be used directly or through the accessors.
 */
package com.huawei.wallet.cardart.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

// 快应用介绍,用于服务卡片
public class CoverFastAppIntroBean extends BaseServiceCardBean {

    public String picUrl;

    public String title;

    public String subtitle;

    public String tag;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
