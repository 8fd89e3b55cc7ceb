/*
 * Sends the four repayment calls to the PayChange server, and every call takes the same path. It
 * logs a start line and resolves the server address for the method name. It then wraps the request
 * bean, context and address in an HttpRestClientRequest, and runs doRestClientRequest with the
 * expected response class. Last, it logs an end line and returns the response unchanged. The
 * address lookup and mContext come from CommonCardServer, and the only state is the process prefix
 * and the log prefix built from it.
 */
package com.huawei.wallet.business.paychange.function.repayment.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayRemindResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditServiceChargeResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CreditRepayInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRemindRequest;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRequest;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditServiceChargeRequest;
import com.huawei.wallet.business.paychange.function.repayment.request.CreditRepayInfoQueryRequest;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class RepaymentServiceImp extends CommonCardServer implements RepaymentService {
    /**
     * Used only when building logPrefix; the log calls pass the same text as a literal tag.
     */
    public static final String LOG_TAG = "PayChangeQRCodeServiceImp";
    /**
     * Both prefixes start empty, so log lines carry no prefix until setProcessPrefix runs.
     */
    public String processPrefix = "";
    public String logPrefix = "";

    public RepaymentServiceImp(Context context) {
        super(context);
    }

    @Override
    public String getModule() {
        return super.getModule();
    }

    @Override
    public void setProcessPrefix(String futureStr, String proName) {
        this.processPrefix = futureStr;
        // Example: futureStr "t1 " gives logPrefix "t1 PayChangeQRCodeServiceImp:", which starts
        // every start and end line logged afterwards.
        this.logPrefix = this.processPrefix + LOG_TAG + ":";
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both keeps a finished caller's trace prefix off later log lines.
        this.processPrefix = "";
        this.logPrefix = "";
    }


    @Override
    public CoinCreditServiceChargeResponse queryServiceCharge(CoinCreditServiceChargeRequest coinCreditServiceChargeRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix +
                "PayChange queryCharge start.", false);
        // The same method name keys both the address lookup and the request, so a rename has to
        // change both places.
        String serverAddress = getServerAddress("coin.credit.servicecharge.trial", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(
                coinCreditServiceChargeRequest, "coin.credit.servicecharge.trial",
                mContext, serverAddress);
        // doRestClientRequest builds the typed result from the class passed in; this method
        // returns it without looking at result codes, so callers check the PayChange response
        // fields.
        CoinCreditServiceChargeResponse restReq =
                httpRestClientRequest.doRestClientRequest(CoinCreditServiceChargeResponse.class);
        // The end line is written as soon as doRestClientRequest returns, whatever the response
        // contains.
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix
                + "PayChange queryCharge end.", false);
        return restReq;
    }

    @Override
    public CoinCreditRepayResponse repayCreditCard(CoinCreditRepayRequest request) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix
                + "PayChange repayCreditCard start.", false);
        // Method name coin.creditcard.repayment is used for both the address lookup and the
        // request.
        String serverAddress = getServerAddress("coin.creditcard.repayment", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(
                request, "coin.creditcard.repayment", mContext, serverAddress);

        // The returned response carries isNeedAuth and authType, which the caller reads to decide
        // on any further check.
        CoinCreditRepayResponse restReq =
                httpRestClientRequest.doRestClientRequest(CoinCreditRepayResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix
                + "PayChange repayCreditCard end.", false);
        return restReq;

    }

    @Override
    public CoinCreditRepayRemindResponse remindRepay(CoinCreditRepayRemindRequest coinCreditRepayRemindRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix
                + "PayChange CoinCreditRepayRemindRequest start.", false);
        // Method name coin.creditcard.remind keys both the address and the request.
        String serverAddress = getServerAddress("coin.creditcard.remind", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(
                coinCreditRepayRemindRequest, "coin.creditcard.remind", mContext, serverAddress);
        CoinCreditRepayRemindResponse restReq =
                httpRestClientRequest.doRestClientRequest(CoinCreditRepayRemindResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix
                + "PayChange CoinCreditRepayRemindRequest end.", false);
        return restReq;
    }

    @Override
    public CreditRepayInfoQueryResponse queryRepayRecord(CreditRepayInfoQueryRequest creditRepayInfoQueryRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix
                + "PayChange queryRepayRecord start.", false);
        // Method name coin.credit.repayorder.query keys both the address and the request; the
        // dates travel inside the request bean.
        String severAddress = getServerAddress("coin.credit.repayorder.query", "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(
                creditRepayInfoQueryRequest, "coin.credit.repayorder.query", mContext, severAddress);
        // The result holds the monthly trades list, which may be null, and is returned untouched.
        CreditRepayInfoQueryResponse restResp =
                httpRestClientRequest.doRestClientRequest(CreditRepayInfoQueryResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", logPrefix
                + "PayChange queryRepayRecord end.", false);
        return restResp;

    }
}
