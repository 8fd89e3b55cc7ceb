/*
 * Implements the coin-transfer operations as REST calls. Every method follows the same steps: log
 * a start line, resolve the server URL from an endpoint key in the "PayChange" group, send the
 * request through HttpRestClientRequest using the same key, log an end line and return the parsed
 * response unchanged. The only mutable state is the log prefix, which setProcessPrefix sets and
 * resetProcessPrefix clears. That prefix is shared by every call made on the same instance.
 */
package com.huawei.wallet.business.paychange.function.transfer.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentConfirmRequest;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentQueryRequest;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentRefundRequest;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinTransferRequest;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentConfirmResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentQueryResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentRefundResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinTransferResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class CoinTransferServiceImpl extends CommonCardServer implements CoinTransferService {

    /**
     * The group name passed to getServerAddress in all four calls.
     */
    private static final String WITH_PAY_CHANGE = "PayChange";
    private static final String TAG = "CoinTransferServiceImpl";

    /**
     * Stored by setProcessPrefix but read only to build logPrefix.
     */
    private String basePrefix = "";
    /**
     * Empty until setProcessPrefix is called, so log lines before then carry no prefix.
     */
    private String logPrefix = "";

    /**
     * The context is passed up to the superclass and later used as mContext when building each
     * REST request.
     */
    public CoinTransferServiceImpl(Context context) {
        super(context);
    }

    @Override
    public CoinTransferResponse coinTransfer(CoinTransferRequest request) {
        LogPayChange.info(TAG, logPrefix + "Coin transfer start.", false);

        // The endpoint key is used twice, here and in the request constructor below; both places
        // must carry the same string or the URL and the request will refer to different
        // operations.
        String url = this.getServerAddress("coin.trade.transfer", WITH_PAY_CHANGE);
        HttpRestClientRequest httpRestClientRequest =
                new HttpRestClientRequest(request, "coin.trade.transfer", mContext, url);

        // The response class argument selects the type the reply is parsed into; the result is
        // returned without inspection.
        CoinTransferResponse result = httpRestClientRequest.doRestClientRequest(CoinTransferResponse.class);

        LogPayChange.info(TAG, logPrefix + "Coin transfer end.", false);

        return result;
    }

    @Override
    public CoinPaymentQueryResponse queryCoinPayment(CoinPaymentQueryRequest request) {
        LogPayChange.info(TAG, logPrefix + "Coin queryCoinPayment start.", false);

        // Same steps as coinTransfer, using the query endpoint key.
        String url = this.getServerAddress("coin.trade.transfer.query", WITH_PAY_CHANGE);
        HttpRestClientRequest httpRestClientRequest =
                new HttpRestClientRequest(request, "coin.trade.transfer.query", mContext, url);

        CoinPaymentQueryResponse result = httpRestClientRequest.doRestClientRequest(CoinPaymentQueryResponse.class);

        LogPayChange.info(TAG, logPrefix + "Coin queryCoinPayment end.", false);

        return result;
    }

    @Override
    public CoinPaymentConfirmResponse confirmCoinPayment(CoinPaymentConfirmRequest request) {
        LogPayChange.info(TAG, logPrefix + "Coin confirmCoin start.", false);

        // Same steps as coinTransfer, using the confirm endpoint key.
        String url = this.getServerAddress("coin.trade.transfer.confirm", WITH_PAY_CHANGE);
        HttpRestClientRequest httpRestClientRequest =
                new HttpRestClientRequest(request, "coin.trade.transfer.confirm", mContext, url);

        CoinPaymentConfirmResponse result = httpRestClientRequest.doRestClientRequest(CoinPaymentConfirmResponse.class);

        LogPayChange.info(TAG, logPrefix + "Coin confirmCoin end.", false);

        return result;
    }

    @Override
    public CoinPaymentRefundResponse refundCoinPayment(CoinPaymentRefundRequest request) {
        LogPayChange.info(TAG, logPrefix + "Coin refundCoin start.", false);

        // Same steps as coinTransfer, using the refund endpoint key.
        String url = this.getServerAddress("coin.trade.transfer.refund", WITH_PAY_CHANGE);
        HttpRestClientRequest httpRestClientRequest =
                new HttpRestClientRequest(request, "coin.trade.transfer.refund", mContext, url);

        CoinPaymentRefundResponse result = httpRestClientRequest.doRestClientRequest(CoinPaymentRefundResponse.class);

        LogPayChange.info(TAG, logPrefix + "Coin refundCoin end.", false);

        return result;
    }

    @Override
    public void setProcessPrefix(String prefix, String logTag) {
        this.basePrefix = prefix;
        this.logPrefix = this.basePrefix + "CoinTransferServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        this.basePrefix = "";
        this.logPrefix = "";
    }
}
