/*
 * Plain bean holding a picture URL, a redirect URL and a service card ID with no validation;
 * unlike the other banner entities it does not implement Serializable.
 */
package com.huawei.petalpay.checkout.pay.banner.entity;

/**
 * base service card bean
 */
public class BaseServiceCardBean {

    /**
     * Public constant holding the class name.
     */
    public static final String TAG = "BaseServiceCardBean";

    private String pictureUrl;

    private String redirectUrl;

    private String serviceCardId;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getServiceCardId() {
        return serviceCardId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }
}
