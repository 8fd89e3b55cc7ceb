/*
 * Sends a cover search to the server and passes the resulting cards, with local status applied, to
 * the callback. The request carries query flag "2", the group product id list from
 * TrafficCoverUtils, and the text and type of the search item. setCancel only stops delivery of
 * the result; it does not stop the request.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.SearchCoverRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.SearchCoverResponse;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

import java.util.List;

public class SearchCoverRunnable extends BaseLoadResModel implements Runnable {
    private SearchCoverCallBack callBack;
    private Context context;
    private SearchItem searchItem;
    private boolean isCancel = false;

    public interface SearchCoverCallBack {
        void searchCoverCallBack(List<TrafficCoverItem> list);
    }

    public SearchCoverRunnable(Context context, SearchItem item, SearchCoverCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.searchItem = item;
    }

    /**
     * The flag is read only after the server responds. Cancelling during a run still lets the
     * request finish, but suppresses the callback.
     */
    public void setCancel(boolean cancel) {
        this.isCancel = cancel;
    }

    public void run() {
        SearchCoverRequest serverRequest = new SearchCoverRequest();
        serverRequest.setQueryFlag(String.valueOf(2));
        serverRequest.setGroupProductIdList(TrafficCoverUtils.getGroupProductIdList(this.context, true));
        serverRequest.setText(this.searchItem.getText());
        serverRequest.setType(this.searchItem.getType());
        SearchCoverResponse response = TrafficCardFaceService.getInstance(this.context).searchCover(serverRequest);
        SearchCoverCallBack back = this.callBack;
        // No callback is made when none was supplied or the search was cancelled.
        if (back != null && !this.isCancel) {
            // updataItemStatus fills in local status for each card returned by the server before
            // they are delivered.
            back.searchCoverCallBack(updataItemStatus(this.context, response.getCardList()));
        }
    }
}
