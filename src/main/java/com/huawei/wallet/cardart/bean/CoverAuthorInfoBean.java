/*
 * Service card data for cover author information that adds title, subtitle, tag, jump address and
 * picture URL to BaseServiceCardBean. The fields are public and also have getters and setters, so
 * callers can read or write them either way, with no checks.
 */
package com.huawei.wallet.cardart.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

// 作者信息,用于服务卡片
public class CoverAuthorInfoBean extends BaseServiceCardBean {
    // 子标题
    public String subtitle;

    // 标签
    public String tag;

    // 主标题
    public String title;

    // 跳转地址
    public String jumpUrl;

    public String picUrl;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
