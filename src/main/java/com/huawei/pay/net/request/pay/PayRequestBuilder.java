package com.huawei.pay.net.request.pay;

import android.content.Context;
import android.os.Handler;

import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.service.nopass.NoPassLimitParams;
import com.huawei.pay.logic.service.nopass.NoPassLimitRequest;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetNoPwd;

/**
 * Sends the no-pass setting through the consumer-info service, as TradeResultActivity does.
 */
public class PayRequestBuilder implements NoPassLimitRequest {
    private final Context context;

    public PayRequestBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void send(Handler handler, int successWhat, int failWhat, NoPassLimitParams params) {
        CInfoSetNoPwd setNoPass = new CInfoSetNoPwd();
        setNoPass.setAccountId(params.orderId);
        setNoPass.setToken(params.code);
        setNoPass.setTimestamp(params.limit);
        ConsumerInfoManager.getInstance().setIfPayNoPass(setNoPass, handler, successWhat, failWhat);
    }
}
