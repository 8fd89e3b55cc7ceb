package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 打开页面请求: action "1" opens url as an H5 page with title, "3" opens url inside the app.
 */
@KeepNotProguard
public class HcOpenActivityReq extends HcardJsRequest {
    private String action;

    private String url;

    private String title;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
