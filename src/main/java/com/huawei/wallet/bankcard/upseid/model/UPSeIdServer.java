/*
 * Server access for the id query. It looks up the endpoint address registered under
 * SEID_SERVER_NAME in the BankCard group, sends the request through HttpRestClientRequest and
 * parses the reply as UPSeIdQueryResponse.
 */
package com.huawei.wallet.bankcard.upseid.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.upseid.model.request.UPSeIdQueryRequest;
import com.huawei.wallet.bankcard.upseid.model.response.UPSeIdQueryResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class UPSeIdServer extends CommonCardServer implements UPSeIdServerAPI {
    public static final String LOG_TAG = "UPSeIdServer";
    public static final String SEID_SERVER_NAME = "get.unionpay.seid";

    public UPSeIdServer(Context context) {
        super(context);
    }

    @Override
    public UPSeIdQueryResponse queryUpSeId(UPSeIdQueryRequest request) {
        LogC.debugWithFlag(LOG_TAG, "queryUpSeId start.", false);
        String serverAddress = getServerAddress(SEID_SERVER_NAME, "BankCard");
        // The same name also labels the request. The response is returned as produced, and
        // UPSeIdManager treats null as a failure.
        UPSeIdQueryResponse response = new HttpRestClientRequest(request, SEID_SERVER_NAME, this.mContext, serverAddress).doRestClientRequest(UPSeIdQueryResponse.class);
        LogC.debugWithFlag(LOG_TAG, "queryUpSeId end.", false);
        return response;
    }
}
