/*
 * Request from the H5 page to open a web page with a given title and URL, with a flag saying
 * whether authentication comes first.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 鉴权后打开网页请求
 */
@KeepNotProguard
public class HcOpenWebPageWithAuthReq extends HcardJsRequest {

    /**
     * 1表示需要鉴权
     */
    public static final String NEED_AUTH = "1";

    private String title;
    private String url;
    /**
     * Kept as text and meant to be compared with NEED_AUTH, the string "1", rather than parsed as
     * a number.
     */
    private String needAuth;

    public String getNeedAuth() {
        return needAuth;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
