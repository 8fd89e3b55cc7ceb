/*
 * Balance query result that adds a single AccountBalanceInfo to BaseResponse and exposes it
 * through one getter and one setter.
 */
package com.huawei.petalpay.usercommon.function.account.http.response;

import com.huawei.petalpay.usercommon.base.bean.AccountBalanceInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 查询余额
 */
@KeepNotProguard
public class QueryBalanceResponse extends BaseResponse {

    private AccountBalanceInfo accountBalanceInfo;

    /**
     * 获取账户余额信息
     */
    public AccountBalanceInfo getAccountBalanceInfo() {
        // Null until setAccountBalanceInfo stores a value, so callers check for null before
        // reading balance details.
        return accountBalanceInfo;
    }

    /**
     * set 账户余额信息
     */
    public void setAccountBalanceInfo(AccountBalanceInfo accountBalanceInfo) {
        this.accountBalanceInfo = accountBalanceInfo;
    }
}
