/*
 * Reply to the payment account bind-status query, holding the account opening status and the
 * binding status as strings, with constants for their expected values. The two fields use opposite
 * encodings: "1" marks an opened account, but "0" marks a bound one.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 支付账户绑定状态查询应答
 */
@KeepNotProguard
public class PayBindStatusQueryResponse extends HuaweiCardBaseResponse
{
    /**
     * 返回的账户开通状态为已开通
     */
    public static final String ACCOUNT_STATUS_OPENED = "1";
    /**
     * 返回账户开通状态为未开通
     */
    public static final String ACCOUNT_STATUS_UNOPENED = "0";
    /**
     * 返回绑定状态为已绑定
     */
    public static final String BIND_STATUS_BIND = "0";
    /**
     * 返回绑定状态为未绑定
     */
    public static final String BIND_STATUS_UNBIND = "1";
    /**
     * 是否支付账号，0:未开通，1：已开通
     */
    private String accountStatus;
    /**
     * 绑定标志 0:已绑定 1:未绑定
     */
    private String bindStatus;


    /**
     * Compare with ACCOUNT_STATUS_OPENED or ACCOUNT_STATUS_UNOPENED using equals with the constant
     * first, since the field stays null until set.
     */
    public String getAccountStatus()
    {
        return accountStatus;
    }

    /**
     * Compare with BIND_STATUS_BIND, which is "0", not "1"; reusing the account-status check here
     * would invert the result.
     */
    public String getBindStatus()
    {
        return bindStatus;
    }

    public void setAccountStatus(String accountStatus)
    {
        this.accountStatus = accountStatus;
    }

    public void setBindStatus(String bindStatus)
    {
        this.bindStatus = bindStatus;
    }
}
