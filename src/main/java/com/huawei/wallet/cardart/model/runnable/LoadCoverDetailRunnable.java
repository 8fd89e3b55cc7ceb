/*
 * Fetches the details of one card face by id and turns them into a cover item for the callback.
 * The request uses query flag 9, no product list and the main service kept by BaseLoadResModel.
 * Transport cards and other services go to different servers. When the return code is 0, the
 * reply's card face info is converted with updateItemStatus.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.callback.LoadCoverDetailCallBack;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.server.GateWayGetCardFaceTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResourceResponse;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.Collections;
import java.util.List;

public class LoadCoverDetailRunnable extends BaseLoadResModel implements WalletRunnable {

    public Context context;

    public String cardFaceId;

    public LoadCoverDetailCallBack callback;

    /**
     * mainService is handed to BaseLoadResModel and read back in run as the inherited field that
     * chooses the server route.
     */
    public LoadCoverDetailRunnable(Context context, String cardFaceId, String mainService,
                                   LoadCoverDetailCallBack callback) {
        super(mainService);
        this.context = context;
        this.cardFaceId = cardFaceId;
        this.callback = callback;
    }

    @Override
    public void run() {
        GetCardFaceResRequest requestObj = new GetCardFaceResRequest();
        requestObj.setProductList(null);
        requestObj.setQueryFlag(String.valueOf(9));
        requestObj.setCardFaceId(cardFaceId);
        requestObj.setMainService(mainService);

        // transport cards use the card face service, other services go through the wallet gateway
        GetCardFaceResourceResponse response;
        if ("transportcard".equals(mainService)) {
            response = TrafficCardFaceService.getInstance(context).getCardFaceResource(requestObj);
        } else {
            String url = ServerUtil.buildServerUrl(context, "/api/v1/client/getCardFaceResource",
                    "WalletGateway");
            response = new GateWayGetCardFaceTask(context, url).processTask(requestObj);
        }

        TrafficCardFaceItem item = null;
        List<TrafficCoverItem> coverItems = null;
        // Any return code other than 0 leaves both item and coverItems null and skips the
        // conversion.
        if (response.returnCode == 0) {
            item = response.getCardFaceInfo();
            if (item != null) {
                // Wrapping the single face in a list lets the inherited list conversion of
                // updateItemStatus be reused.
                coverItems = updateItemStatus(context, Collections.singletonList(item));
            }
        }

        if (callback != null) {
            // Only the first converted item is passed on. When the conversion produced no items,
            // the callback receives null.
            if (ListUtils.isEmpty(coverItems)) {
                callback.onCoverDetailLoaded(null);
            } else {
                callback.onCoverDetailLoaded(coverItems.get(0));
            }
        }
    }
}
