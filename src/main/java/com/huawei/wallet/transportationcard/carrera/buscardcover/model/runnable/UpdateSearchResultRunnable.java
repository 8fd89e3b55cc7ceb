/*
 * Re-evaluates the status of the search results whose face ids appear in cardFaceIds, then passes
 * the updated list to the listener. It works on a copy of the result list, so the caller's list is
 * not changed. The item objects themselves are shared. Each refreshed item from updataItemStatus
 * takes the index of the equal entry in the copy.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateSearchResultRunnable extends BaseLoadResModel implements Runnable {
    private final ArrayList<String> cardFaceIds;
    private final List<TrafficCoverItem> coverItems;
    private final Context context;
    private final SearchModel.SearchResultListener listener;

    public UpdateSearchResultRunnable(Context context, ArrayList<String> cardFaceIds, List<TrafficCoverItem> coverItems, SearchModel.SearchResultListener listener) {
        this.context = context;
        this.cardFaceIds = cardFaceIds;
        // The new list copies the references, so later replacements here do not touch the caller's
        // list.
        this.coverItems = new ArrayList(coverItems);
        this.listener = listener;
    }

    public void run() {
        List<TrafficCardFaceItem> loadServerData = new ArrayList();
        for (String cardFaceId : this.cardFaceIds) {
            for (TrafficCardFaceItem item : this.coverItems) {
                if (TextUtils.equals(item.getCardFaceId(), cardFaceId)) {
                    loadServerData.add(item);
                    // Only the first item with a given face id is collected.
                    break;
                }
            }
        }
        for (TrafficCoverItem resultItem : updataItemStatus(this.context, loadServerData)) {
            // indexOf relies on equals to find the entry that the refreshed item replaces.
            int foundIndex = this.coverItems.indexOf(resultItem);
            this.coverItems.remove(foundIndex);
            this.coverItems.add(foundIndex, resultItem);
        }
        SearchModel.SearchResultListener resultListener = this.listener;
        // With no listener the result is dropped and nothing is delivered.
        if (resultListener != null) {
            resultListener.getSearchResult(this.coverItems);
        }
    }
}
