/*
 * Sends a credit card repayment order query to the server and maps the reply into a
 * PaymentOrderQueryResponse. cardOrderQuery resolves the address for a fixed service name in the
 * BankCard group, passes the request to HttpRestClientRequest and returns its result unchanged.
 * The prefix methods set and clear a log prefix that the start and end log lines of the query
 * share, so a query run after setProcessPrefix is tagged with the process prefix and class tag.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.request.PaymentOrderQueryRequest;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.respone.PaymentOrderQueryResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class PaymentOrderQueryServiceImp extends CommonCardServer implements WalletProcessTraceBase {
    private static final String TAG = PaymentOrderQueryServiceImp.class.getSimpleName();

    private String processPrefix = "";

    private String logPrefix = "";

    public PaymentOrderQueryServiceImp(Context mContext) {
        super(mContext);
    }

    public PaymentOrderQueryServiceImp(Context mContext, String entityCode) {
        super(mContext, entityCode);
    }

    /**
     * Returns the response directly from doRestClientRequest, so the caller waits for the whole
     * request to finish.
     */
    public PaymentOrderQueryResponse cardOrderQuery(PaymentOrderQueryRequest request) {
        LogC.i(TAG, this.logPrefix + "query CardOrderQuery start.", false);
        String serviceName = "user.creditcard.repayment.order.query";
        String serviceAddress = getServerAddress(serviceName, "BankCard");
        PaymentOrderQueryResponse response = new HttpRestClientRequest(request, serviceName, this.mContext,
                serviceAddress).doRestClientRequest(PaymentOrderQueryResponse.class);
        LogC.i(TAG, this.logPrefix + "query CardOrderQuery end.", false);
        return response;
    }

    @Override
    public void setProcessPrefix(String prefix, String sdk) {
        this.processPrefix = prefix;
        // For example, the prefix "P1:" makes log lines start with
        // "P1:PaymentOrderQueryServiceImp:".
        this.logPrefix = this.processPrefix + TAG + ":";
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }
}
