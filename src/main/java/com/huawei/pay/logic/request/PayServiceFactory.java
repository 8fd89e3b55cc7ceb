package com.huawei.pay.logic.request;

import android.content.Context;

import com.huawei.pay.core.service.task.QueryRequestTask;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.request.auth.AuthTask;
import com.huawei.pay.logic.request.card.CardQueryTask;
import com.huawei.pay.logic.request.alipay.AlipayRequest;
import com.huawei.pay.util.PayLog;

/**
 * Makes the pay screens' server requests by kind: 0 the auth, 3 the Alipay order request, 4 the
 * card query, 5 the pay-channel (bound card) query. Other kinds are not made here (null).
 */
public final class PayServiceFactory {
    public static final int TYPE_AUTH = 0;

    public static final int TYPE_ALIPAY_ORDER = 3;

    public static final int TYPE_CARD_QUERY = 4;

    public static final int TYPE_CHANNEL_QUERY = 5;

    private PayServiceFactory() {
    }

    public static Object create(int type, Context context, InitParams initParams) {
        if (type == TYPE_AUTH) {
            return new AuthTask();
        }
        if (type == TYPE_CARD_QUERY) {
            return new CardQueryTask();
        }
        if (type == TYPE_ALIPAY_ORDER) {
            return new AlipayRequest(context, initParams);
        }
        if (type == TYPE_CHANNEL_QUERY) {
            return new QueryRequestTask(initParams);
        }
        PayLog.error("PayServiceFactory: unknown request type " + type);
        return null;
    }
}
