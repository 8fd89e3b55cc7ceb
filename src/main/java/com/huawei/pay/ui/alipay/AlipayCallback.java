package com.huawei.pay.ui.alipay;

import com.huawei.pay.logic.request.alipay.AlipayRequest;

/**
 * Hands the Alipay order reply to the Alipay screen; no reply at all counts as the order request
 * failing.
 */
public class AlipayCallback implements AlipayRequest.Callback {
    private final AlipayActivity activity;

    public AlipayCallback(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderResponse(String response) {
        activity.onOrderResponse(response);
    }

    @Override
    public void onRequestError() {
        activity.onOrderResponse(null);
    }
}
