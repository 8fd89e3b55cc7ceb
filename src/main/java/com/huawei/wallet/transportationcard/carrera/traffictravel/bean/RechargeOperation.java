/*
 * Data holder for a recharge operation card, with regular and dark-mode URLs for a picture, a
 * background and a title image, plus a jump target made of type, URI and title. Accessors store
 * and return the strings unchanged. Unlike the other card beans in this package, it defines value
 * equality over all nine of its own fields.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Objects;

@KeepNotProguard
public class RechargeOperation extends BaseServiceCardBean {
    private String bgPicUrl;
    private String darkBgPicUrl;
    private String darkPicUrl;
    private String darkTitlePicUrl;
    private String jumpTitle;
    private String jumpType;
    private String jumpUri;
    private String picUrl;
    private String titlePicUrl;

    public String getBgPicUrl() {
        return this.bgPicUrl;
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

    public String getJumpTitle() {
        return this.jumpTitle;
    }

    public String getDarkPicUrl() {
        return this.darkPicUrl;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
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

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public void setDarkPicUrl(String darkPicUrl) {
        this.darkPicUrl = darkPicUrl;
    }

    public String getTitlePicUrl() {
        return this.titlePicUrl;
    }

    public String getDarkBgPicUrl() {
        return this.darkBgPicUrl;
    }

    public String getDarkTitlePicUrl() {
        return this.darkTitlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        this.titlePicUrl = titlePicUrl;
    }

    public void setDarkBgPicUrl(String darkBgPicUrl) {
        this.darkBgPicUrl = darkBgPicUrl;
    }

    public void setDarkTitlePicUrl(String darkTitlePicUrl) {
        this.darkTitlePicUrl = darkTitlePicUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RechargeOperation that = (RechargeOperation)o;
        return Objects.equals(this.bgPicUrl, that.bgPicUrl) &&
                Objects.equals(this.darkBgPicUrl, that.darkBgPicUrl) &&
                Objects.equals(this.picUrl, that.picUrl) &&
                Objects.equals(this.darkPicUrl, that.darkPicUrl) &&
                Objects.equals(this.titlePicUrl, that.titlePicUrl) &&
                Objects.equals(this.darkTitlePicUrl, that.darkTitlePicUrl) &&
                Objects.equals(this.jumpUri, that.jumpUri) &&
                Objects.equals(this.jumpType, that.jumpType) &&
                Objects.equals(this.jumpTitle, that.jumpTitle);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects get equal hash codes.
        // Changing any field after the object is stored in a HashSet or used as a HashMap key
        // changes its hash and strands the entry.
        return Objects.hash(this.bgPicUrl, this.darkBgPicUrl, this.picUrl, this.darkPicUrl, this.titlePicUrl, this.darkTitlePicUrl, this.jumpUri, this.jumpType, this.jumpTitle);
    }
}
