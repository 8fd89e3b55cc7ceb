/*
 * Result of a bind-card application: the cards found for the user, plus the identity data
 * certifId, name and identityStatus returned with them. It has only getters and setters, so every
 * field stays null until a deserializer or a caller fills it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BindHCardApplyResponse extends HuaweiCardBaseResponse
{
    /**
     * May hold several card entries. Callers must allow for null when the response carries none.
     */
    private List<HCardBasicInfo> hcardBasicInfos;
    private String certifId;
    private String name;
    private String identityStatus;


    public String getCertifId()
    {
        return certifId;
    }

    public void setCertifId(String certifId)
    {
        this.certifId = certifId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIdentityStatus()
    {
        return identityStatus;
    }

    public void setIdentityStatus(String identityStatus)
    {
        this.identityStatus = identityStatus;
    }

    public List<HCardBasicInfo> getHcardBasicInfos()
    {
        return hcardBasicInfos;
    }

    public void setHcardBasicInfos(List<HCardBasicInfo> hcardBasicInfos)
    {
        this.hcardBasicInfos = hcardBasicInfos;
    }
}
