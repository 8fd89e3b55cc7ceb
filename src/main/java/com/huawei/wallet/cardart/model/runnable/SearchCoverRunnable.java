/*
 * Runs a card-face search for the text and type in searchItem and delivers the results, after a
 * status update, to a callback. The request goes to TrafficCardFaceService for transport cards and
 * to a gateway search task for every other service. The cancelled flag only suppresses delivery:
 * the network request still runs to completion.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.SearchCoverRequest;
import com.huawei.wallet.cardart.model.server.response.SearchCoverResponse;
import com.huawei.wallet.cardart.model.server.task.GateWaySearchTask;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.util.CardArtUtils;

import java.util.List;

public class SearchCoverRunnable extends BaseLoadResModel implements Runnable {
    public SearchItem searchItem;

    public Context context;

    public SearchCoverCallBack callBack;

    /**
     * It is volatile, so a setCancelled call from another thread is seen by run.
     */
    public volatile boolean cancelled = false;

    public SearchCoverRunnable(Context context, String cardSource, SearchItem searchItem, SearchCoverCallBack callBack) {
        super(cardSource);
        this.callBack = callBack;
        this.context = context;
        this.searchItem = searchItem;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        SearchCoverRequest request = new SearchCoverRequest();
        // The query flag is sent as the string "2".
        request.setQueryFlag(String.valueOf(2));
        // Group product ids are looked up for the current mainService.
        request.setGroupProductIdList(CardArtUtils.getCardIdList(this.mainService));
        request.setText(this.searchItem.getText());
        request.setType(this.searchItem.getType());
        request.setMainService(this.mainService);
        // Solid covers are asked for only when the version check passes; otherwise the search is
        // limited to digital covers.
        if (CardArtUtils.isVersionAllowed(this.context)) {
            request.setCardFaceCategory("digital|solid");
        } else {
            request.setCardFaceCategory("digital");
        }
        SearchCoverResponse searchCoverResponse;
        // The route is chosen by a case-insensitive match, so "TransportCard" also goes to the
        // transport card service.
        if ("transportcard".equalsIgnoreCase(this.mainService)) {
            searchCoverResponse = TrafficCardFaceService.getInstance(this.context).searchCardFace(request);
        } else {
            String searchUrl = ServerUtil.buildServerUrl(this.context, "/api/v1/client/searchCardFace", "WalletGateway");
            searchCoverResponse = (new GateWaySearchTask(this.context, searchUrl)).processTask(request);
        }
        // Cancellation is checked only after the response arrives. A search cancelled mid-request
        // still finishes, but its results are dropped.
        if (this.callBack != null && !this.cancelled)
            this.callBack.onSearchResult(updateItemStatus(this.context, searchCoverResponse.getCardList()));
    }

    /**
     * It is called on the thread that runs the search, not on the UI thread.
     */
    public static interface SearchCoverCallBack {
        void onSearchResult(List<TrafficCoverItem> coverItems);
    }
}
