/*
 * Reply to the promotion query, parsed by queryPromotion. Alongside the promotion card details, it
 * carries account and binding status strings with the same field names that
 * PayBindStatusQueryResponse uses.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.common.PromotionCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 推广活动查询应答
 */
@KeepNotProguard
public class PayBindCardPromotionResponse extends HuaweiCardBaseResponse
{
    private String accountStatus;

    private String bindStatus;

    /**
     * Starts null; only setPromotionCardInfo assigns it, so callers should check for null before
     * reading card details.
     */
    private PromotionCardInfo promotionCardInfo;


    public String getAccountStatus()
    {
        return accountStatus;
    }

    public String getBindStatus()
    {
        return bindStatus;
    }

    public PromotionCardInfo getPromotionCardInfo()
    {
        return promotionCardInfo;
    }

    public void setAccountStatus(String accountStatus)
    {
        this.accountStatus = accountStatus;
    }

    public void setBindStatus(String bindStatus)
    {
        this.bindStatus = bindStatus;
    }

    public void setPromotionCardInfo(PromotionCardInfo promotionCardInfo)
    {
        this.promotionCardInfo = promotionCardInfo;
    }
}
