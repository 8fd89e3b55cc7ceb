/*
 * Carries a withdrawal from the activity account, sent by ActivityServiceImpl.withdraw. It extends
 * the trade request with a user id, the destination account number and a ClientPassInfo object.
 */
package com.huawei.wallet.business.paychange.function.activity.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ActivityWithdrawRequest extends PayChangeTradeRequest
{
    /**
     * Held by reference and returned as is, so the getter hands out the same object and a caller's
     * changes to it affect this request.
     */
    private ClientPassInfo clientPassInfo;

    private String userId;

    private String withdrawAccountNo;

    public ClientPassInfo getClientPassInfo()
    {
        return this.clientPassInfo;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getWithdrawAccountNo()
    {
        return this.withdrawAccountNo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo)
    {
        this.clientPassInfo = clientPassInfo;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setWithdrawAccountNo(String withdrawAccountNo)
    {
        this.withdrawAccountNo = withdrawAccountNo;
    }
}
