/*
 * Refreshes the status of the search results whose face ids are listed and hands the updated list
 * to a listener. The constructor copies the incoming covers so that replacements do not touch the
 * caller's list. For each id, the first matching cover is refreshed through updateItemStatus. Each
 * refreshed object is then put back at the position its old entry held. The listener receives the
 * copy on the thread that runs this task.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.SearchModel;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;

import java.util.ArrayList;
import java.util.List;

public class UpdateSearchResultRunnable extends BaseLoadResModel implements Runnable {
    public final Context context;

    public final ArrayList<String> cardFaceIds;

    public final List<TrafficCoverItem> coverItems;

    public final SearchModel.SearchResultListener listener;

    public UpdateSearchResultRunnable(Context context, ArrayList<String> cardFaceIds, List<TrafficCoverItem> coverItems, SearchModel.SearchResultListener listener, String cardSource) {
        super(cardSource);
        this.context = context;
        this.cardFaceIds = cardFaceIds;
        // Only the list is copied; the item objects are shared with the caller.
        this.coverItems = new ArrayList<>(coverItems);
        this.listener = listener;
    }

    @Override
    public void run() {
        List<TrafficCardFaceItem> cardItems = new ArrayList<>();
        for (String faceid : this.cardFaceIds) {
            for (TrafficCardFaceItem item : this.coverItems) {
                if (TextUtils.equals(item.getCardFaceId(), faceid)) {
                    cardItems.add(item);
                    // The break takes only the first cover for each id, so duplicate entries of an
                    // id are not refreshed twice.
                    break;
                }
            }
        }
        List<TrafficCoverItem> updatedCovers = updateItemStatus(this.context, cardItems);
        for (TrafficCoverItem trafficCoverItem : updatedCovers) {
            int index = this.coverItems.indexOf(trafficCoverItem);
            // Removing and re-inserting at the same index keeps the result order unchanged.
            this.coverItems.remove(index);
            this.coverItems.add(index, trafficCoverItem);
        }
        if (this.listener != null)
            this.listener.onCoverResults(this.coverItems);
    }
}
