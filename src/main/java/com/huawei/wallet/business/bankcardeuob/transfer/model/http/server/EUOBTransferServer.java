/*
 * Client for the two transfer calls to the BankCard server. Both methods take the same path. Each
 * resolves the address for its service id through getServerAddress, then builds an
 * HttpRestClientRequest from the request bean, that id, the inherited context and the address. It
 * returns whatever doRestClientRequest yields for the given response class, with no error handling
 * or retries here.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.http.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.request.TppGetTransferOrderRequest;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.request.TppTransferRequest;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.response.TppGetTransferOrderResponse;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.response.TppTransferResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class EUOBTransferServer extends CommonCardServer {
    /**
     * Each service id is used twice, as the lookup key for the address and as the id handed to the
     * HTTP client. Editing a constant changes both the address lookup and the call.
     */
    public static final String GET_TRANSFER_ORDER_SERVICE_ID = "tpp.get.transfer.order";

    public static final String REQUEST_TRANSFER_SERVICE_ID = "tpp.request.transfer";

    public static final String TAG = "EUOBTransferServer";

    public EUOBTransferServer(Context sourceContext) {
        super(sourceContext);
    }

    public EUOBTransferServer(Context sourceContext, String clientId) {
        super(sourceContext, clientId);
    }

    public TppGetTransferOrderResponse getTppTransferOrder(TppGetTransferOrderRequest request) {
        LogC.infoWithFlag(TAG, "getTppTransferOrder  start.", false);
        String serviceCode = getServerAddress(GET_TRANSFER_ORDER_SERVICE_ID, "BankCard");
        // mContext is inherited from CommonCardServer, and this constructor passes sourceContext
        // up to it.
        HttpRestClientRequest httpClient = new HttpRestClientRequest(request, GET_TRANSFER_ORDER_SERVICE_ID, this.mContext, serviceCode);
        // The result goes back to the caller without checks, so any failure handling belongs to
        // the caller.
        TppGetTransferOrderResponse transferOrderResponse = httpClient.doRestClientRequest(TppGetTransferOrderResponse.class);
        LogC.infoWithFlag(TAG, "getTppTransferOrder end", false);
        return transferOrderResponse;
    }

    public TppTransferResponse tppTransfer(TppTransferRequest request) {
        LogC.infoWithFlag(TAG, "tppTransfer  start.", false);
        String serviceCode = getServerAddress(REQUEST_TRANSFER_SERVICE_ID, "BankCard");
        HttpRestClientRequest httpClient = new HttpRestClientRequest(request, REQUEST_TRANSFER_SERVICE_ID, this.mContext, serviceCode);
        // Same steps as getTppTransferOrder, with the transfer service id and response class.
        TppTransferResponse transferResponse = httpClient.doRestClientRequest(TppTransferResponse.class);
        LogC.infoWithFlag(TAG, "tppTransfer end", false);
        return transferResponse;
    }
}
