/*
 * Sends the two account-cancellation calls to the server: the check of whether the account can be
 * cancelled, and the cancellation itself. Each method looks up a URL for its service key in the
 * "PayChange" group and wraps the request in an HttpRestClientRequest. It then returns whatever
 * the client parses into the response class, logging the start and end with the current log
 * prefix. setProcessPrefix sets the prefix fields and resetProcessPrefix clears them, and both
 * calls on one instance share them.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.cancellation.request.PayChangeCancelAccountCheckRequest;
import com.huawei.wallet.business.paychange.function.account.cancellation.request.PayChangeCancelAccountRequest;
import com.huawei.wallet.business.paychange.function.account.cancellation.response.PayChangeCancelAccountCheckResponse;
import com.huawei.wallet.business.paychange.function.account.cancellation.response.PayChangeCancelAccountResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * 注销PayChange钱包接口实现类
 */
public class PayChangeCancelAccountServiceImpl extends CommonCardServer
    implements PayChangeCancelAccountService {

    /**
     * Used as the log tag in every LogPayChange call in this class.
     */
    public static final String logTag = "PayChangeCancelAccountServiceImpl";

    /**
     * Both prefixes start empty, so log lines carry no prefix until setProcessPrefix is called.
     */
    public String processPrefix = "";

    public String logPrefix = "";

    public PayChangeCancelAccountServiceImpl(Context context) {
        super(context);
    }

    @Override
    public PayChangeCancelAccountResponse cancelAccount(PayChangeCancelAccountRequest payChangeCancelAccountRequest) {
        LogPayChange.logWarn(logTag, logPrefix + "cancel PayChange account start", false);

        PayChangeCancelAccountResponse payChangeCancelAccountResponse;

        // The same key "coin.account.cancel" is used for the address lookup and for the HTTP
        // request, so the two must change together.
        String deviceCancelServiceURL = getServerAddress("coin.account.cancel",
            "PayChange");

        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(payChangeCancelAccountRequest,
            "coin.account.cancel", mContext, deviceCancelServiceURL);
        // No exception is caught here. Whatever the client returns is passed back unchanged, and
        // the end log is written only if the call does not throw.
        payChangeCancelAccountResponse =
            httpRestClientRequest.doRestClientRequest(PayChangeCancelAccountResponse.class);

        LogPayChange.logWarn(logTag, logPrefix + "cancel PayChange account end.", false);
        return payChangeCancelAccountResponse;
    }

    @Override
    public PayChangeCancelAccountCheckResponse checkCancelAccount(
        PayChangeCancelAccountCheckRequest payChangeCancelAccountCheckRequest) {

        LogPayChange.logWarn(logTag, logPrefix + "check PayChange cancel account status start.", false);

        PayChangeCancelAccountCheckResponse payChangeCancelAccountCheckResponse;

        // Uses the separate key "coin.account.cancel.check" for both the address lookup and the
        // request.
        String accountCancelCheckServiceURL = getServerAddress("coin.account.cancel.check",
            "PayChange");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(payChangeCancelAccountCheckRequest,
            "coin.account.cancel.check", mContext, accountCancelCheckServiceURL);
        payChangeCancelAccountCheckResponse =
            httpRestClientRequest.doRestClientRequest(PayChangeCancelAccountCheckResponse.class);

        LogPayChange.logWarn(logTag, logPrefix + "check PayChange cancel account status end.", false);
        return payChangeCancelAccountCheckResponse;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes so that later log lines carry no prefix.
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String operateType) {
        this.processPrefix = processPrefix;
        // For example, with processPrefix "P1-" the start log reads
        // "P1-PayChangeCancelAccountServiceImpl:cancel PayChange account start". operateType is
        // not used.
        logPrefix = this.processPrefix + "PayChangeCancelAccountServiceImpl:";
    }
}
