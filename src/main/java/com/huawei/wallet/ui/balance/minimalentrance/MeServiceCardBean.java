/*
 * Holds one service card's display data: two picture URLs, a redirect name, a jump URL and a
 * support type, on top of the base card's style and id. MeServiceCardJsonAdapter.applyCommonField
 * fills it field by field from the card's common fields, and getLightIcon and getDarkIcon simply
 * return picUrl0 and picUrl1.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class MeServiceCardBean extends BaseServiceCardBean {
    /**
     * Filled from the "picUrl[0]" key, and picUrl1 from "picUrl[1]"; both stay null when that key
     * is absent from the card.
     */
    public String picUrl0;
    public String picUrl1;

    public String redirectName;

    public String jumpUrl;

    public String supportType;

    public String getPicUrl1() {
        return picUrl1;
    }

    public String getRedirectName5() {
        return redirectName;
    }

    public String getPicUrl0() {
        return picUrl0;
    }

    public void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public void setRedirectName5(String redirectName) {
        this.redirectName = redirectName;
    }

    public void setPicUrl0(String picUrl0) {
        this.picUrl0 = picUrl0;
    }

    /**
     * The service card's icon pair, as the service-card fields carry it (FourGridJsonAdapter reads
     * them so too): picUrl[0] for the light theme, picUrl[1] for the dark one.
     */
    public String getLightIcon() {
        return picUrl0;
    }

    public String getDarkIcon() {
        return picUrl1;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }
}
