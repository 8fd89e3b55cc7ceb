package com.huawei.wallet.business.paychange.function.zeroquota.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.function.zeroquota.response.CoinZeroQuotaAccountQueryResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Zero-quota requests to the pay-change server.
 */
public final class CoinZeroQuotaServiceImpl extends CommonCardServer {
    private static final String ACCOUNT_QUERY = "coin.zeroquota.account.query";

    private static volatile CoinZeroQuotaServiceImpl instance;

    private CoinZeroQuotaServiceImpl(Context context) {
        super(context);
    }

    public static CoinZeroQuotaServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (CoinZeroQuotaServiceImpl.class) {
                if (instance == null) {
                    instance = new CoinZeroQuotaServiceImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public CoinZeroQuotaAccountQueryResponse queryZeroQuotaAccount(CoinCommonRequest request) {
        String serverAddr = getServerAddress(ACCOUNT_QUERY, "PayChange");
        return new HttpRestClientRequest(request, ACCOUNT_QUERY, this.mContext, serverAddr)
            .doRestClientRequest(CoinZeroQuotaAccountQueryResponse.class);
    }
}
