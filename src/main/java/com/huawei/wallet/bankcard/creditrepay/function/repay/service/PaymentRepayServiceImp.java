/*
 * Sends a credit card repayment to the server and parses the reply into a PaymentRepayResponse.
 * cardRepay looks up the address for the user.creditcard.repayment method under BankCard, builds
 * an HttpRestClientRequest from the request object and returns its result. Log lines carry a
 * prefix that setProcessPrefix sets and resetProcessPrefix clears.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.creditrepay.function.repay.request.PaymentRepayRequset;
import com.huawei.wallet.bankcard.creditrepay.function.repay.respone.PaymentRepayResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * 支付服务接口实现
 *
 */

public class PaymentRepayServiceImp extends CommonCardServer implements
        WalletProcessTraceBase {

    private static final String TAG = PaymentRepayServiceImp.class.getSimpleName();

    private String mProcessPrefixTrace = "";

    private String logPrefix = "";

    public PaymentRepayServiceImp(Context context) {
        super(context);
    }

    public PaymentRepayServiceImp(Context context, String transId) {
        super(context, transId);
    }

    /**
     * Returns whatever doRestClientRequest yields, without checking it, and logs start and end
     * with the current prefix.
     */
    public PaymentRepayResponse cardRepay(PaymentRepayRequset request) {
        LogC.i(TAG, logPrefix + "Repay start.", false);
        String mtkUrl = getServerAddress("user.creditcard.repayment",
                "BankCard");
        HttpRestClientRequest restClientRequest;
        restClientRequest = new HttpRestClientRequest(request,
                "user.creditcard.repayment", this.mContext, mtkUrl);

        PaymentRepayResponse response = restClientRequest.
                doRestClientRequest(PaymentRepayResponse.class);
        LogC.i(TAG, logPrefix + "Repay end.", false);
        return response;
    }

    @Override
    public void setProcessPrefix(String prefixTag, String traceLogName) {
        mProcessPrefixTrace = prefixTag;
        logPrefix = mProcessPrefixTrace + TAG + ":";
    }

    @Override
    public void resetProcessPrefix() {
        mProcessPrefixTrace = "";
        logPrefix = "";
    }

}
