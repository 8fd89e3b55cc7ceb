/*
 * Holds one recharge-home offer as a service-card bean: carrier code, left picture URL, title and
 * offer subtitle. RechargePreferenceAdapter reads the picture URL, title and subtitle when it
 * binds a row, and passes the whole bean to its click and expose listeners.
 */
package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 充值首页优惠信息
 */
public class RechargePreferenceBean extends BaseServiceCardBean {
    /**
     * 运营商
     */
    private String carrierCode;

    /**
     * 左侧图片
     */
    private String leftPicUrl;

    /**
     * 优惠信息
     */
    private String subTitle;

    /**
     * 标题
     */
    private String title;

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getLeftPicUrl() {
        return leftPicUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.leftPicUrl = leftPicUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
