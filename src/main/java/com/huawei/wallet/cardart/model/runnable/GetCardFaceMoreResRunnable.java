/*
 * Loads one more page of card faces for a single category and delivers it to a callback as one
 * category-name pair. run builds a range request with the given query flag and positions, derives
 * a page index from the configured display count, and queries either the traffic service or the
 * gateway. The returned items go through the inherited updateItemStatus before delivery.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.util.Pair;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.sync.model.server.GateWayGetCardFaceTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResourceResponse;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

public class GetCardFaceMoreResRunnable extends BaseLoadResModel implements Runnable {
    public final Context context;
    public final String categoryName;
    public final String queryFlag;
    public final TrafficCardFaceModelCallBack callBack;
    public final int beginPos;
    public final int endPos;

    public GetCardFaceMoreResRunnable(final Context context, final String categoryName, final String queryFlag, final TrafficCardFaceModelCallBack callBack,
            final int beginPos, final int endPos, final String mainService) {
        super(mainService);
        this.context = context;
        this.categoryName = categoryName;
        this.queryFlag = queryFlag;
        this.callBack = callBack;
        this.beginPos = beginPos;
        this.endPos = endPos;
    }

    @Override
    public void run() {
        GetCardFaceResRequest request = new GetCardFaceResRequest();
        request.setQueryFlag(queryFlag);
        request.setBeginPos(beginPos);
        request.setEndPos(endPos);
        request.setMainService(mainService);
        CardFaceUIArgsManager manager = CardFaceUIArgsManager.getInstance(context);
        // The page is the begin position divided by the display count; for example, beginPos 40
        // with a display count of 20 sends page "2".
        int page = manager.getDisplayCount();
        // A display count of 0 would divide by zero, so in that case no page is set and only the
        // begin and end positions describe the range.
        if (page != 0) {
            request.setPage(String.valueOf(beginPos / page));
        }
        request.setProductList(null);
        GetCardFaceResourceResponse response;
        // Only "transportcard", compared without case, uses the traffic service; every other
        // service type posts to the gateway endpoint.
        if ("transportcard".equalsIgnoreCase(mainService)) {
            response = TrafficCardFaceService.getInstance(context).getCardFaceResource(request);
        } else {
            String url = ServerUtil.buildServerUrl(context,
                    "/api/v1/client/getCardFaceResource",
                    "WalletGateway");
            GateWayGetCardFaceTask trafficServiceTask = new GateWayGetCardFaceTask(context, url);
            response = trafficServiceTask.processTask(request);
        }

        List<TrafficCoverItem> returnItems = updateItemStatus(context, response.getData());

        // A single pair holds the category name and its items, matching the list-of-pairs shape
        // that the callback also uses for several categories.
        Pair<String, List<TrafficCoverItem>> pair = new Pair<>(categoryName, returnItems);
        List<Pair<String, List<TrafficCoverItem>>> cardFaces = new ArrayList<>();
        cardFaces.add(pair);
        if (callBack != null) {
            this.callBack.onCardFacesLoaded(cardFaces);
        }
    }
}
