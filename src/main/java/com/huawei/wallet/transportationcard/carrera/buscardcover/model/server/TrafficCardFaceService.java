/*
 * Sends three card-face commands to the server through one shared instance: fetching card-face
 * resources, fetching a cover album and searching covers. Each method looks up the server address
 * for its command name under the "TransportationCard" key through the inherited getServerAddress.
 * It then builds an HttpRestClientRequest with the same command name and the inherited mContext,
 * and asks it for the matching response class. Request and response are logged through their
 * toString output after the call returns.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.request.GetCardFaceResRequest;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.cardart.model.server.request.SearchCoverRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCardFaceResourceResponse;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCoverAlbumResponse;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.SearchCoverResponse;

public class TrafficCardFaceService extends CommonCardServer {
    private static final String TAG = TrafficCardFaceService.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile TrafficCardFaceService instance = null;

    private TrafficCardFaceService(Context context) {
        super(context);
    }

    /**
     * Only the context passed on the first successful call is kept; once instance is set, later
     * calls return it without using their argument. The lock is taken only while instance is still
     * null.
     */
    public static TrafficCardFaceService getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficCardFaceService.class) {
                if (instance == null) {
                    instance = new TrafficCardFaceService(context);
                }
            }
        }
        return instance;
    }

    public GetCardFaceResourceResponse getCardFaceResource(GetCardFaceResRequest request) {
        // The command name is used twice, as the address lookup key and as the request command, so
        // both uses must change together.
        String serverUrl = getServerAddress("get.cardFace.resource", "TransportationCard");
        GetCardFaceResourceResponse resResponse = new HttpRestClientRequest(request, "get.cardFace.resource", mContext, serverUrl).doRestClientRequest(GetCardFaceResourceResponse.class);
        LogC.i(TAG, "command: get.cardFace.resource request:" + request.toString());
        LogC.i(TAG, "command:get.cardFace.resource response:" + resResponse.toString());
        return resResponse;
    }

    public GetCoverAlbumResponse getAlbum(GetCoverAlbumRequest request) {
        String serverUrl = getServerAddress("get.album.cardface", "TransportationCard");
        GetCoverAlbumResponse resResponse = new HttpRestClientRequest(request, "get.album.cardface", mContext, serverUrl).doRestClientRequest(GetCoverAlbumResponse.class);
        LogC.i(TAG, "command: get.album.cardface request:" + request.toString());
        LogC.i(TAG, "command:get.album.cardface response:" + resResponse.toString());
        return resResponse;
    }

    public SearchCoverResponse searchCover(SearchCoverRequest request) {
        // searchCover logs the request once before the call and again, with the response, after it
        // returns.
        LogC.i(TAG, "searchCover request:" + request.toString());
        String serverUrl = getServerAddress("search.cardface", "TransportationCard");
        SearchCoverResponse searchCoverResponse = new HttpRestClientRequest(request, "search.cardface", mContext, serverUrl).doRestClientRequest(SearchCoverResponse.class);
        LogC.i(TAG, "command: search.cardface request:" + request.toString());
        LogC.i(TAG, "command:search.cardface response:" + searchCoverResponse.toString());
        return searchCoverResponse;
    }
}
