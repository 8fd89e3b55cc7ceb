/*
 * Gives one shared service object, built on the application context, that sends two
 * transportation-card requests to the server. Each request method looks up its endpoint by an
 * interface name within the "TransportationCard" group. It then sends the request through
 * HttpRestClientRequest and parses the reply into the matching response class.
 */
package com.huawei.wallet.transportationcard.base.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryPayChannelListModelRequest;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.transportationcard.function.operator.checkcard.CheckCardEligibilityRequest;
import com.huawei.wallet.transportationcard.function.operator.checkcard.CheckCardEligibilityResponse;

public class BuscardBaseInfoService extends CommonCardServer {
    /**
     * Monitor for the double-checked creation in getInstance; only its identity is used.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so a thread that sees a non-null value outside the lock also sees a fully built
     * object.
     */
    public static volatile BuscardBaseInfoService instance;

    public BuscardBaseInfoService(Context context) {
        // Keeps the application context, so the shared instance does not hold on to a caller's
        // Activity.
        super(context.getApplicationContext());
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static BuscardBaseInfoService getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BuscardBaseInfoService(context);
                }
            }
        }
        return instance;
    }

    public CheckCardEligibilityResponse checkCardEligibility(CheckCardEligibilityRequest request) {
        String serverAddress = getServerAddress("checkCardEligibility", "TransportationCard");
        return new HttpRestClientRequest(request, "checkCardEligibility", mContext, serverAddress).doRestClientRequest(
                CheckCardEligibilityResponse.class);
    }

    public QueryPayChannelListModelResponse queryPayChannelList(QueryPayChannelListModelRequest request) {
        String serverAddress = getServerAddress("nfc.get.paytype", "TransportationCard");
        return new HttpRestClientRequest(request, "nfc.get.paytype", mContext, serverAddress).doRestClientRequest(
                QueryPayChannelListModelResponse.class);
    }

}
