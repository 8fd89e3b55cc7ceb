package com.huawei.wallet.model;

/**
 * The configured entry of the waiting-for-swipe screen; its dynamic parameters go with the link.
 */
public class SwipeConfigServiceCardBean extends BaseSwipeServiceCardBean {
    private String dynamicParams;

    public String getDynamicParams() {
        return dynamicParams;
    }

    public void setDynamicParams(String dynamicParams) {
        this.dynamicParams = dynamicParams;
    }
}
