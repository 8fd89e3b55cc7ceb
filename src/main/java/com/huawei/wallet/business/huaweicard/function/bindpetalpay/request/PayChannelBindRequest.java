/*
 * Request that bindPayChannel sends to bind a payment channel, carrying a channel page, a code
 * token and face authentication data on top of the base request fields. The constructors forward
 * to the base class only. All three added fields start null, and bindPayChannel sends the request
 * without filling any of them, so callers must set them first.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 支付渠道绑定请求
 */
@KeepNotProguard
public class PayChannelBindRequest extends HuaweiCardBaseRequest
{
    private String channelPage;

    private String codeToken;

    /**
     * Uses the same FaceAuthInfo type as the open-card flow, so an object built there can be
     * passed through setFaceAuthInfo unchanged.
     */
    private FaceAuthInfo faceAuthInfo;


    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayChannelBindRequest(String bankId)
    {
        super(bankId);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayChannelBindRequest(String bankId, String cplc)
    {
        super(bankId, cplc);
    }

    /**
     * 请求构造
     *
     * @param bankId 银行ID
     */
    public PayChannelBindRequest(String bankId, int indexId, String cplc, String sign, String posture)
    {
        super(bankId, indexId, cplc, sign, posture);
    }

    public String getChannelPage()
    {
        return channelPage;
    }

    public String getCodeToken()
    {
        return codeToken;
    }

    public FaceAuthInfo getFaceAuthInfo()
    {
        return faceAuthInfo;
    }


    public void setChannelPage(String channelPage)
    {
        this.channelPage = channelPage;
    }

    public void setCodeToken(String codeToken)
    {
        this.codeToken = codeToken;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo)
    {
        this.faceAuthInfo = faceAuthInfo;
    }
}
