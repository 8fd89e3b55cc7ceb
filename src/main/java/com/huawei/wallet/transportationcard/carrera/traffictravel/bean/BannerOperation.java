/*
 * Data holder for one banner entry, with fields for a picture URL and its dark-mode variant, a
 * jump target (type, URI and title) and a third-party package name. Each field is read and written
 * only through plain accessors, without conversion or checks, and every field stays null until
 * set. This class defines no equals or hashCode, so two instances holding the same values still
 * compare as different objects.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BannerOperation extends BaseServiceCardBean {
    private String darkPicUrl;
    private String jumpTitle;
    private String jumpType;
    private String jumpUri;
    private String picUrl;
    private String thirdPackageName;

    /**
     * Does nothing here; calling it leaves every field unchanged.
     */
    public void initParams() {
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getJumpUri() {
        return this.jumpUri;
    }

    public String getJumpType() {
        return this.jumpType;
    }

    public String getThirdPackageName() {
        return this.thirdPackageName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setThirdPackageName(String thirdPackageName) {
        this.thirdPackageName = thirdPackageName;
    }

    public String getJumpTitle() {
        return this.jumpTitle;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public String getDarkPicUrl() {
        return this.darkPicUrl;
    }

    public void setDarkPicUrl(String darkPicUrl) {
        this.darkPicUrl = darkPicUrl;
    }
}
