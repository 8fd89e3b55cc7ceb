package com.huawei.wallet.business.insurance.widget.classroom.entity;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * Insurance classroom service card: picture, title and where a click leads.
 */
public class InsuranceClassroomServiceCardBean extends BaseServiceCardBean {
    private String picUrl;
    private String title;
    private String redirectName;
    private String redirectUrl;
    private boolean jumpToThird;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setJumpToThird(boolean jumpToThird) {
        this.jumpToThird = jumpToThird;
    }
}
