/*
 * Holds the pieces of a UnionPay URL configuration: a home page, a hash route path and three
 * values for hash route parameters. It is a mutable holder without defaults or validation. Each
 * getter returns exactly what its setter last stored, or null.
 */
package com.huawei.wallet.creditcard.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 银联URL的配置信息
 */
@KeepNotProguard
public class CreditRepayUnionPayUrlConfig {

    /**
     * 首页URL
     */
    private String homePage;

    /**
     * hash路由路径
     */
    private String hashPath;

    /**
     * hash路由的redirectUrl参数
     */
    private String hashParamRedirectUrl;

    /**
     * Value of the innersysId hash parameter; null until setHashParamInnersysId is called.
     */
    private String hashParamInnersysId;

    /**
     * Value of the coopInsCd hash parameter; null until setHashParamCoopInsCd is called.
     */
    private String hashParamCoopInsCd;

    /**
     * None of the getters fall back to a default, so callers must handle null for any field that
     * was never set.
     */
    public String getHashParamCoopInsCd() {
        return this.hashParamCoopInsCd;
    }

    public String getHashParamInnersysId() {
        return this.hashParamInnersysId;
    }

    public String getHashParamRedirectUrl() {
        return this.hashParamRedirectUrl;
    }

    public String getHashPath() {
        return this.hashPath;
    }

    public String getHomePage() {
        return this.homePage;
    }

    public void setHashParamCoopInsCd(String hashParamCoopInsCd) {
        this.hashParamCoopInsCd = hashParamCoopInsCd;
    }

    public void setHashParamInnersysId(String hashParamInnersysId) {
        this.hashParamInnersysId = hashParamInnersysId;
    }

    public void setHashParamRedirectUrl(String hashParamRedirectUrl) {
        this.hashParamRedirectUrl = hashParamRedirectUrl;
    }

    public void setHashPath(String hashPath) {
        this.hashPath = hashPath;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }
}
