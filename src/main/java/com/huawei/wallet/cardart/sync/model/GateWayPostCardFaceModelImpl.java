/*
 * Sends card face post requests to the "/api/v1/client/postCardFaceResource" path of
 * "WalletGateway" with GateWayPostTask. The URL is rebuilt on every call. The second constructor
 * argument becomes mainService in PostCardFaceModel.
 */
package com.huawei.wallet.cardart.sync.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.model.server.GateWayPostTask;
import com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;

public class GateWayPostCardFaceModelImpl extends PostCardFaceModel {
    public static final String TAG = GateWayPostCardFaceModelImpl.class.getSimpleName();

    public GateWayPostCardFaceModelImpl(Context context, String s) {
        super(context, s);
    }

    @Override
    public CardServerBaseResponse sendRequest(PostCardFaceResRequest request) {
        String url = ServerUtil.buildServerUrl(this.context, "/api/v1/client/postCardFaceResource", "WalletGateway");
        return new GateWayPostTask(this.context, url).processTask(request);
    }
}
