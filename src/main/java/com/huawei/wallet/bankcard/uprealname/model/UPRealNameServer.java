/*
 * Sends the four real-name requests to the card server over REST and returns each parsed response.
 * Every method looks up an address for its service name in the "BankCard" group through
 * getServerAddress from CommonCardServer. It then builds an HttpRestClientRequest from the same
 * service name, the context and that address, and parses the reply into the given response class.
 * realNameApply and getRealNameInfo set setNeedAccessTokenAuth(true) on the request first, while
 * the other two methods leave that flag as it is. No method catches exceptions or checks the
 * response, so callers get whatever doRestClientRequest returns.
 */
package com.huawei.wallet.bankcard.uprealname.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameApplyRequest;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameCardAuthRequest;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameInfoGetRequest;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameQueryRequest;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameQueryResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class UPRealNameServer extends CommonCardServer implements UPRealNameServerAPI {
    /**
     * Each constant is used twice, as the lookup key for getServerAddress and as the service name
     * handed to HttpRestClientRequest, so changing one value changes both.
     */
    public static final String CARD_AUTH_SERVICE = "get.unionpay.auth";
    public static final String QUICK_BIND_REALNAME_SERVICE = "quick.bind.realname.get";
    public static final String REAL_NAME_APPLY_SERVICE = "unionpay.realname.apply";
    public static final String REAL_NAME_QUERY_SERVICE = "get.unionpay.realname";
    public static final String TAG = "UPRealNameServer";

    public UPRealNameServer(Context context) {
        super(context);
    }

    @Override
    public CardServerBaseResponse cardRealNameAuth(UPRealNameCardAuthRequest request) {
        LogC.infoWithFlag(TAG, "cardRealNameAuth start.", false);
        String serverAddress = this.getServerAddress(CARD_AUTH_SERVICE, "BankCard");
        CardServerBaseResponse response = new HttpRestClientRequest(request, CARD_AUTH_SERVICE, this.mContext, serverAddress).doRestClientRequest(CardServerBaseResponse.class);
        LogC.infoWithFlag(TAG, "cardRealNameAuth end.", false);
        return response;
    }

    @Override
    public CardServerBaseResponse realNameApply(UPRealNameApplyRequest request) {
        LogC.infoWithFlag(TAG, "realNameApply start.", false);
        String serverAddress = this.getServerAddress(REAL_NAME_APPLY_SERVICE, "BankCard");
        // This mutates the caller's request object, so the flag is still true on it after the call
        // returns.
        request.setNeedAccessTokenAuth(true);
        CardServerBaseResponse response = new HttpRestClientRequest(request, REAL_NAME_APPLY_SERVICE, this.mContext, serverAddress).doRestClientRequest(CardServerBaseResponse.class);
        LogC.infoWithFlag(TAG, "realNameApply end.", false);
        return response;
    }

    @Override
    public UPRealNameInfoGetResponse getRealNameInfo(UPRealNameInfoGetRequest request) {
        LogC.infoWithFlag(TAG, "getRealNameInfo", false);
        String serverAddress = this.getServerAddress(QUICK_BIND_REALNAME_SERVICE, "BankCard");
        request.setNeedAccessTokenAuth(true);
        // Unlike the other three methods, this one logs only once and returns the parsed response
        // directly without holding it in a local.
        return new HttpRestClientRequest(request, QUICK_BIND_REALNAME_SERVICE, this.mContext, serverAddress).doRestClientRequest(UPRealNameInfoGetResponse.class);
    }

    @Override
    public UPRealNameQueryResponse realNameQuery(UPRealNameQueryRequest request) {
        LogC.infoWithFlag(TAG, "realNameQuery start.", false);
        String serverAddress = this.getServerAddress(REAL_NAME_QUERY_SERVICE, "BankCard");
        UPRealNameQueryResponse response = new HttpRestClientRequest(request, REAL_NAME_QUERY_SERVICE, this.mContext, serverAddress).doRestClientRequest(UPRealNameQueryResponse.class);
        LogC.infoWithFlag(TAG, "realNameQuery end.", false);
        return response;
    }
}
