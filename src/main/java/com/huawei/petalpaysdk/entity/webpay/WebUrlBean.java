package com.huawei.petalpaysdk.entity.webpay;

/**
 * One named web address of the pay SDK, as listed in UrlBean.
 */
public class WebUrlBean {
    private String name;
    private String url;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
