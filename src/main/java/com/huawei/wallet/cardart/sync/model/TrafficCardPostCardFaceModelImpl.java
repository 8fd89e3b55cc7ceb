/*
 * Converts the gateway request type into the NFC request type and posts it through
 * CommonCardServer for "TransportationCard". The response is passed back unchanged.
 */
package com.huawei.wallet.cardart.sync.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest;

public class TrafficCardPostCardFaceModelImpl extends PostCardFaceModel {
    public static final String TAG = TrafficCardPostCardFaceModelImpl.class.getSimpleName();

    public TrafficCardPostCardFaceModelImpl(Context context, String mainService) {
        super(context, mainService);
    }

    @Override
    public CardServerBaseResponse sendRequest(PostCardFaceResRequest sourceRequest) {
        // Only the card type, flag, card face id and logic card number are copied, so the
        // mainService of the source request is not sent.
        com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest request = new com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest();
        request.setCardType(sourceRequest.getCardType());
        request.setFlag(sourceRequest.getFlag());
        request.setCardFaceId(sourceRequest.getCardFaceId());
        request.setLogicCardNo(sourceRequest.getLogicCardNo());
        return new CommonCardServer(this.context, "TransportationCard").postCardFaceRes(request);
    }
}
