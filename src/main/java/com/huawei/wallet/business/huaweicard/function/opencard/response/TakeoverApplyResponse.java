/*
 * A data holder for the reply to an account takeover application, adding a card type, next-step
 * account info, an account status, a switch flag and a credit limit to the base response. It has
 * no logic beyond getters and setters.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SwitchAccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 账户认领申请响应
 *
 */
@KeepNotProguard
public class TakeoverApplyResponse extends HuaweiCardBaseResponse
{
    /**
     * 换绑账户类型
     */
    private String cardType;

    /**
     * 换绑确认接口所需的下个流程的信息
     */
    private SwitchAccountInfo accountInfo;

    /**
     * 账户状态
     */
    private String accountStatus;

    /**
     * 是否走换绑流程
     */
    private String switchAccount;

    /**
     * 授信额度
     */
    private int creditLimit;

    public TakeoverApplyResponse()
    {
    }

    public SwitchAccountInfo getAccountInfo()
    {
        return accountInfo;
    }

    public String getAccountStatus()
    {
        return accountStatus;
    }

    public String getCardType()
    {
        return cardType;
    }

    /**
     * An int, so it reads 0 when never set rather than null.
     */
    public int getCreditLimit()
    {
        return creditLimit;
    }

    /**
     * The accessors use the name IsSwitchAccount while the field is switchAccount, and the value
     * is a String, not a boolean.
     */
    public String getIsSwitchAccount()
    {
        return switchAccount;
    }

    public void setAccountInfo(SwitchAccountInfo accountInfo)
    {
        this.accountInfo = accountInfo;
    }

    public void setAccountStatus(String accountStatus)
    {
        this.accountStatus = accountStatus;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public void setCreditLimit(int creditLimit)
    {
        this.creditLimit = creditLimit;
    }

    public void setIsSwitchAccount(String switchAccount)
    {
        this.switchAccount = switchAccount;
    }
}
