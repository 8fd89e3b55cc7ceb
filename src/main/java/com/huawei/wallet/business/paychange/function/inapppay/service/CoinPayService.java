/*
 * Declares the five coin payment calls, each taking one request bean and returning its matching
 * response type. CoinPayServiceImpl implements them with one remote call per method. The interface
 * also extends WalletProcessTraceBase.
 */
package com.huawei.wallet.business.paychange.function.inapppay.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayCreateRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayTypeQueryRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayTypeSetRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinPayQueryResultRequest;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayCreateResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeSetResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinPayQueryResultResponse;

public interface CoinPayService extends WalletProcessTraceBase {
    /**
     * Confirms a payment for the request's order id; the response carries isNeedAuth, authType and
     * an OrderInfo.
     */
    CoinOnlinePayConfirmResponse confirmPay(CoinOnlinePayConfirmRequest paramCoinOnlinePayConfirmRequest);

    /**
     * Lists pay types for a merchant, a channel and a query type.
     */
    CoinOnlinePayTypeQueryResponse queryPayType(CoinOnlinePayTypeQueryRequest paramCoinOnlinePayTypeQueryRequest);

    /**
     * Queries a payment result by order, merchant and request ids.
     */
    CoinPayQueryResultResponse queryPayResult(CoinPayQueryResultRequest paramCoinPayQueryResultRequest);

    /**
     * Creates a payment from a PayInfo and returns an order id.
     */
    CoinOnlinePayCreateResponse createPay(CoinOnlinePayCreateRequest paramCoinOnlinePayCreateRequest);

    /**
     * Sets the pay type for a bind id.
     */
    CoinOnlinePayTypeSetResponse setPayType(CoinOnlinePayTypeSetRequest paramCoinOnlinePayTypeSetRequest);
}
