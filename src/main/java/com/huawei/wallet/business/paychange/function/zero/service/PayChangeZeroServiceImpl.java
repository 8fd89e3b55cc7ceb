/*
 * Calls the coin precharge server endpoints declared by PayChangeZeroService, and every service
 * method follows the same path. It logs a start line, looks up the endpoint address with
 * getServerAddress(key, "PayChange"), and builds an HttpRestClientRequest from the caller's
 * request, the same key, the inherited mContext and that address. It then runs doRestClientRequest
 * with the expected response class, logs an end line and returns the result as is. No method
 * catches exceptions, so a failure in the lookup or the request skips the end log and reaches the
 * caller. The only state is the pair of prefix fields, set by setProcessPrefix, cleared by
 * resetProcessPrefix and read by every log line.
 */
package com.huawei.wallet.business.paychange.function.zero.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeDetailQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeOrderOperateRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayCreateRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayUnsignRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeRecordQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveCancelRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinVmallProductQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeDetailQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayCreateResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayUnsignResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinVmallProductQueryResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class PayChangeZeroServiceImpl extends CommonCardServer implements PayChangeZeroService {
    /**
     * Fixed tag passed to every logWarn call and embedded in logPrefix by setProcessPrefix.
     */
    public static final String logTag = "PayChangeZeroServiceImpl";
    /**
     * Empty until setProcessPrefix runs. It is shared by all calls on this instance, so a prefix
     * set for one process also marks the log lines of any later call until resetProcessPrefix.
     */
    public String logPrefix = "";
    public String prefix = "";

    public PayChangeZeroServiceImpl(Context context) {
        super(context);
    }

    /**
     * Passes module through to CommonCardServer; getModule below reports whatever the base class
     * returns.
     */
    public PayChangeZeroServiceImpl(Context context, String module) {
        super(context, module);
    }

    @Override
    public CoinPrechargePayConfirmResponse confirmPrechargePay(CoinPrechargePayConfirmRequest request) {
        // The log text names the operation confirmCoinPreChargePay rather than the Java method
        // name, so search logs by these strings; the other methods do the same.
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange confirmCoinPreChargePay start.", false);
        // The key appears twice, here to find the address and again as the request's second
        // argument. Change both together in this and every other method.
        String apiURL = getServerAddress("coin.precharge.pay.confirm", "PayChange");
        // Whatever doRestClientRequest yields is passed on without checks. Callers compare its
        // status against the class constants.
        CoinPrechargePayConfirmResponse mCoinPrechargePayConfirmResponse = new HttpRestClientRequest(request, "coin.precharge.pay.confirm", this.mContext, apiURL).doRestClientRequest(CoinPrechargePayConfirmResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange confirmCoinPreChargePay end.", false);
        return mCoinPrechargePayConfirmResponse;
    }

    @Override
    public CoinVmallProductQueryResponse queryVmallProductDetail(CoinVmallProductQueryRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinVmallProductDetail start.", false);
        // Key coin.vmall.product.query, yielding a CoinVmallProductQueryResponse with a product
        // list.
        String apiURL = getServerAddress("coin.vmall.product.query", "PayChange");
        CoinVmallProductQueryResponse mCoinVmallProductQueryResponse = new HttpRestClientRequest(request, "coin.vmall.product.query", this.mContext, apiURL).doRestClientRequest(CoinVmallProductQueryResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinVmallProductDetail end.", false);
        return mCoinVmallProductQueryResponse;
    }

    @Override
    public CoinPrechargeAccountQueryResponse queryPrechargeAccount(CoinPrechargeAccountQueryRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinPreChargeAccount start.", false);
        // Key coin.precharge.account.query; the result's only added value is the totalMargins
        // string.
        String apiURL = getServerAddress("coin.precharge.account.query", "PayChange");
        CoinPrechargeAccountQueryResponse mCoinPrechargeAccountQueryResponse = new HttpRestClientRequest(request, "coin.precharge.account.query", this.mContext, apiURL).doRestClientRequest(CoinPrechargeAccountQueryResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinPreChargeAccount end.", false);
        return mCoinPrechargeAccountQueryResponse;
    }

    @Override
    public CoinPrechargeDetailQueryResponse queryPrechargeDetail(CoinPrechargeDetailQueryRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinPrechargeDetail start.", false);
        // Key coin.precharge.detail.query; the result carries a detailUrl string.
        String apiURL = getServerAddress("coin.precharge.detail.query", "PayChange");
        CoinPrechargeDetailQueryResponse mCoinPrechargeDetailQueryResponse = new HttpRestClientRequest(request, "coin.precharge.detail.query", this.mContext, apiURL).doRestClientRequest(CoinPrechargeDetailQueryResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinPrechargeDetail end.", false);
        return mCoinPrechargeDetailQueryResponse;
    }

    @Override
    public String getModule() {
        // Delegates unchanged to the CommonCardServer implementation.
        return super.getModule();
    }

    @Override
    public CoinPrechargeRecordQueryResponse queryPrechargeRecord(CoinPrechargeRecordQueryRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinPrechargeRecord start.", false);
        // Key coin.precharge.record.query; the result holds a list of orders plus nextBeginIndex.
        String apiURL = getServerAddress("coin.precharge.record.query", "PayChange");
        CoinPrechargeRecordQueryResponse mCoinPrechargeRecordQueryResponse = new HttpRestClientRequest(request, "coin.precharge.record.query", this.mContext, apiURL).doRestClientRequest(CoinPrechargeRecordQueryResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange queryCoinPrechargeRecord end.", false);
        return mCoinPrechargeRecordQueryResponse;
    }

    @Override
    public PayChangeResponse reservePrechargeUnsign(CoinPrechargeUnsignReserveRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange coinPrechargeUnsignReserve start.", false);
        // Key coin.precharge.unsign.reserve, parsed into the plain PayChangeResponse.
        String apiURL = getServerAddress("coin.precharge.unsign.reserve", "PayChange");
        PayChangeResponse mPayChangeResponse = new HttpRestClientRequest(request, "coin.precharge.unsign.reserve", this.mContext, apiURL).doRestClientRequest(PayChangeResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange coinPrechargeUnsignReserve end.", false);
        return mPayChangeResponse;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both fields, so later log lines begin directly with the "PayChange ..." text.
        this.prefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String joinStr) {
        // Example: prefix "P1 " gives logPrefix "P1 PayChangeZeroServiceImpl:", so a start line
        // reads "P1 PayChangeZeroServiceImpl:PayChange coinPrechargeUnsignReserve start.". A null
        // prefix is concatenated as the text null.
        this.prefix = prefix;
        this.logPrefix = this.prefix + logTag + ":";
    }

    @Override
    public PayChangeResponse cancelPrechargeUnsignReserve(CoinPrechargeUnsignReserveCancelRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange coinPrechargeUnsignReserveCancel start.", false);
        // Key coin.precharge.unsign.reserve.cancel, the counterpart of reservePrechargeUnsign;
        // nothing here checks that a reservation was made first.
        String apiURL = getServerAddress("coin.precharge.unsign.reserve.cancel", "PayChange");
        PayChangeResponse mPayChangeResponse = new HttpRestClientRequest(request, "coin.precharge.unsign.reserve.cancel", this.mContext, apiURL).doRestClientRequest(PayChangeResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange coinPrechargeUnsignReserveCancel end.", false);
        return mPayChangeResponse;
    }

    @Override
    public CoinPrechargePayCreateResponse createPrechargePay(CoinPrechargePayCreateRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange createCoinPreChargePay start.", false);
        // Key coin.precharge.pay.create; the result holds the new PrechargeOrder and its
        // invalidTime.
        String apiURL = getServerAddress("coin.precharge.pay.create", "PayChange");
        CoinPrechargePayCreateResponse mPayCreateResponse = new HttpRestClientRequest(request, "coin.precharge.pay.create", this.mContext, apiURL).doRestClientRequest(CoinPrechargePayCreateResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange createCoinPreChargePay end.", false);
        return mPayCreateResponse;
    }

    @Override
    public PayChangeResponse operatePrechargeOrder(CoinPrechargeOrderOperateRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange coinPrechargeOrderOperate start.", false);
        // Key coin.precharge.order.operate, again parsed into the plain PayChangeResponse.
        String apiURL = getServerAddress("coin.precharge.order.operate", "PayChange");
        PayChangeResponse mPayChangeResponse = new HttpRestClientRequest(request, "coin.precharge.order.operate", this.mContext, apiURL).doRestClientRequest(PayChangeResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange coinPrechargeOrderOperate end.", false);
        return mPayChangeResponse;
    }

    @Override
    public CoinPrechargePayUnsignResponse unsignPrechargePay(CoinPrechargePayUnsignRequest request) {
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange unSignCoinPreChargePay start.", false);
        // Key coin.precharge.pay.unsign; its response class has the same FAIL, PROCESS and SUCCESS
        // constants as the confirm response.
        String apiURL = getServerAddress("coin.precharge.pay.unsign", "PayChange");
        CoinPrechargePayUnsignResponse mPayUnsignResponse = new HttpRestClientRequest(request, "coin.precharge.pay.unsign", this.mContext, apiURL).doRestClientRequest(CoinPrechargePayUnsignResponse.class);
        LogPayChange.logWarn(logTag, this.logPrefix + "PayChange unSignCoinPreChargePay end.", false);
        return mPayUnsignResponse;
    }
}
