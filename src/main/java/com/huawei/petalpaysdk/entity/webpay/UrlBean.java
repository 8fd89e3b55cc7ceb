/*
 * Holds a list of WebUrlBean entries, storing and returning the same list reference without
 * copying.
 */
package com.huawei.petalpaysdk.entity.webpay;

import java.util.List;

public class UrlBean {
    private List<WebUrlBean> webUrls;

    public List<WebUrlBean> getWebUrls() {
        return this.webUrls;
    }

    public void setWebUrls(List<WebUrlBean> paramList) {
        this.webUrls = paramList;
    }
}
