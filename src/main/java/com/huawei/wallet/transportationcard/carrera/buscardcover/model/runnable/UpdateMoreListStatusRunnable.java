/*
 * Refreshes the status of selected entries in the caller's cover list in place, then sends message
 * 2 to the handler. Items whose face id appears in cardFaceIds are re-evaluated by
 * updataItemStatus. Each result replaces the list entry equal to it at the same index, keeping the
 * old entry's button flag and group product. When type is 10, the entry whose face id equals
 * coverId is also removed. coverItems is the list passed in, so the caller sees every change.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateMoreListStatusRunnable extends BaseLoadResModel implements Runnable {
    private final List<TrafficCoverItem> coverItems;
    private Context context;
    private Handler handler;
    private final String coverId;
    private final int type;
    private List<String> cardFaceIds;

    public UpdateMoreListStatusRunnable(Context context, ArrayList<String> cardFaceIds, String coverId, int type, List<TrafficCoverItem> coverItems, Handler handler) {
        this.context = context;
        this.cardFaceIds = cardFaceIds;
        this.coverItems = coverItems;
        this.handler = handler;
        this.coverId = coverId;
        this.type = type;
    }

    public void run() {
        List<TrafficCardFaceItem> loadServerData = new ArrayList();
        // Every matching item is collected, so a face id listed twice in cardFaceIds adds its
        // items twice.
        for (String cardFaceId : this.cardFaceIds) {
            for (TrafficCoverItem item : this.coverItems) {
                if (TextUtils.equals(item.getCardFaceId(), cardFaceId)) {
                    loadServerData.add(item);
                }
            }
        }
        List<TrafficCoverItem> serverResultList = updataItemStatus(this.context, loadServerData);
        // Holds the index of the coverId entry; -1 means none was found. The loop below keeps the
        // last matching index.
        int TARGET_ITEM_NOT_FOUND = -1;
        for (TrafficCoverItem resultItem : serverResultList) {
            // indexOf uses equals; results that match no list entry are ignored.
            int foundIndex = this.coverItems.indexOf(resultItem);
            if (foundIndex >= 0) {
                TrafficCoverItem oldCoverItem = this.coverItems.get(foundIndex);
                // Removing and then inserting at foundIndex keeps the entry in the same position.
                this.coverItems.remove(foundIndex);
                resultItem.setNeedShowBtn(oldCoverItem.isNeedShowBtn());
                resultItem.setGroupProductItem(oldCoverItem.getGroupProductItem());
                this.coverItems.add(foundIndex, resultItem);
            }
        }
        if (this.type == 10) {
            for (TrafficCoverItem item2 : this.coverItems) {
                if (TextUtils.equals(this.coverId, item2.getCardFaceId())) {
                    TARGET_ITEM_NOT_FOUND = this.coverItems.indexOf(item2);
                }
            }
            if (TARGET_ITEM_NOT_FOUND > -1) {
                // The removal happens after the loop, so the list is not changed while it is being
                // iterated.
                this.coverItems.remove(TARGET_ITEM_NOT_FOUND);
            }
        }
        // Message 2 is sent whether or not any entry changed.
        this.handler.sendEmptyMessage(2);
    }
}
