/*
 * Asks the server to apply one card face. The constructor stores the context, face id, business
 * type and callback. run builds an ApplyCardFaceRequest from them and calls the traffic card face
 * service synchronously on whatever thread executes it. Only the response's return code is passed
 * to the callback.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.model.callback.ApplyCardArtCallBack;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.ApplyCardFaceRequest;

public class ApplyCardFaceRunnable implements Runnable {
    public final Context context;
    public final String cardFaceId;
    public final int bizType;
    public final ApplyCardArtCallBack callBack;

    public ApplyCardFaceRunnable(final Context context, final String cardFaceId, final int bizType, final ApplyCardArtCallBack callBack) {
        this.context = context;
        this.cardFaceId = cardFaceId;
        this.bizType = bizType;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        ApplyCardFaceRequest request = new ApplyCardFaceRequest();
        request.setCardFaceId(this.cardFaceId);
        request.setBizType(bizType);
        CardServerBaseResponse res = TrafficCardFaceService.getInstance(context).applyCardFace(request);
        callBack.onApplyResult(res.getReturnCode());
    }
}
