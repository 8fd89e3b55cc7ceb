/*
 * Request for the payment account bind-status query; it adds no fields, each constructor forwards
 * to the matching base constructor, and queryBindPayStatus sends it as given.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 支付账户绑定状态查询请求
 */
@KeepNotProguard
public class PayBindStatusQueryRequest extends HuaweiCardBaseRequest
{


    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayBindStatusQueryRequest(String bankId)
    {
        // Carries only the bank ID; the longer forms are for when chip, index, signature or
        // posture values must also be sent.
        super(bankId);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayBindStatusQueryRequest(String bankId, String cplc)
    {
        super(bankId, cplc);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayBindStatusQueryRequest(String bankId, int indexId, String cplc, String sign, String posture)
    {
        super(bankId, indexId, cplc, sign, posture);
    }
}
