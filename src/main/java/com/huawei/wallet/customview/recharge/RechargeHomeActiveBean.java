/*
 * Carries one activity entry for the recharge home page as a service-card bean. It adds an
 * activity code, a normal image URL and a dark-mode image URL to what BaseServiceCardBean holds.
 */
package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 充值首页活动
 */
public class RechargeHomeActiveBean extends BaseServiceCardBean {
    private String activityCode;
    private String imageUrl;

    /**
     * 暗黑模式图片
     */
    private String imageUrlDark;

    public String getActivityCode() {
        return activityCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returned on its own, with no fallback to imageUrl when this field is unset.
     */
    public String getImageUrlDark() {
        return imageUrlDark;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlDark(String imageUrlDark) {
        this.imageUrlDark = imageUrlDark;
    }
}
