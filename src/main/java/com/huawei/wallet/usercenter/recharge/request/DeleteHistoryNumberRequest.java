package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class DeleteHistoryNumberRequest extends BaseLibCardServerBaseRequest {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
