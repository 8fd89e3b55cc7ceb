/*
 * Loads locally stored cover items for a set of product ids and sends them to the callback as
 * (productId, items) pairs. When no ids are given, it uses "general" plus the bus card product ids
 * from the TA. For "general" it reads group "1" items; for any other id it reads that product's
 * items. Both queries are bounded by the current system time. Each list passes through
 * updataItemStatus before delivery, and the pair order follows HashMap iteration, not the id
 * order.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.util.Pair;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLocalResRunnable extends BaseLoadResModel implements Runnable {
    private static final String TAG = LoadLocalResRunnable.class.getSimpleName();
    private final Context context;
    private final TrafficCardFaceModelCallBack callBack;
    /**
     * Null when the two-argument constructor is used. In that case run fills it in, and later runs
     * reuse that filled list.
     */
    private List<String> productIds;

    public LoadLocalResRunnable(Context context, TrafficCardFaceModelCallBack callBack, List<String> productIds) {
        this.context = context;
        this.callBack = callBack;
        this.productIds = productIds;
    }

    public LoadLocalResRunnable(Context context, TrafficCardFaceModelCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void run() {
        // The same time value bounds every query in this run.
        long endTime = TrafficCoverUtils.getSystemTime(this.context);
        if (null == this.productIds) {
            this.productIds = new ArrayList();
            this.productIds.add("general");
            this.productIds.addAll(getBusCardsFromTA(this.context));
        }
        // Keyed by product id, so a duplicate id in productIds keeps only its last query result.
        Map<String, List<TrafficCardFaceItem>> faceItemMap = new HashMap(5);
        for (String productId : this.productIds) {
            List<TrafficCardFaceItem> faceItems;
            if ("general".equals(productId)) {
                LogC.i(TAG, "LoadLocalResRunnable run query common res");
                faceItems = TrafficCardFaceDbManager.getInstance(this.context).queryItemByGroupWithEndTime("1", endTime);
            } else {
                LogC.i(TAG, "LoadLocalResRunnable run query product " + productId);
                faceItems = TrafficCardFaceDbManager.getInstance(this.context).queryItemByProductIdWithEndTime(productId, endTime);
            }
            // A null query result leaves that id without a pair, while an empty list still yields
            // a pair with no items.
            if (faceItems != null) {
                LogC.i(TAG, "LoadLocalResRunnable run query result list size = " + faceItems.size());
                faceItemMap.put(productId, faceItems);
            }
        }
        List<Pair<String, List<TrafficCoverItem>>> entryList = new ArrayList();
        for (Map.Entry entry : faceItemMap.entrySet()) {
            String key = (String) entry.getKey();
            entryList.add(new Pair(key, updataItemStatus(this.context, (List) entry.getValue())));
        }
        this.callBack.loadLocalDbDataCallBack(entryList);
    }
}
