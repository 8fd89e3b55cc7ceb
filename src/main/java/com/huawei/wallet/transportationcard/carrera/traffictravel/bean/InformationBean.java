/*
 * Holds a picture URL and a title for an information card entry.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class InformationBean extends BaseServiceCardBean {
    public String picUrl;
    public String title;

    public InformationBean(String picUrl, String title) {
        this.picUrl = picUrl;
        this.title = title;
    }

    /**
     * Leaves both picUrl and title null; the public fields can also be written directly, bypassing
     * the setters.
     */
    public InformationBean() {
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
