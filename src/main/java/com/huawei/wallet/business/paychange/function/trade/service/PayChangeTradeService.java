package com.huawei.wallet.business.paychange.function.trade.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;

/**
 * recharge withdraw service interface
 *
 */
public interface PayChangeTradeService extends WalletProcessTraceBase {
    /**
     * recharge
     *
     * @param request
     *            PayChangeTradeRequest
     * @return PayChangeTradeResponse
     */
    PayChangeTradeResponse recharge(PayChangeTradeRequest request);

    /**
     * withdraw
     *
     * @param request
     *            PayChangeTradeRequest
     * @return PayChangeTradeResponse
     */
    PayChangeTradeResponse withdraw(PayChangeTradeRequest request);
}
