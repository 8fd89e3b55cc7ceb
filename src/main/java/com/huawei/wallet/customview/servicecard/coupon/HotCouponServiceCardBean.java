/*
 * Carries the display data for one hot-coupon row: icon URL, title, secondary title, info text,
 * tip text and a status code. CouponListItemView reads it through the getters, and each string
 * stays null until it is set.
 */
package com.huawei.wallet.customview.servicecard.coupon;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class HotCouponServiceCardBean extends BaseServiceCardBean {
    public String iconUrl;
    public String info;
    public String secTitle;
    /**
     * Defaults to 0, which CouponListItemView shows with the red tip background; any other value
     * shows yellow.
     */
    public int status;
    public String tip;
    public String title;
    
    public String getInfo() {
        return this.info;
    }
    
    public String getSecTitle() {
        return this.secTitle;
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setInfo(String info) {
        this.info = info;
    }
    
    public void setSecTitle(String secTitle) {
        this.secTitle = secTitle;
    }
    
    public String getIconUrl() {
        return this.iconUrl;
    }
    
    public String getTip() {
        return this.tip;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    
    public void setTip(String tip) {
        this.tip = tip;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
}
