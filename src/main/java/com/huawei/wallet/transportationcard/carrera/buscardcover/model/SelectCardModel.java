/*
 * Loads one cover's card item by starting a new plain Thread on each call, not by posting to a
 * shared handler or pool; LoadCardItemRunnable delivers the result to the given callback.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.content.Context;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.LoadCardItemRunnable;

public class SelectCardModel {

    public void loadCardItem(Context context, TrafficCoverItem item, LoadCardItemRunnable.LoadCardItemCallBack callBack) {
        LoadCardItemRunnable runnable = new LoadCardItemRunnable(context, item, callBack);
        new Thread(runnable).start();
    }
}
