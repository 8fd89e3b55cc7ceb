package com.huawei.pay.logic.service.auth;

import android.content.Context;
import android.os.Handler;

import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.logic.service.callback.GameCardPayCallback;
import com.huawei.pay.model.DiscountAdapter;
import com.huawei.pay.net.task.AuthResultListener;

/**
 * The Petal screen's requests: the wallet gateway's auth (requestAuth) and the exchange of petals
 * for balance (submitExchange), a Petal API call whose answer reaches the handler as
 * MSG_EXCHANGE_SUCCESS or MSG_EXCHANGE_FAILED (with the return code).
 */
public class AuthTask {
    public static final int MSG_EXCHANGE_SUCCESS = 7;

    public static final int MSG_EXCHANGE_FAILED = 8;

    private final InitParams initParams;

    public AuthTask(Context context, InitParams initParams) {
        this.initParams = initParams;
    }

    /** request, type, index and flag: the callers' form; the gateway auth takes none of them. */
    public void requestAuth(Object request, int type, int index, GameCardPayCallback callback, boolean flag) {
        WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
            @Override
            public void onGatePassed() {
                callback.onPayResult(0, null);
            }

            @Override
            public void onGateFailed(String returnCode) {
                callback.onPayResult(-1, returnCode);
            }
        });
    }

    public void submitExchange(Handler handler) {
        DiscountAdapter exchange = new DiscountAdapter();
        exchange.apiMethod = "Open.Petal.exchangePetal";
        exchange.apiName = exchange.apiMethod;
        if (initParams != null) {
            if (initParams instanceof com.huawei.pay.bean.InitParams) {
                exchange.serviceToken = ((com.huawei.pay.bean.InitParams) initParams).serviceToken;
            }
            exchange.userId = initParams.userId;
            exchange.amount = initParams.amount;
        }
        new AuthResultListener(exchange, handler, MSG_EXCHANGE_SUCCESS, MSG_EXCHANGE_FAILED, null).start();
    }
}
