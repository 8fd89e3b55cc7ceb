/*
 * Sends the coin open pay create and confirm requests to the server through one process-wide
 * instance. Each call looks up the service address by its method name, posts the request through
 * HttpRestClientRequest and returns the parsed reply unchanged, logging start and end with the
 * current log prefix.
 */
package com.huawei.wallet.business.paychange.function.openapppay.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayConfirmReponse;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayCreateReponse;
import com.huawei.wallet.business.paychange.function.openapppay.request.CoinOpenPayCoinfirmRequest;
import com.huawei.wallet.business.paychange.function.openapppay.request.CoinOpenPayCreateRequest;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public final class OpenCoinPayServiceImpl extends CommonCardServer implements OpenCoinPayService {
    public static final byte[] LOCK = new byte[0];
    public static final String LOG_TAG = "OpenCoinPayServiceImpl";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile OpenCoinPayServiceImpl instance;
    public String logPrefix = "";
    public String processPrefix = "";

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static OpenCoinPayServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OpenCoinPayServiceImpl(context);
                }
            }
        }
        return instance;
    }

    public OpenCoinPayServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String superPrefix) {
        this.processPrefix = prefix;
        // With prefix P, logPrefix becomes P followed by OpenCoinPayServiceImpl:, so the start
        // line reads POpenCoinPayServiceImpl:coinOpenPayCreate start.
        this.logPrefix = this.processPrefix + "OpenCoinPayServiceImpl:";
    }

    @Override
    public CoinOpenPayCreateReponse createCoinPay(CoinOpenPayCreateRequest request) {
        LogPayChange.logWarn(LOG_TAG, this.logPrefix + "coinOpenPayCreate start.", false);
        String serviceURL = getServerAddress("coin.open.pay.create", "PayChange");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request, "coin.open.pay.create", this.mContext, serviceURL);
        // The reply is passed back as is; the presenter treats a null one as a failure with code
        // -99.
        CoinOpenPayCreateReponse response = restClientRequest.doRestClientRequest(CoinOpenPayCreateReponse.class);
        LogPayChange.logWarn(LOG_TAG, this.logPrefix + "coinOpenPayCreate end.", false);
        return response;
    }

    @Override
    public CoinOpenPayConfirmReponse confirmCoinPay(CoinOpenPayCoinfirmRequest request) {
        LogPayChange.logWarn(LOG_TAG, this.logPrefix + "coinOpenPayConfirm start.", false);
        // Same steps as create, with the confirm method name used both for the address lookup and
        // for the request.
        String serviceURL = getServerAddress("coin.open.pay.confirm", "PayChange");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request, "coin.open.pay.confirm", this.mContext, serviceURL);
        CoinOpenPayConfirmReponse response = restClientRequest.doRestClientRequest(CoinOpenPayConfirmReponse.class);
        LogPayChange.logWarn(LOG_TAG, this.logPrefix + "coinOpenPayConfirm end.", false);
        return response;
    }
}
