/*
 * Builds post requests for card face resources and hands each to sendRequest, which each subclass
 * implements for its own server. Both public methods return the result code of the response.
 * mainService is set on every request, although a subclass may drop it when it converts the
 * request.
 */
package com.huawei.wallet.cardart.sync.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest;

public abstract class PostCardFaceModel {
    public static final String TAG = PostCardFaceModel.class.getSimpleName();
    public Context context;

    public final String mainService;

    public PostCardFaceModel(Context context, String mainService) {
        this.context = context;
        this.mainService = mainService;
    }

    public abstract CardServerBaseResponse sendRequest(PostCardFaceResRequest request);

    /**
     * Sends flag 6 with card face id "0", and returns -1 when sendRequest returns null.
     */
    public int postQuery() {
        PostCardFaceResRequest request = new PostCardFaceResRequest();
        request.setFlag(6);
        request.setCardFaceId("0");
        request.setMainService(mainService);
        CardServerBaseResponse response = sendRequest(request);
        return response == null ? -1 : response.getResultCode();
    }

    public int postCardFaceResource(int flag, String cardId, String aid, String type) {
        PostCardFaceResRequest request = new PostCardFaceResRequest();
        request.setFlag(flag);
        request.setCardFaceId(cardId);
        request.setLogicCardNo(aid);
        request.setMainService(mainService);
        // prefer the traffic card type known for this card, else use the given type
        String cardType = TrafficCoverProductsUtils.getCardType(context, aid);
        if (cardType != null) {
            request.setCardType(cardType);
        } else {
            request.setCardType(type);
        }
        return sendRequest(request).getResultCode();
    }
}
