/*
 * Refreshes the status of the cover items whose face ids are listed and writes the refreshed
 * objects back into the caller's coverItems list. Each refreshed item takes the place of the old
 * one at the same position and keeps the old entry's show-button flag and group product item. When
 * flag is 10, the item with deleteItemId is also removed. The handler then gets message 2, so the
 * receiver reads the mutated list afterwards.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateMoreListStatusRunnable extends BaseLoadResModel implements Runnable {
    public Context context;

    public List<String> cardFaceIds;

    public Handler handler;

    public int flag;

    public final List<TrafficCoverItem> coverItems;

    public String deleteItemId;

    /**
     * The map may carry "deleteItemId" as a String and "flag" as an Integer. Missing keys or other
     * types leave the id null and the flag 0, which disables deletion.
     */
    public UpdateMoreListStatusRunnable(Context context, String cardSource, ArrayList<String> cardFaceIds, List<TrafficCoverItem> coverItems, Map<String, Object> map, Handler handler) {
        super(cardSource);
        this.context = context;
        this.cardFaceIds = cardFaceIds;
        this.coverItems = coverItems;
        this.handler = handler;
        Object deleteIdValue = map.get("deleteItemId");
        if (deleteIdValue instanceof String) {
            this.deleteItemId = (String) deleteIdValue;
        }
        Object flagValue = map.get("flag");
        if (flagValue instanceof Integer) {
            this.flag = ((Integer) flagValue).intValue();
        }
    }

    @Override
    public void run() {
        List<TrafficCardFaceItem> cardItems = new ArrayList<>();
        // Every cover matching an id is collected, not just the first, and the output follows the
        // order of cardFaceIds.
        for (String faceid : this.cardFaceIds) {
            Iterator<TrafficCoverItem> iterator = this.coverItems.iterator();
            while (iterator.hasNext()) {
                TrafficCoverItem coverItem = iterator.next();
                if (TextUtils.equals(coverItem.getCardFaceId(), faceid)) {
                    cardItems.add(coverItem);
                }
            }
        }
        List<TrafficCoverItem> updatedCovers = updateItemStatus(this.context, cardItems);
        for (TrafficCoverItem trafficCoverItem : updatedCovers) {
            // The lookup relies on TrafficCoverItem equality. A refreshed item with no equal entry
            // in the list is skipped.
            int index = this.coverItems.indexOf(trafficCoverItem);
            if (index < 0)
                continue;
            TrafficCoverItem item = this.coverItems.get(index);
            this.coverItems.remove(index);
            // These two values come from the old entry, so they survive the replacement.
            trafficCoverItem.setNeedShowBtn(item.isNeedShowBtn());
            trafficCoverItem.setGroupProductItem(item.getGroupProductItem());
            this.coverItems.add(index, trafficCoverItem);
        }
        if (this.flag == 10) {
            // The loop keeps the index of the last matching item. The removal happens after the
            // loop, which avoids changing the list while it is being iterated, and at most one
            // element is removed.
            int i = -1;
            for (TrafficCoverItem item : this.coverItems) {
                if (TextUtils.equals(this.deleteItemId, item.getCardFaceId()))
                    i = this.coverItems.indexOf(item);
            }
            if (i > -1)
                this.coverItems.remove(i);
        }
        // Message 2 is sent even when nothing was found or changed.
        this.handler.sendEmptyMessage(2);
    }
}
