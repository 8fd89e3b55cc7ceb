/*
 * Holds two plain string fields, business and feature, read and written through accessors; both
 * stay null until set, and nothing in this class checks or combines them.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class WalletLifeServiceConfigQueryRequest extends BaseLibCardServerBaseRequest{
    private String business;
    private String feature;

    public String getBusiness()
    {
        return this.business;
    }

    public String getFeature()
    {
        return this.feature;
    }

    public void setBusiness(String business)
    {
        this.business = business;
    }

    public void setFeature(String feature)
    {
        this.feature = feature;
    }
}
