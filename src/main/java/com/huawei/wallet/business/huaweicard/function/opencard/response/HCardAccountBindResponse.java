/*
 * Result of binding an account, giving the bound card's basic info and its credit limit.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardAccountBindResponse extends HuaweiCardBaseResponse
{
    /**
     * The JSON key "hCardBasicInfo" fills this field even though the Java name is cardInfo.
     * Renaming the field is harmless, but changing the annotation breaks parsing.
     */
    @SerializedName("hCardBasicInfo")
    private HCardBasicInfo cardInfo;
    /**
     * Primitive int, so it reads 0 rather than null when never populated.
     */
    private int creditLimit;

    public HCardBasicInfo getCardInfo() { return cardInfo; }
    public void setCardInfo(HCardBasicInfo cardInfo) { this.cardInfo = cardInfo; }

    public int getCreditLimit()
    {
        return creditLimit;
    }

    public void setCreditLimit(int creditLimit)
    {
        this.creditLimit = creditLimit;
    }
}
