package com.huawei.pay.core.task;

import android.content.Context;

import com.huawei.pay.core.task.auth.AuthTask;
import com.huawei.pay.core.task.request.PayRequestTask;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.util.PayLog;

/**
 * Makes the checkout's tasks by kind: 0 the auth task, 4 the pay-status request. Other kinds are
 * not made here (null).
 */
public final class PayServiceFactory {
    public static final int TYPE_AUTH = 0;

    public static final int TYPE_PAY_STATUS = 4;

    private PayServiceFactory() {
    }

    public static Object create(int type, Context context, InitParams initParams) {
        if (type == TYPE_AUTH) {
            return new AuthTask();
        }
        if (type == TYPE_PAY_STATUS) {
            return new PayRequestTask();
        }
        PayLog.error("PayServiceFactory: unknown task type " + type);
        return null;
    }
}
