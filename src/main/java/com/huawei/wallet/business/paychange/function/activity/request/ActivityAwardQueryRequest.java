/*
 * Carries the filters for an award query, an award status and a receiving account type, on top of
 * the common base request; ActivityServiceImpl.queryAward sets its version to 2.0 before sending
 * it.
 */
package com.huawei.wallet.business.paychange.function.activity.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ActivityAwardQueryRequest extends CommonBaseRequest
{
    private String awardStatus;

    private String receiveAccountType;

    public String getAwardStatus()
    {
        return this.awardStatus;
    }

    public String getReceiveAccountType()
    {
        return this.receiveAccountType;
    }

    public void setAwardStatus(String awardStatus)
    {
        this.awardStatus = awardStatus;
    }

    public void setReceiveAccountType(String receiveAccountType)
    {
        this.receiveAccountType = receiveAccountType;
    }
}
