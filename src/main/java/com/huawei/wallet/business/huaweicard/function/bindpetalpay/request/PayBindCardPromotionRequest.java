/*
 * Request for the bind-card promotion query that BindPetalPayServiceImpl.queryPromotion sends to
 * the server unchanged. The constructors only forward bank, index, chip, signature and posture
 * values to the base request, and activityCode is the one field this type adds.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 推广活动查询请求
 */
@KeepNotProguard
public class PayBindCardPromotionRequest extends HuaweiCardBaseRequest
{
    /**
     * Stays null unless setActivityCode is called; queryPromotion never sets it, so callers must
     * fill it before the call when an activity is meant.
     */
    private String activityCode;


    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayBindCardPromotionRequest(String bankId)
    {
        super(bankId);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayBindCardPromotionRequest(String bankId, String cplc)
    {
        super(bankId, cplc);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayBindCardPromotionRequest(String bankId, int indexId, String cplc, String sign, String posture)
    {
        super(bankId, indexId, cplc, sign, posture);
    }


    public String getActivityCode()
    {
        return activityCode;
    }

    public void setActivityCode(String activityCode)
    {
        this.activityCode = activityCode;
    }
}
