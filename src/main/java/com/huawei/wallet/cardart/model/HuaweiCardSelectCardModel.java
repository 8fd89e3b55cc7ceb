/*
 * Huawei card variant of SelectCardModel: loadCardItem submits a HuaweiCardLoadCardItemRunnable
 * instead of the default runnable to the same pool type, so the method returns before loading
 * finishes and the callback receives the outcome.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.LoadCardItemCallBack;
import com.huawei.wallet.cardart.model.runnable.HuaweiCardLoadCardItemRunnable;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 处理华为卡 加载公交卡
 *
 */

public class HuaweiCardSelectCardModel extends SelectCardModel
{
    @Override
    public void loadCardItem(Context context, TrafficCoverItem trafficCoverItem,
            LoadCardItemCallBack callBack, String from)
    {
        ThreadPoolFactory.executeByType(10010, "HuaweiCardSelectCardModel",
                "loadCardItem",
                new HuaweiCardLoadCardItemRunnable(context, trafficCoverItem, callBack));
    }
}
