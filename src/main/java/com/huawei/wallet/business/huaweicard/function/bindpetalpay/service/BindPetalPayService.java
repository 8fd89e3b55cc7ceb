package com.huawei.wallet.business.huaweicard.function.bindpetalpay.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.BoundThirdPartyQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindCardPromotionRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayChannelBindRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.BoundThirdPartyQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindCardPromotionResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindStatusQueryResponse;

/**
 * bindpetal相关接口的服务
 */
public interface BindPetalPayService extends WalletProcessTraceBase
{
    /**
     * 绑定支付渠道
     *
     * @param request 请求基本信息
     * @return 绑定支付渠道应答
     */
    HuaweiCardBaseResponse bindPayChannel(PayChannelBindRequest request);


    /**
     * 第三方绑定信息查询接口
     *
     * @param request 请求基本信息
     * @return 第三方绑定信息查询接口
     */
    BoundThirdPartyQueryResponse queryThirdParty(BoundThirdPartyQueryRequest request);

    /**
     * 推广活动信息查询接口
     *
     * @param request 请求基本信息
     * @return 推广活动信息查询接口
     */
    PayBindCardPromotionResponse queryPromotion(PayBindCardPromotionRequest request);

    /**
     * 支付账户绑定状态查询接口。
     *
     * @param request 请求基本信息
     * @return 支付账户绑定状态查询接口
     */
    PayBindStatusQueryResponse queryBindPayStatus(PayBindStatusQueryRequest request);

}
