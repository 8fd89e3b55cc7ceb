/*
 * Holds the two url strings for the bank-list jump, url and urlNucc, with plain accessors and no
 * logic.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 跳转banklist的信息类
 *
 */
@KeepNotProguard
public class PetalUnionPayUrlBean {
    private String url;

    private String urlNucc;

    public String getUrl() {
        return url;
    }

    public String getUrlNucc() {
        return urlNucc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlNucc(String urlNucc) {
        this.urlNucc = urlNucc;
    }
}
