/*
 * Plain holder for two jump URLs, aliPayUrl and h5Url, each with a getter and setter and no
 * validation; both stay null until set.
 */
package com.huawei.wallet.usercenter.epidemic.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TripFaJumpUrlBean {
    private String aliPayUrl;
    private String h5Url;

    public String getAliPayUrl() {
        return this.aliPayUrl;
    }

    public String getH5Url() {
        return this.h5Url;
    }

    public void setAliPayUrl(String aliPayUrl) {
        this.aliPayUrl = aliPayUrl;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
