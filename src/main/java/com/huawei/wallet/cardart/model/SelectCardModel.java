/*
 * Loads the data for one transport card cover off the calling thread by submitting a
 * LoadCardItemRunnable with the callback to the thread pool; HuaweiCardSelectCardModel overrides
 * this to submit its own runnable.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.LoadCardItemCallBack;
import com.huawei.wallet.cardart.model.runnable.LoadCardItemRunnable;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 加载公交卡
 *
 */

public class SelectCardModel
{

    public void loadCardItem(Context context, TrafficCoverItem trafficCoverItem,
            LoadCardItemCallBack callBack, String from)
    {
        ThreadPoolFactory.executeByType(10010, "SelectCardModel",
                "loadCardItem", new LoadCardItemRunnable(context, trafficCoverItem, callBack));

    }
}
