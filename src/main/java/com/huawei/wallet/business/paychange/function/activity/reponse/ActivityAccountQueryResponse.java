/*
 * Holds the reply to an activity account query, the class ActivityServiceImpl.queryAccount reads
 * its response into, with the account balance and status.
 */
package com.huawei.wallet.business.paychange.function.activity.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ActivityAccountQueryResponse extends PayChangeResponse
{
    /**
     * Kept as an int, unlike the String amounts in ActivityAward, so it reads as 0 when never set.
     */
    private int accountBalance;

    private String accountStatus;

    public int getAccountBalance()
    {
        return this.accountBalance;
    }

    public String getAccountStatus()
    {
        return this.accountStatus;
    }

    public void setAccountBalance(int accountBalance)
    {
        this.accountBalance = accountBalance;
    }

    public void setAccountStatus(String accountStatus)
    {
        this.accountStatus = accountStatus;
    }
}
