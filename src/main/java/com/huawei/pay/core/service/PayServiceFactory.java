package com.huawei.pay.core.service;

import android.content.Context;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.core.service.task.QueryRequestTask;
import com.huawei.pay.util.PayLog;

/**
 * Makes the checkout screens' server tasks by kind: 5 is the pay-channel (bound card) query.
 */
public final class PayServiceFactory {
    public static final int TYPE_CHANNEL_QUERY = 5;

    private PayServiceFactory() {
    }

    public static Object create(int type, Context context, InitParams initParams) {
        if (type == TYPE_CHANNEL_QUERY) {
            return new QueryRequestTask(initParams);
        }
        PayLog.error("PayServiceFactory: unknown task type " + type);
        return null;
    }
}
