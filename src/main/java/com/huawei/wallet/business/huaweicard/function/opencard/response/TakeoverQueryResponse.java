/*
 * A data holder for the reply to a query for old accounts that can be taken over. It carries the
 * mobile number, ID number and name bound to the old account, plus a list of the old accounts,
 * with plain getters and setters.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 老用户账户信息查询响应
 *
 */
@KeepNotProguard
public class TakeoverQueryResponse extends HuaweiCardBaseResponse
{
    /**
     * 老版本账号绑定的手机号码
     */
    private String mobileNo;

    /**
     * 老版本账号绑定的身份证号
     */
    private String certifId;

    /**
     * 老版本账号绑定的姓名
     */
    private String name;

    /**
     * 老账号列表
     * {@link HCardBasicInfo}
     */
    private List<HCardBasicInfo> takeoverBankInfos;

    public TakeoverQueryResponse()
    {
    }

    public String getCertifId()
    {
        return certifId;
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public String getName()
    {
        return name;
    }

    public List<HCardBasicInfo> getTakeoverBankInfos()
    {
        // Returns the stored list itself, which is null if it was never set; changes the caller
        // makes are seen by this object.
        return takeoverBankInfos;
    }

    public void setCertifId(String certifId)
    {
        this.certifId = certifId;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTakeoverBankInfos(List<HCardBasicInfo> takeoverBankInfos)
    {
        // Keeps the caller's reference without copying it, so later changes to that list show up
        // here.
        this.takeoverBankInfos = takeoverBankInfos;
    }
}
