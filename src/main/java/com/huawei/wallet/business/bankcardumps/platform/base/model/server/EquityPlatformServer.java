/*
 * Sends three equity platform calls to the bank card server: cancel an authorization, check
 * authorization status and fetch a platform URL. Each method follows the same steps: read the base
 * URL from BankCommonUtil, wrap the request bean in an HttpRestClientRequest with the matching
 * method name, run it and return the typed response. The response is returned directly, so the
 * caller waits for the network round trip. The context given at construction goes into every
 * request.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.model.server;

import android.content.Context;

import com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse.CancelEquityAuthResponse;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse.QueryEquityStatusResponse;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse.QueryEquityUrlResponse;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.request.CancelEquityAuthRequest;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.request.QueryEquityStatusRequest;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.request.QueryEquityUrlRequest;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class EquityPlatformServer {
    public static final String TAG = "EquityPlatformServer";

    /**
     * Method names passed to HttpRestClientRequest, one per call below.
     */
    public static final String CHECK_USER_AUTH_METHOD = "check.user.ucsp.auth";

    public static final String GET_UCSP_URL_METHOD = "get.ucsp.url";

    public static final String CANCEL_USER_AUTH_METHOD = "cancel.user.auth";

    public Context context;

    public EquityPlatformServer(Context context) {
        this.context = context;
    }

    public CancelEquityAuthResponse cancelEquityAuth(CancelEquityAuthRequest request) {
        LogC.i(TAG, "queryEquityUrlStatus start", false);
        // The base URL is read again on every call rather than cached, so a change reported by
        // BankCommonUtil applies from the next request.
        String payUrl = BankCommonUtil.getBankCardUrl();
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, CANCEL_USER_AUTH_METHOD,
                this.context, payUrl);
        // The class passed in sets the type the reply is returned as.
        CancelEquityAuthResponse response = clientRequest.doRestClientRequest(CancelEquityAuthResponse.class);
        LogC.i(TAG, "queryEquityUrlStatus end", false);
        return response;
    }

    public QueryEquityStatusResponse queryEquityAuthStatus(QueryEquityStatusRequest request) {
        LogC.i(TAG, "queryEquityAuthStatus start", false);
        String payUrl = BankCommonUtil.getBankCardUrl();
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, CHECK_USER_AUTH_METHOD, this.context, payUrl);
        QueryEquityStatusResponse response = clientRequest.doRestClientRequest(QueryEquityStatusResponse.class);
        LogC.i(TAG, "queryEquityAuthStatus end", false);
        return response;
    }

    public QueryEquityUrlResponse queryEquityUrl(QueryEquityUrlRequest request) {
        LogC.i(TAG, "queryEquityUrlStatus start", false);
        String payUrl = BankCommonUtil.getBankCardUrl();
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, GET_UCSP_URL_METHOD, this.context, payUrl);
        QueryEquityUrlResponse response = clientRequest.doRestClientRequest(QueryEquityUrlResponse.class);
        LogC.i(TAG, "queryEquityUrlStatus end", false);
        return response;
    }
}
