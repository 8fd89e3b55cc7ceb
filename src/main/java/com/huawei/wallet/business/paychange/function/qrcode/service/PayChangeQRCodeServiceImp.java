/*
 * Runs the QR-code pay-change calls as blocking HTTP requests. Each method logs a start line,
 * wraps the request in an HttpRestClientRequest with a method key and a server address from
 * getServerAddress, and returns the parsed response. queryPayType first checks login and account
 * state locally and can answer with returnCode -99 without contacting the server. Each log line
 * starts with processPrefix, which setProcessPrefix and resetProcessPrefix set and clear. An
 * instance is therefore not meant to be shared by calls that trace different processes.
 */
package com.huawei.wallet.business.paychange.function.qrcode.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCardListRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCardRollRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCheckBinRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayTypeQueryRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayTypeSetRequest;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCardListResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCardRollResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCheckBinResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeSetResponse;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class PayChangeQRCodeServiceImp extends CommonCardServer implements PayChangeQRCodeService
{
    public static final String TAG = "PayChangeQRCodeServiceImp";
    /**
     * Both fields start empty, so log lines carry no prefix until setProcessPrefix is called.
     */
    public String processName;
    public String processPrefix;
    
    public PayChangeQRCodeServiceImp(final Context context) {
        super(context);
        this.processName = "";
        this.processPrefix = "";
    }
    
    @Override
    public PayChangeQRCodeCardListResponse queryCardList(final PayChangeQRCodeCardListRequest payChangeQRCodeCardListRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange cardListForQRCode start.", false);
        // The method key is used twice: it names the remote method and it picks the address within
        // the "BankCard" group. The server address is resolved on every call rather than cached.
        final HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(payChangeQRCodeCardListRequest, "app.get.list.card", this.mContext, this.getServerAddress("app.get.list.card", "BankCard"));
        // The call blocks the current thread until the HTTP exchange finishes, so callers run it
        // off the UI thread.
        final PayChangeQRCodeCardListResponse payChangeQRCodeCardListResponse = httpRestClientRequest.doRestClientRequest(PayChangeQRCodeCardListResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange cardListForQRCode end.", false);
        return payChangeQRCodeCardListResponse;
    }
    
    @Override
    public PayChangeQRCodeCheckBinResponse checkBinForQRCode(final PayChangeQRCodeCheckBinRequest payChangeQRCodeCheckBinRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange checkBinForQRCode start.", false);
        final HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(payChangeQRCodeCheckBinRequest, "app.checkCard", this.mContext, this.getServerAddress("app.checkCard", "BankCard"));
        final PayChangeQRCodeCheckBinResponse payChangeQRCodeCheckBinResponse = httpRestClientRequest.doRestClientRequest(PayChangeQRCodeCheckBinResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange checkBinForQRCode end.", false);
        return payChangeQRCodeCheckBinResponse;
    }
    
    @Override
    public PayTypeQueryResponse queryPayType(final PayTypeQueryRequest payTypeQueryRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange queryPayType start.", false);
        // The login check comes first, so a logged-out user gets -99 before any bank lookup or
        // network traffic happens.
        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            final PayTypeQueryResponse queryPayTypeResponse = new PayTypeQueryResponse();
            queryPayTypeResponse.returnCode = -99;
            LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange queryPayType end. account no login", false);
            return queryPayTypeResponse;
        }
        boolean isOpenBank;
        // An empty bank id widens the check to any opened account. For example, "" passes when at
        // least one account is opened, while a specific id passes only if that bank's account is
        // opened.
        if (TextUtils.isEmpty(payTypeQueryRequest.getBankId())) {
            isOpenBank = PayChangeCommonUtil.isAnyAccountOpened();
        }
        else {
            isOpenBank = PayChangeCommonUtil.isBankAccountOpened(payTypeQueryRequest.getBankId());
        }
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange queryPayType isOpenBank " + isOpenBank, false);
        // An unopened account produces the same -99 code as a logged-out user, so a caller can
        // tell the two cases apart only from the log.
        if (!isOpenBank) {
            final PayTypeQueryResponse queryPayTypeResponse2 = new PayTypeQueryResponse();
            queryPayTypeResponse2.returnCode = -99;
            LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange queryPayType end. account is not exist", false);
            return queryPayTypeResponse2;
        }
        // Pay-type calls resolve their address in the "PayChange" group, while card calls use
        // "BankCard".
        final HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(payTypeQueryRequest, "coin.trade.paytype.query", this.mContext, this.getServerAddress("coin.trade.paytype.query", "PayChange"));
        final PayTypeQueryResponse queryPayTypeResponse = httpRestClientRequest.doRestClientRequest(PayTypeQueryResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange queryPayType end.", false);
        return queryPayTypeResponse;
    }
    
    @Override
    public void setProcessPrefix(final String processName, final String subProcessName) {
        this.processName = processName;
        this.processPrefix = this.processName + "PayChangeQRCodeServiceImp:";
    }
    
    @Override
    public void resetProcessPrefix() {
        // Restores the empty state the constructor sets, so later log lines are unprefixed again.
        this.processName = "";
        this.processPrefix = "";
    }
    
    @Override
    public PayChangeQRCodeCardRollResponse cardRollForQRCode(final PayChangeQRCodeCardRollRequest payChangeQRCodeCardRollRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange cardRollForQRCode start.", false);
        final String serverAddress = this.getServerAddress("app.cardRoll", "BankCard");
        // Only card roll marks its request as needing access-token authentication, and this flag
        // is set before the request object is wrapped.
        payChangeQRCodeCardRollRequest.setNeedAccessTokenAuth(true);
        final HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(payChangeQRCodeCardRollRequest, "app.cardRoll", this.mContext, serverAddress);
        final PayChangeQRCodeCardRollResponse payChangeQRCodeCardRollResponse = httpRestClientRequest.doRestClientRequest(PayChangeQRCodeCardRollResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange cardRollForQRCode end.", false);
        return payChangeQRCodeCardRollResponse;
    }
    
    @Override
    public PayTypeSetResponse setPayType(final PayTypeSetRequest payTypeSetRequest) {
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange setPayType start.", false);
        // Unlike queryPayType, this call runs no local login or account check before it sends the
        // request.
        final PayTypeSetResponse payTypeSetResponse = new HttpRestClientRequest(payTypeSetRequest, "coin.trade.paytype.set", this.mContext, this.getServerAddress("coin.trade.paytype.set", "PayChange")).doRestClientRequest(PayTypeSetResponse.class);
        LogPayChange.logWarn("PayChangeQRCodeServiceImp", this.processPrefix + "PayChange setPayType end.", false);
        return payTypeSetResponse;
    }
}
