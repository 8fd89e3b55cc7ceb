/*
 * Sends the coin payment requests to the server through one process-wide instance. Each of the
 * five calls follows the same steps. It logs a start line and looks up the server address for its
 * interface code under the PayChange module. It then builds an HttpRestClientRequest with the
 * request, that code, the stored context and the address, and runs it into the matching response
 * class. Last, it logs an end line and returns the response. The log lines carry logPrefix, which
 * setProcessPrefix builds and resetProcessPrefix clears. Because the instance is shared, a prefix
 * set by one caller stays on every later call until it is reset.
 */
package com.huawei.wallet.business.paychange.function.inapppay.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayCreateRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayTypeQueryRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayTypeSetRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinPayQueryResultRequest;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayCreateResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeSetResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinPayQueryResultResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public final class CoinPayServiceImpl extends CommonCardServer implements CoinPayService {
    public static final String TAG = "CoinPayServiceImpl";

    /**
     * Zero-length array used only as the monitor for creating INSTANCE.
     */
    public static final byte[] instanceLock = new byte[0];

    /**
     * Volatile, so a thread that sees INSTANCE as non-null in the unlocked check also sees the
     * fully built object.
     */
    public static volatile CoinPayServiceImpl INSTANCE;

    /**
     * Goes in front of every log line; setProcessPrefix sets it to processPrefix plus
     * "CoinPayServiceImpl:".
     */
    public String logPrefix = "";

    public String processPrefix = "";

    public CoinPayServiceImpl(Context context) {
        super(context);
    }

    public CoinPayServiceImpl(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    /**
     * Creates the instance on first use with double-checked locking. The unlocked check skips the
     * lock once INSTANCE exists, and the second check inside the lock stops two threads that both
     * saw null from building two objects. Only the context of the call that creates the instance
     * is kept; contexts passed on later calls are ignored.
     */
    public static CoinPayServiceImpl getInstance(Context paramContext) {
        if (INSTANCE == null)
            synchronized (instanceLock) {
                if (INSTANCE == null)
                    INSTANCE = new CoinPayServiceImpl(paramContext);
            }
        return INSTANCE;
    }

    @Override
    public CoinOnlinePayConfirmResponse confirmPay(CoinOnlinePayConfirmRequest paramCoinOnlinePayConfirmRequest) {
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayConfirm start.", false);
        // Resolves the address from the interface code and the PayChange module. The same code is
        // passed to HttpRestClientRequest next, so both strings must change together.
        String str = getServerAddress("coin.trade.app.pay.confirm", "PayChange");
        // If doRestClientRequest throws, the exception leaves this method and the end log line
        // below is not written.
        CoinOnlinePayConfirmResponse response = new HttpRestClientRequest(paramCoinOnlinePayConfirmRequest, "coin.trade.app.pay.confirm", this.mContext, str).doRestClientRequest(CoinOnlinePayConfirmResponse.class);
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayConfirm end.", false);
        return response;
    }

    @Override
    public String getModule() {
        // Only delegates to the superclass.
        return super.getModule();
    }

    @Override
    public CoinOnlinePayTypeQueryResponse queryPayType(CoinOnlinePayTypeQueryRequest paramCoinOnlinePayTypeQueryRequest) {
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayTypeQuery start.", false);
        String str = getServerAddress("coin.trade.paytype.query", "PayChange");
        CoinOnlinePayTypeQueryResponse response = new HttpRestClientRequest(paramCoinOnlinePayTypeQueryRequest, "coin.trade.paytype.query", this.mContext, str).doRestClientRequest(CoinOnlinePayTypeQueryResponse.class);
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayTypeQuery end.", false);
        return response;
    }

    @Override
    public CoinPayQueryResultResponse queryPayResult(CoinPayQueryResultRequest paramCoinPayQueryResultRequest) {
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "queryPayResult start.", false);
        String str = getServerAddress("coin.trade.app.pay.query", "PayChange");
        CoinPayQueryResultResponse response = new HttpRestClientRequest(paramCoinPayQueryResultRequest, "coin.trade.app.pay.query", this.mContext, str).doRestClientRequest(CoinPayQueryResultResponse.class);
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "queryPayResult end.", false);
        return response;
    }

    @Override
    public CoinOnlinePayCreateResponse createPay(CoinOnlinePayCreateRequest paramCoinOnlinePayCreateRequest) {
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayCreate start.", false);
        String str = getServerAddress("coin.trade.app.pay.create", "PayChange");
        CoinOnlinePayCreateResponse response = new HttpRestClientRequest(paramCoinOnlinePayCreateRequest, "coin.trade.app.pay.create", this.mContext, str).doRestClientRequest(CoinOnlinePayCreateResponse.class);
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayCreate end.", false);
        return response;
    }

    @Override
    public CoinOnlinePayTypeSetResponse setPayType(CoinOnlinePayTypeSetRequest paramCoinOnlinePayTypeSetRequest) {
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayTypeSet start.", false);
        String str = getServerAddress("coin.trade.paytype.set", "PayChange");
        CoinOnlinePayTypeSetResponse response = new HttpRestClientRequest(paramCoinOnlinePayTypeSetRequest, "coin.trade.paytype.set", this.mContext, str).doRestClientRequest(CoinOnlinePayTypeSetResponse.class);
        LogPayChange.logWarn("CoinPayServiceImpl", this.logPrefix + "coinPayTypeSet end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes, so later log lines begin directly with the message text.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String paramString1, String paramString2) {
        // For example, setProcessPrefix("P1", x) makes logPrefix "P1CoinPayServiceImpl:", so
        // confirmPay then logs "P1CoinPayServiceImpl:coinPayConfirm start.".
        this.processPrefix = paramString1;
        this.logPrefix = this.processPrefix + "CoinPayServiceImpl:";
    }
}
