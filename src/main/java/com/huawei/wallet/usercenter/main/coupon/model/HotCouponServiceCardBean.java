/*
 * Mutable data holder for one hot-coupon entry in a service card, adding a coupon id, title,
 * subtitle, icon and jump URLs and an integer status to BaseServiceCardBean, each exposed through
 * a plain getter and setter.
 */
package com.huawei.wallet.usercenter.main.coupon.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class HotCouponServiceCardBean extends BaseServiceCardBean {
    private String couponId;
    private String iconUrl;
    private String jumpUrl;
    private String subtitle;
    /**
     * No range is enforced on status; until set it reads as 0, and the unset string fields read as
     * null.
     */
    private int status;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
