/*
 * Declares the lookup of a card's bound payment channels, which maps one request object to one
 * response, plus the inherited trace-prefix methods.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.detail.request.BoundPayChannelQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BoundPayChannelQueryResponse;

/**
 * HcPaymentConfigServiceImpl implements this interface, so any method added here must also be
 * added there.
 */
public interface IHcPaymentConfigService
        extends WalletProcessTraceBase {

    /**
     * 向服务器查询卡片绑定的支付配置: hcard.pay.bindchannel.query
     */
    BoundPayChannelQueryResponse queryBoundPayChannel(BoundPayChannelQueryRequest request);
}
