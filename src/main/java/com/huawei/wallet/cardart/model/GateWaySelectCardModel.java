/*
 * Loads card data for a cover item by queueing GateWayLoadCardItemRunnable on the shared thread
 * pool; results reach the caller only through LoadCardItemCallBack.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.LoadCardItemCallBack;
import com.huawei.wallet.cardart.model.runnable.GateWayLoadCardItemRunnable;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class GateWaySelectCardModel extends SelectCardModel {
    @Override
    public void loadCardItem(Context context, TrafficCoverItem coverItem, LoadCardItemCallBack callBack, String service) {
        // Returns at once; nothing is loaded on the calling thread.
        ThreadPoolFactory.execute(10010, "GateWaySelectCardModel", "loadCardItem", new GateWayLoadCardItemRunnable(context, coverItem, callBack, service));
    }
}
