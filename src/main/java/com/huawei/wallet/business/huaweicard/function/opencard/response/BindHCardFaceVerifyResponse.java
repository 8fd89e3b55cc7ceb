/*
 * Result of the face-verification step when binding a card, carrying one card's basic info and a
 * displayCard string.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindHCardFaceVerifyResponse extends HuaweiCardBaseResponse
{
    /**
     * A single card entry, unlike the list held by BindHCardApplyResponse.
     */
    private HCardBasicInfo hcardBasicInfo;
    private String displayCard;

    public HCardBasicInfo getHcardBasicInfo()
    {
        return hcardBasicInfo;
    }

    public void setHcardBasicInfo(HCardBasicInfo hcardBasicInfo)
    {
        this.hcardBasicInfo = hcardBasicInfo;
    }

    public String getDisplayCard()
    {
        return displayCard;
    }

    public void setDisplayCard(String displayCard)
    {
        this.displayCard = displayCard;
    }
}
