/*
 * Carries the bank ID and chip identifier used to ask the server which third-party bindings exist.
 * The three constructors only forward to the base request, and
 * BindPetalPayServiceImpl.queryThirdParty fills cplc through setCplc just before sending.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 第三方绑定信息查询请求
 */
@KeepNotProguard
public class BoundThirdPartyQueryRequest extends HuaweiCardBaseRequest
{
    /**
     * Stays null until setCplc is called; queryThirdParty sets it on every call from the secure
     * element lookup.
     */
    private String cplc;


    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public BoundThirdPartyQueryRequest(String bankId)
    {
        super(bankId);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public BoundThirdPartyQueryRequest(String bankId, String cplc)
    {
        super(bankId, cplc);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public BoundThirdPartyQueryRequest(String bankId, int indexId, String cplc, String sign, String posture)
    {
        super(bankId, indexId, cplc, sign, posture);
    }

    public String getCplc()
    {
        return cplc;
    }

    public void setCplc(String cplc)
    {
        this.cplc = cplc;
    }
}
