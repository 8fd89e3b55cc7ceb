/*
 * Implements the three rebind calls by sending each request object over HTTP and returning the
 * parsed response. Every method follows the same steps. It logs a start line, looks up the server
 * address with getServerAddress from the service name and the "PayChange" group, and builds an
 * HttpRestClientRequest from the request, the same service name, the inherited mContext and that
 * address. It then calls doRestClientRequest with the response class and logs an end line. Log
 * lines carry logPrefix, which stays empty until setProcessPrefix is called.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeConfirmRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.request.RiskVerifyRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeConfirmResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.response.RiskVerifyResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * RebindServiceImpl
 *
 */
public class RebindServiceImpl extends CommonCardServer implements RebindService {
    public static final String TAG = "RebindServiceImpl";
    public String processPrefix = "";
    public String logPrefix = "";
    public RebindServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public void setProcessPrefix(String processId, String className) {
        // The log prefix is processId followed by the class tag, with no separator added between
        // them. For example, processId "P1|" gives "P1|RebindServiceImpl|".
        processPrefix = processId;
        logPrefix = processPrefix + "RebindServiceImpl|";
    }

    @Override
    public MobileChangeResponse changeMobile(MobileChangeRequest mobileChangeRequest) {
        LogPayChange.info(TAG, logPrefix + "change mobile start", false);
        String serverAddress = getServerAddress("coin.account.mobile.change",
                "PayChange");
        // The service name goes both to the address lookup and to the client request, and both use
        // the same string. The response is returned exactly as doRestClientRequest produces it,
        // with no null or error check here.
        MobileChangeResponse mobileChangeResponse = new HttpRestClientRequest(mobileChangeRequest,
                "coin.account.mobile.change", mContext, serverAddress)
                .doRestClientRequest(MobileChangeResponse.class);
        LogPayChange.info(TAG, logPrefix + "change mobile end", false);
        return mobileChangeResponse;
    }

    @Override
    public MobileChangeConfirmResponse confirmChangeMobile(MobileChangeConfirmRequest mobileChangeConfirmRequest) {
        LogPayChange.info(TAG, logPrefix + "change mobile confirm start", false);
        String serverAddress = getServerAddress("coin.account.mobile.change.confirm",
                "PayChange");
        MobileChangeConfirmResponse mobileChangeConfirmResponse = new HttpRestClientRequest(
                mobileChangeConfirmRequest, "coin.account.mobile.change.confirm", mContext, serverAddress)
                .doRestClientRequest(MobileChangeConfirmResponse.class);
        LogPayChange.info(TAG, logPrefix + "change mobile confirm end", false);
        return mobileChangeConfirmResponse;
    }

    @Override
    public RiskVerifyResponse riskVerify(RiskVerifyRequest riskVerifyRequest) {
        LogPayChange.info(TAG, logPrefix + "risk verify start", false);
        // Same pattern as the two calls above, under coin.risk.verify.
        String serverAddress = getServerAddress("coin.risk.verify",
                "PayChange");
        RiskVerifyResponse riskVerifyResponse = new HttpRestClientRequest(
                riskVerifyRequest, "coin.risk.verify", mContext, serverAddress)
                .doRestClientRequest(RiskVerifyResponse.class);
        LogPayChange.info(TAG, logPrefix + "risk verify end", false);
        return riskVerifyResponse;
    }
}
