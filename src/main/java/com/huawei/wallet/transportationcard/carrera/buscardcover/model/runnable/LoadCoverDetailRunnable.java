/*
 * Asks the card face server for a single cover by its id with query flag 9 and no product list,
 * runs the result through the inherited updataItemStatus, and passes the first converted item to
 * the callback. The callback gets null when the server returns a nonzero code, sends no card face
 * info, or the conversion yields nothing.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadCoverDetailCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.request.GetCardFaceResRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCardFaceResourceResponse;

import java.util.Collections;
import java.util.List;

public class LoadCoverDetailRunnable extends BaseLoadResModel implements Runnable {
    private String cardFaceId;

    private Context context;

    private LoadCoverDetailCallBack callback;

    public LoadCoverDetailRunnable(Context context, String cardFaceId, LoadCoverDetailCallBack callback) {
        this.context = context;
        this.cardFaceId = cardFaceId;
        this.callback = callback;
    }

    @Override
    public void run() {
        GetCardFaceResRequest resRequest = new GetCardFaceResRequest();
        resRequest.setProductList(null);
        resRequest.setQueryFlag(String.valueOf(9));
        resRequest.setCardFaceId(cardFaceId);
        TrafficCardFaceService cardService = TrafficCardFaceService.getInstance(context);
        GetCardFaceResourceResponse resResponse = cardService.getCardFaceResource(resRequest);
        List<TrafficCoverItem> coverItems = null;
        // Only return code 0 is read. Any other code leaves coverItems null, and the callback then
        // receives null.
        if (resResponse.returnCode == 0) {
            TrafficCardFaceItem cardFaceInfo
                    = resResponse.getCardFaceInfo();
            if (cardFaceInfo != null) {
                coverItems = updataItemStatus(context, Collections.singletonList(cardFaceInfo));
            }
        }
        // A null callback drops the result after the network call has still been made.
        if (callback != null) {
            if (ListUtils.isEmpty(coverItems)) {
                callback.loadCoverDetailCallBack(null);
            } else {
                callback.loadCoverDetailCallBack(coverItems.get(0));
            }
        }
    }

}
