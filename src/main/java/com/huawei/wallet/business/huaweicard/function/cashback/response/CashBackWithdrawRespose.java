/*
 * Result of a cash-back withdrawal call that says whether further authentication is needed and
 * also carries an auth type and a mobile number string. needAuth starts as false, which matches
 * the boolean default, so a response without that value reads as needing no authentication.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [提现操作返回类]
 * 华为卡产品 返现计划功能项 提现操作返回信息
 */
@KeepNotProguard
public class CashBackWithdrawRespose extends HuaweiCardBaseResponse {
    /**
     * 认证类型
     */
    private String authType;

    /**
     * 手机号
     */
    private String mobileNo;

    /**
     * 是否需要认证
     */
    private boolean needAuth = false;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public boolean getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
