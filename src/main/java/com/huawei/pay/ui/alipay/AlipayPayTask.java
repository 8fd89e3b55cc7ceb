package com.huawei.pay.ui.alipay;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the signed order with the Alipay SDK off the main thread, then hands the SDK's result
 * text ("resultStatus={...};memo={...};result={...}") to the Alipay screen on the main thread.
 */
public class AlipayPayTask implements Runnable {
    private final AlipayActivity activity;

    private final String payInfo;

    public AlipayPayTask(AlipayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        final String result = new PayTask(activity).pay(payInfo, true);
        activity.runOnUiThread(() -> activity.onAlipayResult(result));
    }
}
