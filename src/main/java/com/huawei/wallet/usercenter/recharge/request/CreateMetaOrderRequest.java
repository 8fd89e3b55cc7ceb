package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Filled by LifeServiceRepo.createMetaOrder: the recharged phone number, the package of the app
 * that asks for the order, and the order parameter (the session's product code).
 */
public class CreateMetaOrderRequest extends BaseLibCardServerBaseRequest {
    private String phoneNumber;

    private String callerPackage;

    private String orderParam;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCallerPackage(String callerPackage) {
        this.callerPackage = callerPackage;
    }

    public void setOrderParam(String orderParam) {
        this.orderParam = orderParam;
    }
}
