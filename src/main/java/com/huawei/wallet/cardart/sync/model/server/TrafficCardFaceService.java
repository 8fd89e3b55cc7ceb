/*
 * A lazily created single client for card-face resource calls, built on CommonCardServer.
 * getInstance uses double-checked locking over the volatile instance. It prefers the context from
 * BaseCommonContext, so the context passed in is used only when that one is null, and only on the
 * first call.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class TrafficCardFaceService extends CommonCardServer
{
    public static final String TAG = "TrafficCardFaceService";

    public static volatile TrafficCardFaceService instance;

    public TrafficCardFaceService(Context context) {
        super(context);
    }

    public static TrafficCardFaceService getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficCardFaceService.class) {
                if (instance == null) {
                    if (BaseCommonContext.getContext() != null)
                        instance = new TrafficCardFaceService(BaseCommonContext.getContext());
                    else {
                        instance = new TrafficCardFaceService(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the "get.cardFace.resource" address under "TransportationCard", sends req through
     * HttpRestClientRequest and maps the reply to GetCardFaceResourceResponse.
     */
    public GetCardFaceResourceResponse getCardFaceResource(GetCardFaceResRequest req) {
        String serverUrl = getServerAddress("get.cardFace.resource", "TransportationCard");
        HttpRestClientRequest request = new HttpRestClientRequest(req, "get.cardFace.resource", super.mContext, serverUrl);
        return request.doRestClientRequest(GetCardFaceResourceResponse.class);
    }
}
