package com.huawei.oto.business;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.common.net.request.NetRequest;

/** Notes the end of a redeem-code exchange. */
public class ExchangeRequestListener implements NetRequest.Listener {
    private final ExchangeRequest request;

    public ExchangeRequestListener(ExchangeRequest request) {
        this.request = request;
    }

    @Override
    public void onFinished(NetRequest netRequest) {
        HwLog.info("HwOTO", "exchange finished for product " + request.productId, false);
    }
}
