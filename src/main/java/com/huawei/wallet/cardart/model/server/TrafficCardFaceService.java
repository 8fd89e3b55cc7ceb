/*
 * Sends the transport-card card-face requests: searching, applying, signing, album lookup and
 * resource lookup. It is a lazily created single instance built on CommonCardServer. Each method
 * resolves a server address for its service name under "TransportationCard" and sends the request
 * through HttpRestClientRequest, which parses the reply into the given response class. The calls
 * block until the reply arrives; SearchCoverRunnable, for example, calls searchCardFace from its
 * run method.
 */
package com.huawei.wallet.cardart.model.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.bean.ApplySignRequest;
import com.huawei.wallet.cardart.bean.ApplySignResponse;
import com.huawei.wallet.cardart.model.server.request.ApplyCardFaceRequest;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.cardart.model.server.request.SearchCoverRequest;
import com.huawei.wallet.cardart.model.server.response.GetCoverAlbumResponse;
import com.huawei.wallet.cardart.model.server.response.SearchCoverResponse;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResourceResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class TrafficCardFaceService extends CommonCardServer {
    public final static String TAG = "TrafficCardFaceService";
    /**
     * The field is volatile so that double-checked locking in getInstance never publishes a partly
     * built instance to another thread.
     */
    public static volatile TrafficCardFaceService instance;

    public TrafficCardFaceService(Context context) {
        super(context);
    }

    /**
     * Only the first call's context counts; contexts passed to later calls are ignored.
     */
    public static TrafficCardFaceService getInstance(Context context) {
        if (null == instance) {
            synchronized (TrafficCardFaceService.class) {
                if (null == instance) {
                    // The global context from BaseCommonContext is preferred when it exists, so
                    // the singleton holds that context rather than the caller's.
                    if (BaseCommonContext.getContext() != null) {
                        context = BaseCommonContext.getContext();
                    }
                    instance = new TrafficCardFaceService(context);
                }
            }
        }
        return instance;
    }

    public SearchCoverResponse searchCardFace(SearchCoverRequest request) {
        // The same service name selects the server address and is passed into the request.
        String serviceName = "search.cardface";
        String path = getServerAddress(serviceName, "TransportationCard");
        return new HttpRestClientRequest(request, serviceName, this.mContext, path).doRestClientRequest(SearchCoverResponse.class);
    }

    public CardServerBaseResponse applyCardFace(ApplyCardFaceRequest request) {
        String serviceName = "apply.cardface";
        String path = getServerAddress(serviceName, "TransportationCard");
        return new HttpRestClientRequest(request, serviceName, this.mContext, path).doRestClientRequest(GetCoverAlbumResponse.class);
    }

    public ApplySignResponse applySign(ApplySignRequest request) {
        // This is the only request here that is logged before it is sent.
        LogC.info(TAG, "applySign begin.");
        String serviceName = "apply.sign";
        String path = getServerAddress(serviceName, "TransportationCard");
        return new HttpRestClientRequest(request, serviceName, this.mContext, path).doRestClientRequest(ApplySignResponse.class);
    }

    public GetCoverAlbumResponse getCoverAlbum(GetCoverAlbumRequest request) {
        // The album request uses the same address lookup and the same request path as the search.
        String serviceName = "get.album.cardface";
        String path = getServerAddress(serviceName, "TransportationCard");
        return new HttpRestClientRequest(request, serviceName, this.mContext, path).doRestClientRequest(GetCoverAlbumResponse.class);
    }

    public GetCardFaceResourceResponse getCardFaceResource(GetCardFaceResRequest request) {
        // The resource lookup is parsed into GetCardFaceResourceResponse.
        String serviceName = "get.cardFace.resource";
        String path = getServerAddress(serviceName, "TransportationCard");
        return new HttpRestClientRequest(request, serviceName, this.mContext, path).doRestClientRequest(GetCardFaceResourceResponse.class);
    }
}
