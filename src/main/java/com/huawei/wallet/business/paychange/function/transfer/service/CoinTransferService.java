/*
 * Declares four coin-transfer operations, each of which takes its own request type and returns its
 * own response type: start a transfer, query a pending payment, confirm it, or refuse it. Because
 * it extends WalletProcessTraceBase, implementations also receive setProcessPrefix and
 * resetProcessPrefix for tagging log output.
 */
package com.huawei.wallet.business.paychange.function.transfer.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentConfirmRequest;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentQueryRequest;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentRefundRequest;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinTransferRequest;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentConfirmResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentQueryResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentRefundResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinTransferResponse;

/**
 * Each method is a single synchronous call that returns a response object, so callers should not
 * invoke it on a thread that must stay responsive.
 */
public interface CoinTransferService extends WalletProcessTraceBase {

    /**
     * 转赠请求
     *
     * @param request 转赠请求
     * @return 返回信息
     */
    CoinTransferResponse coinTransfer(CoinTransferRequest request);

    /**
     * 查询收款
     *
     * @param request 查询请求
     * @return 返回信息
     */
    CoinPaymentQueryResponse queryCoinPayment(CoinPaymentQueryRequest request);

    /**
     * 确认收款
     *
     * @param request 确认请求
     * @return 返回信息
     */
    CoinPaymentConfirmResponse confirmCoinPayment(CoinPaymentConfirmRequest request);

    /**
     * 拒绝收款
     *
     * @param request 拒绝请求
     * @return 返回信息
     */
    CoinPaymentRefundResponse refundCoinPayment(CoinPaymentRefundRequest request);
}
