/*
 * Reply to the third-party binding query, parsed by queryThirdParty, whose only added field is a
 * list of ThirdBoundInfo entries.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.common.ThirdBoundInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 第三方绑定信息查询应答
 */
@KeepNotProguard
public class BoundThirdPartyQueryResponse extends HuaweiCardBaseResponse
{
    /**
     * Stays null when queryThirdParty returns early with code -99, because that path builds the
     * response without calling the setter; check the return code before iterating.
     */
    private List<ThirdBoundInfo> thirdPartyBoundInfo;


    public List<ThirdBoundInfo> getThirdPartyBoundInfo()
    {
        return thirdPartyBoundInfo;
    }

    public void setThirdPartyBoundInfo(List<ThirdBoundInfo> thirdPartyBoundInfo)
    {
        this.thirdPartyBoundInfo = thirdPartyBoundInfo;
    }
}
